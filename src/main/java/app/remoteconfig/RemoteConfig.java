/*
 * Reads config strings by key, preferring the online value and falling back to the bundled config.
 * Also maps each ad format to its config key.
 */
package app.remoteconfig;

import com.model.base.BaseApp;
import com.model.base.constant.AdFormat;

import app.task.ConfigReader;
import app.task.ConfigUtil;

/**
 * ad unit ids and ad switches: online param, else the value in comAppConfig.json
 */
public class RemoteConfig {

    public static String getString(String key) {
        // The local value, which defaults to an empty string, is passed as the fallback for the
        // online lookup.
        return ConfigReader.getOnlineConfig(BaseApp.app(), key, ConfigUtil.getConfigStringValue(BaseApp.app(), key, ""));
    }

    public static String get(String key) {
        return getString(key);
    }

    public static String getUnitId(AdFormat format) {
        switch (format) {
            case OPEN:
                return "isShowOpenAd";
            case INTER:
                return "isShowInterAd";
            case VIDEO:
                return "isshowVideoAd";
            case API_VIDEO:
                return "isShowApiVideoAd";
            // BANNER and any format not listed above share this key.
            default:
                return "isShowBannerAd";
        }
    }
}
