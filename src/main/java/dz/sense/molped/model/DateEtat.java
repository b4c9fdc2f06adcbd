package dz.sense.molped.model;

/**
 * The state of a calendar day: 0 none, 1 period day, 2 fertile day, 3 ovulation day.
 */
public class DateEtat {
    private int id;
    private String label;

    public DateEtat(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
