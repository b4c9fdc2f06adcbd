/*
 * Wraps a list of Astuce objects read from the JSON key "liste".
 */
package dz.sense.molped.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ClientList {
    @JsonProperty("liste")
    public List<Astuce> liste;

}
