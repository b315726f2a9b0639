/*
 * Checks that every key of a JSON object is an identifier-like name; an object with no keys counts
 * as valid.
 */
package util;

import org.json.JSONObject;

import java.util.Iterator;

public class JsonValidator {

    /** property keys must be non-empty names */
    public static boolean isValid(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            // The key must start with a letter, underscore or dollar and be at most 100 characters
            // long: "item_2" passes, "2item" fails, and one bad key rejects the whole object.
            if (!keys.next().matches("^[a-zA-Z_$][a-zA-Z0-9_$]{0,99}$")) {
                return false;
            }
        }
        return true;
    }
}
