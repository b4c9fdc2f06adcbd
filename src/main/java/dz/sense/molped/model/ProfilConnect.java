/*
 * Groups four public String fields with no constructor, logic or validation.
 */
package dz.sense.molped.model;

public class ProfilConnect {
    public String id_facebook;
    public String name;
    public String email;
    public String credit;
}
