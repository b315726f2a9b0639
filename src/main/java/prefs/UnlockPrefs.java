/*
 * Holds only a mutable name string given to the constructor.
 */
package prefs;

public class UnlockPrefs {
    public String name;

    public UnlockPrefs(String name) {
        this.name = name;
    }
}
