/*
 * Stores one JSON object as a string in preferences, using BooleanPref only for its blocking
 * access to the SharedPreferences Future.
 */
package preference;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Future;

/** JSON object kept in the given preferences (super properties) */
public class JsonPref {
    public final BooleanPref store;

    public JsonPref(Future<SharedPreferences> prefs) {
        store = new BooleanPref(prefs);
    }

    public JSONObject get() {
        try {
            // A missing key parses as the text "{}", giving an empty object; a stored string that
            // fails to parse also yields a new empty object.
            return new JSONObject(store.prefs().getString("super_properties", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void set(JSONObject value) {
        // apply writes asynchronously, and the whole stored object is replaced rather than merged
        // key by key.
        store.prefs().edit().putString("super_properties", value.toString()).apply();
    }
}
