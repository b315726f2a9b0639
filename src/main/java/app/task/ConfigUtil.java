/*
 * Reads encrypted JSON config files from assets, decrypts them through AesCipher, and parses them
 * with Gson into maps that stay cached in static fields. getConfigValue keeps one map per file
 * name, while getConfigIntValue and getConfigStringValue share a single map for comAppConfig.json.
 * Every lookup returns the caller's default when a value is missing, empty, of the wrong type, or
 * when loading fails.
 */
package app.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;

public class ConfigUtil {
    /**
     * Kept separate from configCache, so reading comAppConfig.json through getConfigValue decrypts
     * and parses the file again.
     */
    public static HashMap<String, Object> configMap;
    public static HashMap<String, HashMap<String, Object>> configCache; // fileName -> json map

    /**
     * 读取assets资源文件
     */
    public static String readAsset(Context context, String path) {
        // Lines are concatenated without separators. A failed open or read returns whatever text
        // was collected, possibly empty.
        StringBuilder result = new StringBuilder();
        try {
            if (context == null) return result.toString();
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(path)));
            String line;
            while ((line = bf.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
    /**
     * 获取指定assets加密配置文件的字段（带内存缓存）
     * @param context 上下文
     * @param fileName assets根下文件名，例如 "comAppConfig.json"
     * @param key json字段名
     * @param def_val 默认值
     * @return 字段对应的字符串值（不存在则返回默认值）
     */
    public static String getConfigValue(Context context, String fileName, String key, String def_val) {
        try {
            if (configCache == null) {
                configCache = new HashMap<>();
            }
            HashMap<String, Object> map = configCache.get(fileName);
            if (map == null) {
                String ret = loadConfigFile(context, fileName);
                Logger.logDebugApp("配置文件读取 " + fileName + "=== > " + ret);
                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                Gson gson = new Gson();
                // Gson returns null for empty text, which is what a failed decryption produces.
                // The null map is cached, map.get then throws inside the try so the default is
                // returned, and the next call sees null and reloads.
                map = gson.fromJson(ret, type);
                configCache.put(fileName, map);
            }
            // A non-string value such as a number throws ClassCastException, which is caught, and
            // the default is returned.
            String result = (String)map.get(key);
            Logger.logDebugApp("配置文件字段读取 " + key + "=== > " + result);
            if (TextUtils.isEmpty(result)) return def_val;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return def_val;
        }
    }

    /**
     * 获取配置文件中配置的整数值
     */
    public static int getConfigIntValue(Context context, String key, int def_val) {
        try {
            if (configMap == null) {
                String ret = loadConfigFile(context, "comAppConfig.json");
                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                Gson gson = new Gson();
                configMap = gson.fromJson(ret, type);
            }
            Object value = configMap.get(key);
            Logger.logDebug("AppAssetsUtil", "getConfigIntValue..key..>"+key+"<..value..>"+value);
            if (value == null) {
                return def_val;
            }
            // Gson parses untyped JSON numbers as Double, so this is the usual branch; 3.9
            // truncates to 3.
            if (value instanceof Double) {
                return ((Double) value).intValue();
            }
            if (value instanceof Long) {
                return ((Long) value).intValue();
            }
            if (value instanceof Float) {
                return ((Float) value).intValue();
            }
            if (value instanceof String) {
                // "12" gives 12; "12.5" throws NumberFormatException, which is caught, and def_val
                // is returned.
                return Integer.parseInt((String) value);
            }
            return (((int)value));
        } catch (Exception e) {
            e.printStackTrace();
            return def_val;
        }
    }

    public static String getConfigStringValue(Context context, String key, String def_val) {
        try {
            if (configMap == null) {
                String ret = loadConfigFile(context, "comAppConfig.json");
                Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
                Gson gson = new Gson();
                configMap = gson.fromJson(ret, type);
            }
            // A number in the JSON fails this cast, and the caller gets def_val instead of its
            // text.
            String result = (String)configMap.get(key);
            Logger.logDebug("AppAssetsUtil", "getConfigStringValue..key..>"+key+"<..value..>"+result);
            if (TextUtils.isEmpty(result)) return def_val;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return def_val;
        }
    }

    public static String loadConfigFile(Context context, String fileName) {
        Logger.logDebugApp("配置文件 fileName  " + fileName);
        String encodeStr = readConfigText(context, fileName);
        Logger.logDebugApp("配置文件 encodeStr 1 " + encodeStr);
        String ret = "";
        try {
            // A fixed key and IV, with standard Base64 decoding only. Any failure is logged, and
            // "" is returned.
            String key = "appcomcomappbest";
            String iv = "0000000000000000";
            ret = AesCipher.decryptCbc(encodeStr, key, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logDebugApp("配置文件 encodeStr 2 " + ret);
        return ret;
    }

    public static String readConfigText(Context context, String fileName) {
        String encodeStr = ConfigUtil.readAsset(context, fileName);
        return encodeStr;
    }
}
