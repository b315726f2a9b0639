/*
 * Implements AdBridge on top of OnlineConfigManager, StatisticHelper and DataEncoder. @AutoService
 * generates the ServiceLoader entry for AdBridge, so other code can look this class up without a
 * direct reference. Flags and tokens are online-config values, events are sent as JSON text, and
 * resolveValue runs DataEncoder.encode. The handler starts on the main looper and is replaced by
 * attach; queryFlag schedules its retries on whichever handler is current.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.auto.service.AutoService;
import com.model.base.BaseApp;

import org.json.JSONObject;

import java.util.HashMap;

import app.device.StatisticHelper;
import crypto.DataEncoder;
import onlineconfig.OnlineConfigManager;

/**
 * online params, event upload and request-body encoding for the ad/pay/material code
 */
@AutoService(AdBridge.class)
public class AdBridgeService implements AdBridge {
    public Context context;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void attach(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public boolean isEnabled() {
        // Only the exact string "1" counts as enabled; a missing value or any other text gives
        // false.
        return "1".equals(OnlineConfigManager.getConfigValue("isEnabled"));
    }

    @Override
    public String fetchToken(Context context, String adParam) {
        // The ad parameter is used directly as the online-config key.
        return OnlineConfigManager.getConfigValue(adParam);
    }

    @Override
    public void queryFlag(String key, ResultCallback<Boolean> callback) {
        queryFlag(key, callback, 10);
    }

    /**
     * Polls once a second until the key has a non-empty value or tries reaches 0. Starting from
     * 10, up to 11 checks run over about 10 s. The first check runs on the caller's thread and
     * later ones on handler's thread. The callback gets false if the value never appears.
     */
    public void queryFlag(String key, ResultCallback<Boolean> callback, int tries) {
        boolean known = !TextUtils.isEmpty(OnlineConfigManager.getConfigValue(key));
        if (known || tries <= 0) {
            callback.onResult(known);
        } else {
            handler.postDelayed(() -> queryFlag(key, callback, tries - 1), 1000);
        }
    }

    @Override
    public void trackEvent(String eventName, HashMap<String, Object> eventParam) {
        // The map becomes a JSONObject, and its string form is sent with the application context
        // from BaseApp.
        StatisticHelper.reportEventWithJson(BaseApp.app(), eventName, new JSONObject(eventParam).toString());
    }

    @Override
    public void setVolume(int volume) {
        HashMap<String, Object> params = new HashMap<>();
        // The volume is only reported, as an ad_volume event with a single volume entry.
        params.put("volume", volume);
        trackEvent("ad_volume", params);
    }

    @Override
    public String resolveValue(String source) {
        return DataEncoder.encode(source);
    }

    @Override
    public void saveValue(String value) {
    }

    @Override
    public void clearCache() {
    }
}
