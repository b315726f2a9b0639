/*
 * Fetches a key/value configuration from a server through a Volley queue, keeps it in an in-memory
 * map backed by SharedPreferences, and tracks the server's clock. setup must run first, because it
 * assigns the static options that the constructor reads when getInstance first builds the
 * singleton. refreshWith then builds the device parameters and starts a one-thread scheduler whose
 * RefreshTask posts the encoded parameters, waits for the reply, decrypts it and parses it. A
 * successful reply saves the paramValueMap JSON, reloads configCache and reschedules the task
 * after a 30-minute delay; failures are counted and retried. getValue serves reads and loads the
 * cache from preferences on first use.
 */
package onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.solsalix.common.SharedPreferencesUtil;
import com.solsalix.common.newstatistic.SystemInformation;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.device.DeviceInfo;

import util.DateFormatter;

import app.task.AesCipher;
import app.task.ThreadPool.NamedThreadFactory;
import crypto.DataEncoder;

/**
 * @describe 请求服务端接口，以加密参数获取在线配置
 */

public class OnlineConfigClient {
    /**
     * Monitor for the double-checked creation in getInstance.
     */
    public final static Object lock = new Object();
    /**
     * Volatile so other threads see a fully built instance in the unsynchronized first check of
     * getInstance.
     */
    public static volatile OnlineConfigClient instance;

    public Context context;
    /**
     * Set by markLoaded only after a reply with code "0000"; isConfigLoaded reports it.
     */
    public boolean configLoaded = false;

    /**
     * Request path computed once at class load by DateFormatter.decode; buildUrl puts hostUrl in
     * front of it.
     */
    public static final String baseUrl = DateFormatter.decode("niatbo/retemaraPteg/gifnoCetomeRtbD/");
    public Map<String, Object> params;

    public String timeZone;
    public String hostUrl;
    /**
     * Shared by every instance and read by the constructor, so it must be assigned before the
     * first getInstance call, otherwise the constructor fails on a null reference.
     */
    public static OnlineConfigManager.Options options;
    /**
     * Stays null until loadConfigJson first runs; after that it is a non-null map, possibly empty.
     */
    public ConcurrentHashMap<String, String> configCache;

    public static String prefsName = "onlineSp2";
    public static String configJsonKey = "onlineJson2";
    public boolean refreshing = false;

    /**
     * Server timestamp from the last reply; null means it has not been read from preferences yet.
     */
    public Long serverTimeBase;
    /**
     * elapsedRealtime at the moment serverTimeBase was saved; it forms a pair with serverTimeBase
     * for extrapolation.
     */
    public Long dynamicServerTime;

    public RequestQueue requestQueue;
    public ScheduledExecutorService refreshExecutor;

    /**
     * The app key from options becomes hostUrl, the prefix of every request URL, so a null key is
     * rejected here.
     */
    public OnlineConfigClient() {
        DateFormatter.decode("");

        if (OnlineConfigClient.options.getAppKey() == null) {
            throw new RuntimeException("not set online host url.");
        }
        hostUrl = OnlineConfigClient.options.getAppKey();
    }

    /**
     * Zeroes both values in memory and in preferences, so getServerTime returns 0 until a reply
     * carries a new timestamp.
     */
    public final void clearServerTime() {
        serverTimeBase = dynamicServerTime = 0L;
        SharedPreferencesUtil.getInstance().setLong(OnlineConfigClient.options.getContext(), ServerTimeKey, 0L);
        SharedPreferencesUtil.getInstance().setLong(OnlineConfigClient.options.getContext(), DynamicServerTimeKey, 0L);
    }

    /**
     * Records the device's monotonic clock together with the server time so that later reads can
     * add the elapsed interval.
     */
    public final void saveServerTime(long serverZonedDatetime) {
        serverTimeBase = serverZonedDatetime;
        dynamicServerTime = SystemClock.elapsedRealtime();
        SharedPreferencesUtil.getInstance().setLong(OnlineConfigClient.options.getContext(), ServerTimeKey, serverTimeBase);
        SharedPreferencesUtil.getInstance().setLong(OnlineConfigClient.options.getContext(), DynamicServerTimeKey, dynamicServerTime);
    }

    private final static String ServerTimeKey = "ServerTimeKey";
    private final static String DynamicServerTimeKey = "DynamicServerTimeKey";
    private final static String ServerTimeZoneKey = "ServerTimeZoneKey";

    public void setServerTimeZone(String timeZone) {
        if (timeZone != null) {
            this.timeZone = timeZone;
            SharedPreferencesUtil.getInstance().setString(OnlineConfigClient.options.getContext(), ServerTimeZoneKey, timeZone);
        }
    }

    /**
     * Extrapolates from the saved pair. For example, a base of 1,000,000 saved at elapsed 5,000
     * and read at elapsed 8,000 gives 8,000 + (1,000,000 − 5,000) = 1,003,000. It returns 0 when
     * nothing is stored.
     */
    public long getServerTime() {
        long serverTimeBase = getServerTimeBase();
        if (serverTimeBase == 0) {
            return 0;
        }
        long currentDynamicTime = SystemClock.elapsedRealtime();
        long dynamicServerTime = getDynamicServerTime();
        // elapsedRealtime restarts from zero at boot, so a saved mark later than now dates from
        // before a reboot; the pair is then discarded.
        if (dynamicServerTime != 0 && dynamicServerTime <= currentDynamicTime) {
            return currentDynamicTime + (serverTimeBase - dynamicServerTime);
        }
        clearServerTime();
        return 0;
    }

    public final String buildUrl(String path) {
        return hostUrl + path;
    }

    /**
     * shutdown lets a task that is already running finish, and the new executor gets a fresh
     * RefreshTask, so failureCount starts again at 0.
     */
    public final void restartScheduler(ScheduledExecutorService executor, Context context, RequestQueue queue, Map<String, Object> params, long interval, long delay) {
        stopScheduler(executor);
        startScheduler(context, queue, params, interval, delay);
    }

    /**
     * interval is the initial delay and delay is the gap between the end of one run and the start
     * of the next, both in milliseconds. The task receives its own executor so it can restart or
     * stop itself.
     */
    public final void startScheduler(Context context, RequestQueue queue, Map<String, Object> params, long interval, long delay) {
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, new NamedThreadFactory("OnlineConfigNewThreadPool"));
        executor.scheduleWithFixedDelay(new RefreshTask(executor, context, queue, params), interval, delay, TimeUnit.MILLISECONDS);
        refreshExecutor = executor;
    }

    public final void stopScheduler(ScheduledExecutorService executor) {
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * Serializes params with Gson, encodes and signs the JSON through DataEncoder, and sends both
     * in the query string of a POST. It blocks the calling thread on the future, so it runs on the
     * scheduler thread. A timeout, a Volley error or an interrupt surfaces as the matching checked
     * exception.
     */
    public final String requestConfig(Context context, RequestQueue queue, Map<String, Object> params) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();

        String jsonStr = new Gson().toJson(params);
        String formatString = "?ENCODE_DATA=%s&sign=%s&scVer=%s";
        String encode = DataEncoder.encode(jsonStr);
        String sign = DataEncoder.sign(jsonStr);
        String param = String.format(Locale.ENGLISH, formatString, encode, sign, "1.1");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, buildUrl(baseUrl + param), future, future);
        stringRequest.setTag("OnlineConfigNewThread");
        queue.add(stringRequest);
        // Waits at most 10,000 ms for the response.
        String result = future.get(10000, TimeUnit.MILLISECONDS);
        return AesCipher.decryptWithFallback(result, "REPLACE_WITH_KEY", "0000000000000000");
    }

    public void beginRefresh() {
        refreshing = true;
    }

    public void markLoaded() {
        configLoaded = true;
    }

    /**
     * isTraceEnabled returns false, so this and the next two hooks return at their first line.
     */
    public final void onStart() {
        if (!isTraceEnabled()) return;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", "start");
    }

    /**
     * Receives the number of failed attempts that came before this success.
     */
    public final void onSuccess(int selectPlatform) {
        if (!isTraceEnabled()) return;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("result", "success");
        params.put("count", selectPlatform);
    }

    public final void onFailure() {
        if (!isTraceEnabled()) return;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("result", "failed");
    }

    public boolean isTraceEnabled() {
        return false;
    }

    /**
     * One scheduled job. failureCount carries over between its runs and counts consecutive
     * failures.
     */
    public class RefreshTask extends TimerTask {
        public Context context;

        public ScheduledExecutorService executor;
        public RequestQueue queue;
        public Map<String, Object> params;

        public int failureCount;

        public RefreshTask(ScheduledExecutorService executor, Context context, RequestQueue queue, Map<String, Object> params) {
            this.context = context;
            this.executor = executor;
            this.queue = queue;
            this.params = params;
        }

        /**
         * After 10 consecutive failures it fires onFailure and restarts with a 1,800,000 ms
         * initial delay; below that it does nothing more, so the 5-second retry cadence continues.
         */
        public final void retryOrReschedule() {
            failureCount++;
            if (failureCount >= 10) {
                onFailure();
                failureCount = 0;
                restartScheduler(executor, context, queue, params, 1800000, 5000);
            }
        }

        public final void onError(Exception e) {
            retryOrReschedule();
        }

        public final void onBadResponse() {
            retryOrReschedule();
        }

        @Override
        public void run() {
            // refreshing stays true for the whole attempt; the finally block clears it on every
            // path.
            beginRefresh();
            try {
                // onStart fires only on the first attempt of a failure streak.
                if (failureCount == 0) {
                    onStart();
                }
                String configResult = requestConfig(context, queue, params);
                String status = parseResponse(context, configResult);
                if ("0000".equals(status)) {
                    onSuccess(failureCount);
                    failureCount = 0;
                    // A success pushes the next run 30 minutes out, then every 5 s after each run
                    // ends.
                    restartScheduler(executor, context, queue, params, 1800000, 5000);
                    markLoaded();
                } else {
                    onBadResponse();
                }
            } catch (InterruptedException e) {
                onError(e);
                // Restores the interrupt flag that future.get cleared.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                onError(e);
            } catch (TimeoutException e) {
                onError(e);
            } catch (Exception e) {
                // Any other exception, for example from encoding or decryption, shuts the
                // scheduler down; fetching stops until refresh is called again.
                stopScheduler(executor);
            } finally {
                endRefresh();
            }

        }

    }

    /**
     * All stored configuration lives in the private preferences file named by prefsName.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is absent, when the cache cannot be loaded, or on any exception,
     * including options not being set.
     */
    public static String getValue(String key) {
        String value = "";
        try {
            // The cache is loaded from preferences only once; later reads use the map even if it
            // is empty.
            if (getInstance().configCache == null) {
                SharedPreferences prefs = getPrefs(options.getContext());
                String configJson = prefs.getString(configJsonKey, "");
                getInstance().loadConfigJson(configJson);
            }
            if (getInstance().configCache.containsKey(key)) {
                value = getInstance().configCache.get(key);
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * apply writes to disk asynchronously, while the in-memory editor state changes immediately.
     */
    public final void saveString(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Works on the singleton's cache whatever instance it is called on. The map is created before
     * the empty check, so an empty or "{}" input leaves a non-null map and keeps the existing
     * entries.
     */
    public final void loadConfigJson(String configJson) {
        if (getInstance().configCache == null) {
            getInstance().configCache = new ConcurrentHashMap<String, String>();
        }
        if (TextUtils.isEmpty(configJson) || "{}".equals(configJson)) {
            return;
        }
        try {
            JsonElement jsonElement = new JsonParser().parse(configJson);
            // A JSON value that is not an object fails this cast and ends in the catch below.
            JsonObject jobject = (JsonObject) jsonElement;
            // Clearing before filling drops keys that are missing from the new configuration.
            getInstance().configCache.clear();
            for (String key : jobject.keySet()) {
                JsonElement elementValue = jobject.get(key);
                String value = "";

                // Primitives are stored as text, so 5 becomes "5" and true becomes "true".
                // Objects, arrays and JSON null are stored as JSON text, for example {"b":1}.
                if (elementValue != null && elementValue.isJsonPrimitive()) {
                    value = elementValue.getAsString();
                } else if (elementValue != null) {
                    value = elementValue.toString();
                }
                if (value != null && key != null) {
                    getInstance().configCache.put(key, value);
                }
            }
        } catch (Exception e) {
            // A malformed payload empties the cache, so getValue then returns "" for every key.
            getInstance().configCache.clear();
        }
    }


    public static OnlineConfigClient getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineConfigClient();
                }
            }
        }

        return instance;
    }

    /**
     * Assigns options before getInstance so the constructor can read the app key. If the instance
     * already exists, hostUrl keeps the key from the first construction.
     */
    public static OnlineConfigClient setup(Context context, RequestQueue queue, OnlineConfigManager.Options options) {
        OnlineConfigClient.options = options;
        OnlineConfigClient instance = OnlineConfigClient.getInstance();
        instance.requestQueue = queue;
        instance.context = context;
        return instance;
    }


    /**
     * Empty arguments make buildParams fall back to the options channels and the installed app
     * version.
     */
    public OnlineConfigClient refresh() {
        return refreshWith("", "", "");
    }

    public OnlineConfigClient refreshWith(String channel, String oriChannel, String appVersion) {
        this.params = buildParams(this.context, channel, oriChannel, appVersion);
        // The first run starts immediately, then every 5 s until a run succeeds.
        startScheduler(context, requestQueue, params, 0, 5000);
        return getInstance();
    }

    public void endRefresh() {
        refreshing = false;
    }

    /**
     * Returns "0000" only when code equals "0000" and paramValueMap is a JSON object, which is
     * then saved and loaded. Bad JSON, a missing code or a missing map yields "-1". The server
     * time and zone are stored before the code check, so even rejected replies update them.
     */
    public final String parseResponse(Context context, String configResult) {
        String status = "-1";
        String code = "0000";
        try {
            JsonElement jsonElement = new JsonParser().parse(configResult);
            JsonObject jobject = jsonElement.getAsJsonObject();
            JsonElement elementCode = jobject.get("code");
            JsonElement elementServerTime = jobject.get("unixTimeStamp");
            if (elementServerTime != null) {
                saveServerTime(elementServerTime.getAsLong());
            }
            JsonElement elementServerTimeZone = jobject.get("zoneTime");
            if (elementServerTimeZone != null) {
                setServerTimeZone(elementServerTimeZone.getAsString());
            }
            if (elementCode.isJsonPrimitive() && code.equals(elementCode.getAsJsonPrimitive().getAsString())) {
                String key;
                JsonObject value;
                String json;
                key = "paramValueMap";
                value = (JsonObject) jobject.get(key);
                json = value.toString();
                saveString(context, configJsonKey, json);
                loadConfigJson(json);
                status = "0000";
            } else {
                status = "-1";
            }
        } catch (Exception e) {
        }

        return status;

    }

    /**
     * Non-empty arguments take precedence over options; for example, channel "" with an options
     * channel "x" sends "x". The install time is formatted as yyyy-MM-dd HH:mm:ss in the
     * Asia/Shanghai zone. Any exception is rethrown as a RuntimeException with a fixed message.
     */
    public final Map<String, Object> buildParams(Context context, String channel, String oriChannel, String appVersion) {
        try {
            String bundleChannel = options.getChannel();
            String buildAppVersion = SystemInformation.getInstance(context).getAppVersion();
            String ori = options.getOriChannel() != null ? options.getOriChannel() : "";
            String bt = TextUtils.isEmpty(channel) ? bundleChannel : channel;
            String channelO = TextUtils.isEmpty(oriChannel) ? ori : oriChannel;
            String appver = TextUtils.isEmpty(appVersion) ? buildAppVersion : appVersion;
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            TimeZone cTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
            DateFormat df = new SimpleDateFormat(dateFormat, Locale.CHINA);
            long time = DeviceInfo.getFirstInstallTime(context);
            df.setTimeZone(cTimeZone);
            String formatInstallDate = df.format(new Date(time));
            boolean test = options.isDebug();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("_pkg", DeviceInfo.getPackageName(context));
            String manufacturer = Build.MANUFACTURER;
            // Build fields that are null are sent as "UNKNOWN" rather than omitted.
            if (manufacturer == null) {
                manufacturer = "UNKNOWN";
            }
            params.put("_manufacturer", manufacturer);
            String brand = Build.BRAND;
            if (brand == null) {
                brand = "UNKNOWN";
            }
            params.put("_brand", brand);
            params.put("zone", DeviceInfo.getTimeZoneName(context));
            params.put("_ad_id", "");
            String model = Build.MODEL;
            if (model == null) {
                model = "UNKNOWN";
            }
            String diAd = "_dev_model";
            params.put(diAd, model);
            String tim = "_inst_time";
            params.put(tim, formatInstallDate);
            params.put("_inst_ver", DeviceInfo.getInstallVersion(context));
            params.put("_ori_chnl", channelO);

            params.put("_os_version", android.os.Build.VERSION.SDK_INT);
            params.put("_chnl_flag", "");
            params.put("_chnl2_flag", "");
            params.put("_chnl_country", "");
            params.put("_chnl_azb", "");

            params.put("_chnl_ab", "");

            // The key name is produced by DateFormatter.decode at call time.
            String str = DateFormatter.decode("di_tbd_");
            params.put(str, bt);
            params.put("_dev_id", DeviceInfo.getDeviceId(context));
            params.put("_chnl", channelO);
            params.put("lang", DeviceInfo.getLanguageTag(context));
            params.put("_app_version", appver);
            params.put("is_new", isNewUser(context));
            // Extra parameters are merged after the standard ones, so a key with the same name
            // replaces the built-in value.
            if (options.getExtraParams() != null) {
                params.putAll(options.getExtraParams());
            }
            // is_test is added last, so extra parameters cannot remove it.
            if (test) {
                params.put("is_test", true);
            }
            return params;
        } catch (Exception e) {
            throw new RuntimeException("没有UMENG_APPKEY");
        }
    }

    /**
     * Reads from preferences only while the field is null and then caches the value; the result is
     * 0 when nothing is stored.
     */
    public final long getDynamicServerTime() {
        if (dynamicServerTime == null) {
            dynamicServerTime = SharedPreferencesUtil.getInstance().getLong(options.getContext(), DynamicServerTimeKey, 0L);
        }
        return dynamicServerTime;
    }

    /**
     * Same lazy load as getDynamicServerTime, but for the saved server timestamp.
     */
    public final long getServerTimeBase() {
        if (serverTimeBase == null) {
            serverTimeBase = SharedPreferencesUtil.getInstance().getLong(options.getContext(), ServerTimeKey, 0L);
        }
        return serverTimeBase;
    }

    /**
     * Counts 0 or 1 days as a new user; 2 days or more is not.
     */
    public boolean isNewUser(Context context) {
        long days = DeviceInfo.getDaysSinceFirstPlay(context);

        if (days < 2) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }



}
