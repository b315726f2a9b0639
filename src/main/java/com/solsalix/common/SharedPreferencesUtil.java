/*
 * Lazily created singleton that reads and writes String, int and long values in one private
 * SharedPreferences file named solsalix_common. Each call takes a Context and opens the file by
 * name, so any context of the app reaches the same data. Writes use apply, which updates memory at
 * once and persists in the background.
 */
package com.solsalix.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static SharedPreferencesUtil instance;

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    /**
     * Opened on every call; Android caches the SharedPreferences object per file name, so repeated
     * lookups return the same object.
     */
    public SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("solsalix_common", Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public void setString(Context context, String key, String value) {
        // apply returns before the disk write finishes, so a read right after sees the new value,
        // but a crash can still lose it.
        prefs(context).edit().putString(key, value).apply();
    }

    public int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
