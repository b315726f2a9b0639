/*
 * Looks up a named config value through the AdBridge service from ServiceCache, logs the outcome,
 * and falls back to the caller's default.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;

import app.ads.AdBridge;
import app.lifecycle.ServiceCache;

/**
 * provide config value
 */
public class ConfigReader {

    public static String getOnlineConfig(Context ctx, String key, String def) {
        AdBridge configService = ServiceCache.getInstance().getService(AdBridge.class);
        if (configService != null) {
            String result = configService.fetchToken(ctx, key);
            Logger.logDebugApp( "getOnlineConfigParams key:" + key + " result:" + result);
            // An empty or null result counts as missing, so the caller gets def instead.
            return TextUtils.isEmpty(result) ? def : result;
        } else {
            Logger.logErrorApp( "getOnlineConfigParams service is null");
            return def;
        }
    }//getOnlineConfig
}
