package dz.sense.molped.model;

/**
 * The moods of one day: date as yyyy-MM-dd, humeur_value as comma-separated mood ids.
 */
public class HumeurDate {
    private int id;
    private String date;
    private String humeur_value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHumeur_value() {
        return humeur_value;
    }

    public void setHumeur_value(String humeur_value) {
        this.humeur_value = humeur_value;
    }
}
