/*
 * Builds the request for server API-video ads and turns one ad entry of the reply into a
 * LevelInfo. parseAdObject keeps the whole entry as text in the source field, which
 * AdVideoHelper.setAdData parses again to read the other fields. buildQueryString reads whatever
 * the DeviceInfo singleton currently holds. Running updateNetworkInfo first refreshes the device
 * and network data it sends.
 */
package app.ads2;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.LevelInfo;
import app.task.ServiceBridge;

/**
 * request parameters and reply entries of the server API-video ads
 */
public class AdParamsUtil {

    public static LevelInfo parseAdObject(JSONObject ad) throws JSONException {
        LevelInfo info = new LevelInfo();
        // getString throws JSONException when type or videoUrl is missing, while a missing dlpkg
        // gives an empty label.
        info.setVersion(ad.getString("type"));
        info.setLabel(ad.optString("dlpkg"));
        info.setFileUrl(ad.getString("videoUrl"));
        info.setSource(ad.toString());
        return info;
    }

    public void updateNetworkInfo(Context context) {
        DeviceInfo.getInstance().init(context);
        DeviceInfo.getInstance().initNetworkType(context);
    }

    public String buildQueryString(Context context, String adType, int apiId, String locationId, String adId) {
        DeviceInfo info = DeviceInfo.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("apiId", apiId).put("adType", adType).put("locationId", locationId).put("adId", adId)
                    .put("pkg", info.getPackageName()).put("appName", info.getAppName()).put("verCode", info.getVersionCode())
                    .put("chnl", info.getAppChannel()).put("net", info.getNetworkType()).put("androidId", info.getAndroidId())
                    .put("ua", info.getDeviceUa()).put("density", info.getDensity()).put("deviceType", info.getDeviceType())
                    .put("orientation", info.getOrientation()).put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("osVer", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            // A failing put is only logged; the keys added before it are still sent.
            e.printStackTrace();
        }
        // The JSON text goes through ServiceBridge.getFromService, the same call Analytics.encrypt
        // uses, and that result is returned.
        return ServiceBridge.getFromService(params.toString());
    }
}
