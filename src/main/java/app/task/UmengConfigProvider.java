/*
 * Hands out one shared instance whose getUmengKey returns the configured key string.
 */
package app.task;

import android.content.Context;

public class UmengConfigProvider {

    public static UmengConfigProvider instance;

    public static UmengConfigProvider getInstance() {
        if (instance == null) {
            instance = new UmengConfigProvider();
        }
        return instance;
    }

    public String getUmengKey(Context context) {
        // Passes an empty default to ConfigUtil for the "umengKey" entry.
        return ConfigUtil.getConfigStringValue(context, "umengKey", "");
    }
}
