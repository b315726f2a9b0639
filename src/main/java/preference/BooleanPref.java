/*
 * Reads one boolean flag from preferences that arrive through a Future, with false as the value
 * when the key was never written.
 */
package preference;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/** boolean kept in the given preferences (opt-out flag) */
public class BooleanPref {
    public final Future<SharedPreferences> prefs;

    public BooleanPref(Future<SharedPreferences> prefs) {
        this.prefs = prefs;
    }

    /**
     * Blocks until the Future resolves; any failure, interruption included, is rethrown as
     * IllegalStateException, so callers see no checked exception.
     */
    public SharedPreferences prefs() {
        try {
            return prefs.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean get() {
        return prefs().getBoolean("opt_out", false);
    }
}
