/*
 * Holds an int id and a name; both fields are public, so either can change after construction.
 */
package pager;

public class PageItem {
    public int id;
    public String name;

    public PageItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
