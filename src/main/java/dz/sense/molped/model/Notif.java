/*
 * Holds one Notif record as mutable fields exposed through getters and setters, with no validation
 * or conversion. Only the implicit no-argument constructor exists, so each field is filled by
 * setters after creation; until then the ints read 0, the strings read null and selected reads
 * false.
 */
package dz.sense.molped.model;

public class Notif {
    /**
     * notification_humeur_id and notification_id are separate ints; nothing in this class links
     * one to the other.
     */
    private int notification_humeur_id;
    private int notification_id;
    private String texte;
    private int envoyer;
    private String periode;
    private String type;
    private String declencheur;

    /**
     * Kept as a plain String; nothing here parses or checks its format.
     */
    private String prochain_envoi;

    /**
     * Starts false and changes only through setSelected, independent of every other field.
     */
    private boolean selected=false;

    public String getProchain_envoi() {
        return prochain_envoi;
    }

    public void setProchain_envoi(String prochain_envoi) {
        this.prochain_envoi = prochain_envoi;
    }

    public int getNotification_humeur_id() {
        return notification_humeur_id;
    }

    public void setNotification_humeur_id(int notification_humeur_id) {
        this.notification_humeur_id = notification_humeur_id;
    }

    public int getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public String getTexte() {
        return texte;
    }

    public void setTexte(String texte) {
        this.texte = texte;
    }

    public int getEnvoyer() {
        return envoyer;
    }

    public void setEnvoyer(int envoyer) {
        this.envoyer = envoyer;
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
