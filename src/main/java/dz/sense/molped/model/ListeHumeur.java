/*
 * Carries a LinkedList of Humeur objects in one public field.
 */
package dz.sense.molped.model;

import java.util.LinkedList;

public class ListeHumeur {
     public LinkedList<Humeur> data;
}
