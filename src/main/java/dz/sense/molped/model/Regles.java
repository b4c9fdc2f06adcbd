/*
 * Plain holder for one period's row: an id plus start and end strings, stored and returned
 * unchanged with no parsing or checking. The no-arg constructor leaves the id at 0 and both dates
 * null.
 */
package dz.sense.molped.model;

/**
 * One recorded period, dates as yyyy-MM-dd. An empty date_fin means the period is not over.
 */
public class Regles {
    private long id;
    private String date_debut;
    private String date_fin;

    public Regles() {
    }

    public Regles(String date_debut, String date_fin) {
        this.date_debut = date_debut;
        this.date_fin = date_fin;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate_debut() {
        return date_debut;
    }

    public void setDate_debut(String date_debut) {
        this.date_debut = date_debut;
    }

    public String getDate_fin() {
        return date_fin;
    }

    public void setDate_fin(String date_fin) {
        this.date_fin = date_fin;
    }
}
