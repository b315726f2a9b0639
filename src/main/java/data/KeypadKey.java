/*
 * Holds a single name string given at construction.
 */
package data;

public class KeypadKey {
    public String name;

    public KeypadKey(String name){
        this.name = name;
    }
}
