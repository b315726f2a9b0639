/*
 * Lazy singleton that builds a device description for requests. It gathers six fields into a map:
 * device id, a fixed "android", OS release, model, package name and version name. JsonUtils.toJson
 * turns the map into JSON, and Uri.encode URL-encodes that text into a single string.
 */
package util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.task.AppVersionHelper;
import app.task.DeviceId;
import app.task.JsonUtils;

import java.util.HashMap;

public class DeviceInfoManager {
    public static DeviceInfoManager instance;

    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new DeviceInfoManager();
                }
            }
        }
        return instance;
    }

    /** device info header of the pay requests: URL-encoded JSON */
    public String getDeviceInfo(Context context) {
        HashMap<String, String> info = new HashMap<>();
        info.put("device_id", DeviceId.getDeviceId());
        info.put("os", "android");
        info.put("os_ver", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("pkg", context.getPackageName());
        info.put("app_ver", AppVersionHelper.getInstance().getVersionName(context));
        // Uri.encode escapes characters such as braces, quotes and colons, so the JSON can travel
        // as one header value.
        return Uri.encode(JsonUtils.toJson(info));
    }
}
