/*
 * Copies every entry of one JSONObject into another.
 */
package util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonUtils {

    /** copies every key of src into dst */
    public static void merge(JSONObject src, JSONObject dst) throws JSONException {
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A key already in dst is overwritten by src's value; src itself is not modified.
            dst.put(key, src.get(key));
        }
    }
}
