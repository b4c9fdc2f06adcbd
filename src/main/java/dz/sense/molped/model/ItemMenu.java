package dz.sense.molped.model;

/**
 * A drawer row: its title and a drawable id.
 */
public class ItemMenu {
    public String name;
    public int image;

    public ItemMenu(String name, int image) {
        this.name = name;
        this.image = image;
    }
}
