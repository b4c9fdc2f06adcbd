/*
 * Mutable profile holder whose every field is read and written through a getter and setter pair
 * with no checks. Functions.setInfosProfil turns it into form fields through Jackson and skips
 * null values, so the property names derived from these accessors are the field names the server
 * receives; renaming an accessor renames a field. The int fields are never null, so they are
 * always sent, even when still 0.
 */
package dz.sense.molped.model;

/**
 * The one local user and her profile. Jackson reads it from the server's JSON through the no-arg
 * constructor and the setters.
 */
public class User {
    /**
     * Starts at 0 and is kept by the server; NotificationTest expects SynchroInfos to store the id
     * the server returns here.
     */
    private int user_id;
    private String name;
    private String email;
    /**
     * Sent with the rest of the profile by setInfosProfil, like any other non-null field.
     */
    private String password;
    private int age;
    private String poids;
    private String taille;
    private String date_regle;
    private String intensite_regle;
    private int dure_regle;
    private int dure_cycle;
    private int recevoirnotif;

    public User() {
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPoids() {
        return poids;
    }

    public void setPoids(String poids) {
        this.poids = poids;
    }

    public String getTaille() {
        return taille;
    }

    public void setTaille(String taille) {
        this.taille = taille;
    }

    public String getDate_regle() {
        return date_regle;
    }

    public void setDate_regle(String date_regle) {
        this.date_regle = date_regle;
    }

    public String getIntensite_regle() {
        return intensite_regle;
    }

    public void setIntensite_regle(String intensite_regle) {
        this.intensite_regle = intensite_regle;
    }

    public int getDure_regle() {
        return dure_regle;
    }

    public void setDure_regle(int dure_regle) {
        this.dure_regle = dure_regle;
    }

    public int getDure_cycle() {
        return dure_cycle;
    }

    public void setDure_cycle(int dure_cycle) {
        this.dure_cycle = dure_cycle;
    }

    public int getRecevoirnotif() {
        return recevoirnotif;
    }

    public void setRecevoirnotif(int recevoirnotif) {
        this.recevoirnotif = recevoirnotif;
    }
}
