/*
 * Produces an app-level device id and stores it in PrefsStore so it stays the same across
 * launches. The id is derived from the system ANDROID_ID, which is cached in a static field. A
 * random UUID is used only when the derivation leaves the id empty.
 */
package app.task;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.model.base.BaseApp;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceId {
    public static String androidId;

    public static String getAndroidId() {
        // An empty result is not treated as cached, so a failed lookup is retried on the next
        // call.
        if (TextUtils.isEmpty(androidId)) {
            String result = "";
            try {
                Context context = BaseApp.app();
                result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                Logger.logDebug("APP-ID", "getAndroidId:" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) result = "";
            androidId = result;
        }
        return androidId;
    }

    /**
     * 获取我们自定义一个设备id
     */
    public static String getDeviceId() {
        String deviceId = PrefsStore.getInstance().getString("appDeviceId", "");
        if (!TextUtils.isEmpty(deviceId)) return deviceId;

        String androidId = getAndroidId();

        try {
            // A name-based UUID is deterministic, so the same ANDROID_ID always maps to the same
            // id, even if the stored value is cleared.
            UUID u = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            deviceId = u.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(deviceId)) deviceId = UUID.randomUUID().toString();

        // Once stored, this value is returned at the top of every later call and takes priority
        // over any new derivation.
        PrefsStore.getInstance().putString("appDeviceId", deviceId);
        return deviceId;
    }
}
