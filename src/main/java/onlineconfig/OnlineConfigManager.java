/*
 * Static facade over OnlineConfigClient. init stores the options and, on its first call only,
 * creates a Volley queue and sets up the client; later calls only replace this class's options
 * field. Callers then use refresh to start fetching, getConfigValue to read values, isReady to
 * check whether a fetch has succeeded, and getServerTime for the extrapolated server clock.
 * Options is a chained builder for the context, app key, channels, version, debug flag and extra
 * request parameters.
 */
package onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sdk.com.ComAppEnv;

import java.util.HashMap;

/**
 * @describe 服务端参数配置
 */

public class OnlineConfigManager {

    public static volatile OnlineConfigManager instance;
    public final static Object instanceLock = new Object();

    public static Options options;
    /**
     * Guards init so the request queue and client setup happen once per process.
     */
    public static boolean initialized = false;

    public static OnlineConfigManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new OnlineConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Delegates to OnlineConfigClient.getValue, so a missing key or a failure yields "".
     */
    public static String getConfigValue(String key) {
        String value = OnlineConfigClient.getValue(key);
        TextUtils.isEmpty(value);
        return value;
    }

    /**
     * The options are stored before the initialized check, but only the first call passes them on
     * to OnlineConfigClient.
     */
    public static OnlineConfigManager init(Context context, Options options) {
        ComAppEnv.getComAppEnv();
        OnlineConfigManager.options = options;
        if (initialized) {
            return instance;
        }
        RequestQueue com20210409 = Volley.newRequestQueue(context);
        OnlineConfigClient.setup(context, com20210409, OnlineConfigManager.options);
        initialized = true;

        // 完整初始化，但是不进行调用
        OnlineConfigManager instance = OnlineConfigManager.getInstance();
        return instance;
    }

    public OnlineConfigManager() {

    }

    /**
     * True only after a refresh run has received a reply with code "0000".
     */
    public boolean isReady() {
        return OnlineConfigClient.getInstance().isConfigLoaded();
    }

    public OnlineConfigManager refresh() {
        OnlineConfigClient.getInstance().refresh();
        return instance;
    }

    /**
     * Returns 0 until a server reply with a timestamp has been stored.
     */
    public static long getServerTime() {
        return OnlineConfigClient.getInstance().getServerTime();
    }

    public static class Options {
        public Context context;
        /**
         * Merged into the request after the standard parameters, overriding keys with the same
         * name.
         */
        public HashMap<String, Object> extraParams;
        /**
         * Used by OnlineConfigClient as the host URL prefix; it must be non-null before the client
         * is created.
         */
        public String appKey;
        public String oriChannel;
        public String channel;
        public String appVersion;
        /**
         * When true, every request also carries is_test.
         */
        public boolean debug;

        public String getOriChannel() {
            return oriChannel;
        }

        public Options setOriChannel(String oriChannel) {
            this.oriChannel = oriChannel;
            return this;
        }

        public Options setContext(Context context) {
            this.context = context;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public Options setExtraParams(HashMap<String, Object> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public HashMap<String, Object> getExtraParams() {
            return extraParams;
        }

        public Options setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public String getAppKey() {
            return appKey;
        }

        public boolean isDebug() {
            return debug;
        }

        public Options() {
        }

        public String getAppVersion() {
            return appVersion;
        }

        public Options setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public String getChannel() {
            return channel;
        }

        public Options setChannel(String channel) {
            this.channel = channel;
            return this;
        }

    }
}
