/*
 * Carries a single int result in a public field, nothing else.
 */
package dz.sense.molped.model;

public class IntegerResult {
    public int resultat;
}
