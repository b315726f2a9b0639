/*
 * Keeps named boolean flags in memory for the life of the process, as a lazily created singleton.
 * Setting a flag stores true, and clearing it removes the key.
 */
package app.assets;

import java.util.HashMap;
import java.util.Map;

public class FlagStore {
    public static FlagStore instance;
    public Map<String, Boolean> flags;

    public FlagStore() {
        flags = new HashMap<>();
    }

    public static FlagStore getInstance() {
        if (instance == null) {
            synchronized (FlagStore.class) {
                if (instance == null) {
                    instance = new FlagStore();
                }
            }
        }
        return instance;
    }

    public void setFlag(String key) {
        flags.put(key, true);
    }

    public void clearFlag(String key) {
        flags.remove(key);
    }

    /**
     * An absent key and a key mapped to null both read as false.
     */
    public boolean isFlagged(String key) {
        if (flags.containsKey(key)) {
            Boolean val = flags.get(key);
            if (val != null) {
                return val;
            }
        }
        return false;
    }
}
