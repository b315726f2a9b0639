/*
 * Resolves a string key through the AdBridge held by ServiceCache, and returns null when no
 * AdBridge is available.
 */
package app.task;

import app.ads.AdBridge;
import app.lifecycle.ServiceCache;

public class ServiceBridge {

    public static String getFromService(String key) {
        AdBridge adBridge = ServiceCache.getInstance().getService(AdBridge.class);
        if (adBridge != null) {
            return adBridge.resolveValue(key);
        }
        return null;
    }
}
