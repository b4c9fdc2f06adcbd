/*
 * Holds one Astuce record as mutable fields with getters and setters, plus a selected flag.
 * Instances come from the four-argument constructor or from the empty one followed by setters;
 * ClientList carries them in a list, which Jackson can fill through the no-argument constructor.
 */
package dz.sense.molped.model;

public class Astuce {
    private String declencheur;
    private String type;

    /**
     * Starts false, so every new instance is unselected whichever constructor builds it.
     */
    private boolean selected=false;

    public int getAstuce_id() {
        return astuce_id;
    }

    public void setAstuce_id(int astuce_id) {
        this.astuce_id = astuce_id;
    }

    public String getTexte() {
        return texte;
    }

    public void setTexte(String texte) {
        this.texte = texte;
    }

    public int getFavorie() {
        return favorie;
    }

    public void setFavorie(int favorie) {
        this.favorie = favorie;
    }

    private int astuce_id;
    private String texte;
    private int favorie;
    private String periode;

    /**
     * Sets only id, text, favorie and periode; type and declencheur stay null until their setters
     * run.
     */
    public Astuce(int astuce_id, String texte, int favorie, String periode) {
        this.astuce_id = astuce_id;
        this.texte = texte;
        this.favorie = favorie;
        this.periode = periode;
    }

    public Astuce() {

    }

    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeclencheur() {
        return declencheur;
    }

    public void setDeclencheur(String declencheur) {
        this.declencheur = declencheur;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
