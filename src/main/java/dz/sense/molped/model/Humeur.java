package dz.sense.molped.model;

/**
 * A mood label with a fixed id. The selected flag is the ticked state in the mood lists.
 */
public class Humeur {
    private int id;
    private String label;
    private boolean selected = false;

    public Humeur() {
    }

    public Humeur(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
