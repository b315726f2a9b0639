/*
 * Wires two statistics reporters, one for events and one for user properties, into the statistics
 * agent and GlobalInfo singletons, supplying each with JSON payload builders and an HTTP sender.
 * init stores the Config and builds the cached base info, then sets up the event reporter (unless
 * the init flag is set) and the user reporter; events reported before the event reporter is ready
 * are dropped. Both senders post through Volley and block on a RequestFuture, then either turn the
 * server's code into a fixed "{code:0}" success string or throw ServiceUnavailableException.
 * Shared static state links the flush calls, the payload suppliers and the upload callback: the
 * trigger type, the pending user properties and the saved app version.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.solsalix.common.newstatistic.GlobalInfo;
import com.solsalix.common.newstatistic.NDConfig;
import com.solsalix.common.newstatistic.SystemInformation;
import com.solsalix.common.newstatistic.StatisticsAgent;
import com.solsalix.common.newstatistic.utils.RemoteService;
import com.sdk.com.ComAppEnv;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.DataEncoder;
import onlineconfig.OnlineConfigManager;
import util.DateFormatter;
import util.JsonUtils;
import app.task.Logger;
import util.ParamKeys;

/**
 * All state lives in static fields, so there is one reporter configuration per process, and every
 * method reads the same config, base info and trigger state.
 */
public class StatisticHelper {

    /**
     * Set only at the end of initEventReporter; reportEvent and reportEventWithJson drop events
     * while it is false.
     */
    public static boolean initialized;
    /**
     * Set after the user reporter is registered and its upload check is called; flushUserInfo only
     * logs while it is false.
     */
    public static boolean userInitialized;
    /**
     * Must be set before buildBaseInfo or any supplier or sender runs, because they dereference it
     * without a null check.
     */
    public static Config config;
    /**
     * Built once in init and merged into every event's common JSON, so later Config changes do not
     * reach it until init runs again.
     */
    public static JSONObject baseInfo;
    /**
     * Null means unset; usesNewApi turns it into true on first read.
     */
    public static Boolean newApiVersion;
    /**
     * Null means unset; isInitFlagSet turns it into false on first read.
     */
    public static Boolean initFlag;
    /**
     * User properties waiting for the next user-info upload. applyServerResponse replaces them,
     * and the extra-info supplier merges them and then sets the field to null, so it can be null
     * as well as empty.
     */
    public static JSONObject pendingEvents = new JSONObject();
    /**
     * Holds the last JSON object built by the extra-info supplier; setUserInfo receives it before
     * it is filled, so later puts show up here too.
     */
    public static JSONObject userInfo;
    /**
     * Snapshot of GlobalInfo's base info, refreshed by updateUserProperty.
     */
    public static JSONObject serverInfo;
    /**
     * Why the next user upload happens: 0 for a manual flush, 1 when no app version was saved yet,
     * 5 when the saved version differs. The base-info supplier sends it and then resets it to 0.
     */
    public static int triggerType;
    /**
     * Created lazily by getSavedVersion or saveSavedVersion from the first Context passed in.
     */
    public static SharedPreferences prefs;
    /**
     * Request timeout handed to the statistics agent; it stays null until the timeout provider
     * first asks, and the provider then sets it to 30000.
     */
    public static Integer timeout;

    /**
     * Order matters: config must be set before buildBaseInfo reads the app id and channels, and
     * baseInfo must exist before the event supplier merges it. A missing host makes
     * initEventReporter throw a RuntimeException out of here.
     */
    public static void init(Context context, Config cfg) {
        logDebug("正式初始化SDK");
        ComAppEnv.getComAppEnv();
        config = cfg;
        baseInfo = buildBaseInfo(context);
        // The flag defaults to false, so the event reporter is set up unless initFlag was set to
        // true beforehand.
        if (!isInitFlagSet()) {
            initEventReporter(context);
        }
        // The agent is attached even when the init flag skips the event reporter setup.
        StatisticsAgent.getInstance().attach(context);
        initUserReporter(context);
    }

    /**
     * Requires both the event host and the user host, even though only the event host is used
     * here, and fails fast with a RuntimeException otherwise. Registers the timeout, clock,
     * common-JSON and sender hooks on the agent before marking the helper initialized.
     */
    public static void initEventReporter(final Context context) {

        if (config.getEventHost() == null) {
            throw new RuntimeException("no nds host set.");
        }
        if (config.getUserHost() == null) {
            throw new RuntimeException("no nds user host set.");
        }
        // 是否启用调试模式
        Logger.setDebugEnabled(Config.isLogEnabled(config));

        // Under the old API the NDConfig instance is switched off; under the new API, which is the
        // default, it is left as is.
        if (!usesNewApi()) {
            NDConfig statisticConfig;
            statisticConfig = NDConfig.getInstance(context);
            if (statisticConfig != null) {
                statisticConfig.setEnabled(false);
            }
        }

        // The first time a timeout is asked for while none is set, 30000 is stored and returned;
        // an earlier setTimeout call overrides that default.
        StatisticsAgent.getInstance().setTimeoutProvider(new StatisticsAgent.TimeoutProvider() {
            @Override
            public int provideTimeout() {
                if (getTimeout() == null) {
                    setTimeout(30000);
                }
                return getTimeout();
            }
        });

        // Event timestamps come from OnlineConfigManager's server time rather than from the device
        // clock.
        StatisticsAgent.getInstance().setTimeProvider(
                new StatisticsAgent.TimeProvider() {
                    @Override
                    public long currentTime() {
                        return OnlineConfigManager.getServerTime();
                    }
                });

        StatisticsAgent.getInstance().init(
                context,
                new StatisticsAgent.JsonSupplier() {
                    @Override
                    public JSONObject getJson() {
                        // Both dates are formatted in the Asia/Shanghai zone whatever the device
                        // zone is, so the report date follows that zone's calendar day.
                        TimeZone chinaZone = TimeZone.getTimeZone("Asia/Shanghai");

                        // 事件上报日期
                        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                        df.setTimeZone(chinaZone);
                        String reportTime = df.format(new Date());

                        // The install time uses an unseparated date part plus a time, unlike the
                        // yyyy-MM-dd form that the user reporter sends.
                        DateFormat idf = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
                        idf.setTimeZone(chinaZone);
                        String installTime = idf.format(new Date(DeviceInfo.getFirstInstallTime(context)));

                        String extraTag;

                        // 甲乙测试AB标识
                        if (config.getExtraTag() != null) {
                            extraTag = config.getExtraTag();
                        } else {
                            extraTag = "";
                        }

                        // A fresh object is built on each call, with base info merged first and
                        // the per-report keys written after it. A JSONException stops the puts
                        // partway, and whatever was already written is returned.
                        JSONObject params = new JSONObject();
                        try {
                            // 基本信息
                            JsonUtils.merge(getBaseInfo(), params);
                            // 日期
                            params.put("_date", reportTime);
                            params.put("_oaid", "");
                            params.put("_inst_ver", DeviceInfo.getInstallVersion(context));
                            // 首次打开时间
                            params.put("_fst_time", installTime);
                            // 渠道AB标识(即甲乙测的标识,AB)
                            params.put("_gaid", "");
                            params.put("_chnl_ab", extraTag);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                },

                new RemoteService() {
                    @Override
                    public String sendRequest(String urlString, String postData,
                                              boolean useZip, SSLSocketFactory sslSocketFactory)
                            throws IOException, JSONException, ServiceUnavailableException {

                        String baseURL;
                        String reqUrl;
                        Object result;
                        // The configured event host wins; the agent's URL is used only when the
                        // host is null. The request is synchronous, so this method blocks its
                        // caller for up to the 5 s Volley timeout.
                        baseURL = config.getEventHost();
                        if (baseURL != null) {
                            reqUrl = baseURL + "/EventStatServ/report.do";
                        } else {
                            reqUrl = urlString;
                        }
                        logInfo("Current request url is ==" + reqUrl + ",param is ==" + postData);
                        // A null result means Volley failed or the wait was interrupted; both end
                        // in the ServiceUnavailableException below.
                        result = sendVersionedRequest(context, reqUrl, postData);
                        if (result != null) {
                            if (result instanceof String) {
                                String response = (String) result;
                                // 旧接口直接以响应内容作为结果码
                                String resCode = response;
                                // Under the new API the body must be JSON with code and msg. A
                                // body that is not JSON becomes ServiceUnavailableException, while
                                // a missing code or msg key throws JSONException out of this
                                // method.
                                if (isNewApi()) {
                                    JSONObject resJsonObj;
                                    try {
                                        resJsonObj = new JSONObject(response);
                                    } catch (JSONException e) {
                                        logUserInfo("request successful， but response is not valid date format.");
                                        throw new ServiceUnavailableException("Service unavailable");
                                    }
                                    resCode = resJsonObj.getString("code");
                                    String msg = resJsonObj.getString("msg");
                                    // A non-empty msg is logged as an error but does not change
                                    // the outcome; only the code decides success.
                                    if (!TextUtils.isEmpty(msg)) {
                                        Logger.logError("NDStatisticHelper", "【紧急】存在事件未注册，请联系对应添加该事件的开发。！！！，事件信息 = " + msg);
                                    }
                                }

                                // Codes -3 through 0 count as success, and anything else is a
                                // failure, including text that does not parse (10 is the fallback
                                // passed in). For example, the new-API body {"code":"-2","msg":""}
                                // returns "{code:0}", while "1" falls through to the throw.
                                int resultType = DeviceInfo.toIntOrDefault(resCode, 10);
                                if (resultType == -3
                                        || resultType == -2
                                        || resultType == -1
                                        || resultType == 0) {
                                    logInfo("Request successful res code is==" + resultType);
                                    // The agent receives this fixed string whichever success code
                                    // came back.
                                    return "{code:0}";
                                } else {
                                    logInfo("request successful， but code is not valid");
                                }
                            } else {
                                logInfo("Request successful but res fail");
                            }
                        } else {
                            logInfo("Bad Request");
                        }
                        // Every non-success path reaches this throw.
                        throw new ServiceUnavailableException("Service unavailable");
                    }
                });

        // Set only after the agent's init call returns, so an exception above leaves events being
        // dropped.
        initialized = true;
    }

    /**
     * Registers suppliers for the user upload's base and extra info, a callback that tracks the
     * app version, and a sender. It then calls the upload check and marks user reporting ready.
     */
    public static void initUserReporter(final Context context) {

        // Debug output here is switched on whatever Config.logEnabled says.
        GlobalInfo.getInstance().setDebugEnabled(true);

        GlobalInfo.getInstance().init(
                context,

                new GlobalInfo.BaseInfoSupplier() {
                    @Override
                    public JSONObject getBaseInfo() {
                        JSONObject params = new JSONObject();

                        try {
                            String deviceId = DeviceInfo.getDeviceId(context);
                            // Because the trigger type is read and then reset to 0, each nonzero
                            // trigger is sent with at most one payload until something sets it
                            // again.
                            int triggerType = getTriggerType();

                            // 设备ID
                            params.put("_dev_id", deviceId);
                            // 应用ID
                            params.put(ParamKeys.userAppIdKey, config.getAppId());
                            // API版本
                            params.put("apiver", "3.6");
                            // 当前触发类型
                            params.put("_trigger_type", triggerType);

                            resetTriggerType();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return params;
                    }
                },

                new GlobalInfo.ExtraInfoSupplier() {
                    @Override
                    public JSONObject getExtraInfo() {
                        JSONObject params = new JSONObject();
                        // The object is recorded in userInfo before it is filled, so userInfo ends
                        // up referring to the complete payload.
                        setUserInfo(params);

                        // valueOrNull turns empty strings into null, so these values, and chnlAb
                        // when no extra tag is set, are passed to put as null; org.json's put with
                        // a null value removes the key instead of storing it.
                        String mac = valueOrNull("");
                        String imei = valueOrNull("");
                        String imsi = valueOrNull("");
                        String gaid = valueOrNull("");
                        String chnlFlag, channel2,chnlAzb;
                        chnlFlag = valueOrNull("");
                        channel2 = valueOrNull("");
                        chnlAzb = valueOrNull("");
                        String chnlAb = valueOrNull(config.getExtraTag());
                        String oaid = valueOrNull("");
                        String cpuAbi = valueOrNull("");

                        // Unlike the event payload, the install time here uses yyyy-MM-dd
                        // HH:mm:ss, still in the Asia/Shanghai zone.
                        TimeZone chinaZone = TimeZone.getTimeZone("Asia/Shanghai");
                        DateFormat idf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        idf.setTimeZone(chinaZone);
                        String installTime = idf.format(new java.util.Date(DeviceInfo.getFirstInstallTime(context)));

                        Map deviceInfo = SystemInformation.getInstance(context).getDeviceInfo();
                        String channel = config.getChannel();
                        try {

                            params.put("_pkg", DeviceInfo.getPackageName(context));
                            params.put("_app_version", SystemInformation.getInstance(context).getAppVersion());
                            // A null channel is sent as an empty string, matching buildBaseInfo.
                            if (channel == null) {
                                channel = "";
                            }
                            params.put("_chnl", channel);
                            params.put("_manufacturer", deviceInfo.get("_mfr"));
                            params.put("_brand", deviceInfo.get("_brand"));
                            params.put("lang", DeviceInfo.getLanguageTag(context));
                            params.put("zone", DeviceInfo.getTimeZoneName(context));
                            params.put("_ad_id", "");
                            params.put("_andr_id", DeviceInfo.getAndroidId(context));
                            params.put("_dev_model", deviceInfo.get("_dev_model"));
                            params.put("_imei", imei);
                            params.put("_imsi", imsi);
                            params.put("_inst_time", installTime);
                            params.put("_inst_ver", DeviceInfo.getInstallVersion(context));
                            params.put("_mac", mac);
                            params.put("_ori_chnl", config.getOriginChannel());
                            params.put("_os_type", 1);
                            params.put("_dev_type", 1);
                            params.put("_os_version", deviceInfo.get("_os_ver"));
                            params.put("_region", "");
                            params.put("_gaid", gaid);
                            params.put("_chnl_flag", chnlFlag);
                            params.put("_chnl2_flag", channel2);
                            params.put("_chnl_country", "");
                            params.put("_chnl_azb", chnlAzb);
                            params.put("_chnl_ab", chnlAb);
                            params.put("_oaid", oaid);
                            params.put("_cpu_abi", cpuAbi);

                            // Pending properties from applyServerResponse are merged last and then
                            // dropped, so each set goes out with at most one payload; if an
                            // earlier put throws, they stay pending.
                            if (getPendingEvents() != null && getPendingEvents().length() > 0) {
                                JsonUtils.merge(getPendingEvents(), params);
                                resetPendingEvents();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                },
                new GlobalInfo.UserInfoCallback() {

                    @Override
                    public void onComplete() {
                        // After an upload completes, the current app version is saved, so the next
                        // version check compares against it.
                        storeVersion(context);
                    }

                    @Override
                    public boolean shouldRetry() {
                        // The check also sets triggerType to 1 or 5 when it returns true, and the
                        // base-info supplier then sends that value.
                        return checkVersionChanged(context);
                    }
                },
                new RemoteService() {

                    @Override
                    public String sendRequest(String urlString, String postData,
                                              boolean useZip, SSLSocketFactory sslSocketFactory)
                            throws IOException, JSONException, RemoteService.ServiceUnavailableException {

                        Object result;
                        String reqUrl, baseURL;

                        // Uses the user host with the /UserStatServ/reportV2 path. The body is
                        // signed but carries no apiVer field, unlike event requests.
                        baseURL = config.getUserHost();
                        if (baseURL != null) {
                            reqUrl = baseURL + "/UserStatServ/reportV2";
                        } else {
                            reqUrl = urlString;
                        }
                        logUserInfo("Current request url is ==" + reqUrl + ",param is ==" + postData);

                        result = sendEventRequest(context, reqUrl, postData);
                        if (result != null) {
                            if (result instanceof String) {
                                String responseText = (String) result;
                                JSONObject responseJsonObject;
                                try {
                                    // A body that is not JSON counts as a service failure; a
                                    // missing code or msg key throws JSONException from getString.
                                    responseJsonObject = new JSONObject(responseText);
                                } catch (JSONException e) {
                                    logUserInfo("request successful， but response is not valid date format.");
                                    throw new ServiceUnavailableException("Service unavailable");
                                }
                                String code = responseJsonObject.getString("code");
                                String msg = responseJsonObject.getString("msg");
                                switch (code) {
                                    // Code 3001 logs its msg as an error and then falls through to
                                    // the success cases, so it also returns "{code:0}".
                                    case "3001":
                                        if (!TextUtils.isEmpty(msg)) {
                                            Logger.logError("NDStatisticHelper", "【紧急】用户属性接口存在报错信息，请根据报错信息联系对应开发。！！！，报错信息 = " + msg);
                                        }
                                    case "9999":
                                    case "3009":
                                    case "0000":
                                        logUserInfo("Request successful res code is==" + code);
                                        return "{code:0}";
                                    // Any other code, for example "1000", is treated as a failure.
                                    default:
                                        logUserInfo("request successful， but code is not valid");
                                        throw new ServiceUnavailableException("Service unavailable");
                                }
                            } else {
                                logUserInfo("Request successful but res fail");
                            }
                        } else {
                            logUserInfo("Bad Request");
                        }
                        throw new RemoteService.ServiceUnavailableException("Service unavailable");
                    }
                });

        // Called only after every supplier, the callback and the sender have been registered
        // above.
        GlobalInfo.getInstance().userInfoSdk.uploadIfNeeded();
        userInitialized = true;
    }

    /**
     * Flushes user info with trigger type 0 and the given JSON string as the pending properties.
     * Before initUserReporter has finished, it only logs a warning.
     */
    public static void flushUserInfo(String extraParams) {
        if (!userInitialized) {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");
        } else {
            applyServerResponse(0, extraParams);
        }
    }

    /**
     * Records the property in GlobalInfo, refreshes serverInfo, then flushes it as a one-key
     * object. For example, ("vip", "1") makes the pending properties {"vip":"1"} with trigger type
     * 0, provided user reporting is initialized.
     */
    public static void updateUserProperty(String key, String value) {
        GlobalInfo.getInstance().addUserInfo(key, value);
        loadServerInfo();
        JSONObject jo = new JSONObject();
        try {
            jo.put(key, value);
            flushUserInfo(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the trigger type and replaces the pending properties before asking GlobalInfo to flush,
     * so the suppliers can read them during that flush. If extraParams is not a JSON object, the
     * trigger type is reset to 0, the pending properties are set to null, and nothing is flushed.
     */
    public static void applyServerResponse(int type, String extraParams) {
        triggerType = type;

        try {
            pendingEvents = new JSONObject(extraParams);
            GlobalInfo.getInstance().flush();
        } catch (JSONException e) {
            clearTriggerType();
            clearPendingEvents();
            e.printStackTrace();
        }
    }

    /**
     * Drops the event, writing only log lines, when the event reporter is not yet initialized;
     * otherwise it passes per-event params with no extra fields to the agent.
     */
    public static void reportEvent(Context context, String eventName) {
        if (!initialized) {
            logDebug("统计SDK未初始化，丢弃传入事件" + eventName);
            Logger.logDebug("NDStatisticHelper", "");
            return;
        }

        JSONObject params = buildEventParams(context, null);
        StatisticsAgent.getInstance().onEvent(eventName, params);
    }

    /**
     * The extra JSON must parse as an object; on a parse error the event is not reported and only
     * logs are written.
     */
    public static void reportEventWithJson(Context context, String eventName, String json) {
        if (!initialized) {
            logDebug("统计SDK未初始化，丢弃传入事件" + eventName);
            Logger.logDebug("NDStatisticHelper", "");
            return;
        }

        try {
            JSONObject extra = new JSONObject(json);
            JSONObject params = buildEventParams(context, extra);
            StatisticsAgent.getInstance().onEvent(eventName, params);
        } catch (JSONException e) {
            e.printStackTrace();
            logDebug("Json Format Error!");
        }
    }

    /**
     * Builds the device and channel fields shared by every event, which init caches in baseInfo;
     * config must already be set. Config.extraParams is merged in after all the fixed keys.
     */
    public static JSONObject buildBaseInfo(Context context) {
        Map deviceInfo = SystemInformation.getInstance(context).getDeviceInfo();
        String androidId = DeviceInfo.getAndroidId(context);
        // The zone offset is stored as a float number of hours.
        float offset = DeviceInfo.getTimeZoneOffsetHours();

        JSONObject base = new JSONObject();
        try {
            base.put(ParamKeys.eventAppIdKey, config.getAppId());
            base.put("_dev_id", DeviceInfo.getDeviceId(context));
            base.put("_user_id", "");

            base.put("_mfr", deviceInfo.get("_mfr"));
            base.put("_brand", deviceInfo.get("_brand"));

            base.put("_ori_chnl", config.getOriginChannel());
            base.put("_chnl2_flag", "");

            String sourceChannel = config.getChannel();
            if (sourceChannel == null) {
                sourceChannel = "";
            }
            base.put("_chnl", sourceChannel);
            base.put("_pkg", DeviceInfo.getPackageName(context));

            base.put("_mac", "");
            base.put("_ad_id", "");
            base.put("_imei", "");
            base.put("_imsi", "");
            base.put("_devsn", "");

            base.put("_andr_id", androidId);
            base.put("_zone_offset", offset);

            // Under the new API the app version, OS version and carrier travel with the base info;
            // under the old API buildEventParams adds them to each event instead.
            if (usesNewApi()) {
                base.put("_app_ver", SystemInformation.getInstance(context).getAppVersion());
                base.put("_os_ver", deviceInfo.get("_os_ver"));
                base.put("_carrier", deviceInfo.get("_carrier"));
            }
            base.put("_chnl_flag", "");
            base.put("_chnl_country", "");
            base.put("_chnl_azb", "");
            base.put("_chnl_ab", "");

            if (config.getExtraParams() != null) {
                JsonUtils.merge(config.getExtraParams(), base);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return base;
    }

    /**
     * Builds the per-event fields. The old API adds app version, OS, carrier and network state,
     * while the new API adds app version and a zero _active_duration. The caller's extra object is
     * merged in afterwards.
     */
    public static JSONObject buildEventParams(Context context, JSONObject extra) {
        Map deviceInfo = SystemInformation.getInstance(context).getDeviceInfo();
        JSONObject params = new JSONObject();
        try {
            if (!usesNewApi()) {
                params.put("_app_ver", SystemInformation.getInstance(context).getAppVersion());
                params.put("_os_ver", deviceInfo.get("_os_ver"));
                params.put("_carrier", deviceInfo.get("_carrier"));
                params.put("_network_type", SystemInformation.getInstance(context).getNetworkState());
            } else {
                params.put("_app_ver", SystemInformation.getInstance(context).getAppVersion());
                params.put("_active_duration", 0);
            }
            if (extra != null) {
                JsonUtils.merge(extra, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }


    public static boolean isInitFlagSet() {
        if (initFlag == null) {
            initFlag = false;
        }
        return initFlag;
    }

    /**
     * Defaults to the new API on first read and caches that choice in newApiVersion.
     */
    public static boolean usesNewApi() {
        if (newApiVersion == null) {
            newApiVersion = true;
        }
        return newApiVersion;
    }

    public static boolean isNewApi() {
        return usesNewApi();
    }

    /**
     * Builds the body for event requests: apiVer is 3.7 under the new API and 3.5 otherwise, and
     * the encoded payload goes under ENCODE_DATA. If signing throws, the map is returned without a
     * sign entry and the request still goes out.
     */
    public static Map<String, String> getVersionedParams(String postData) {
        Map<String, String> params = new HashMap<String, String>();
        String version;
        if (usesNewApi()) {
            version = "3.7";
        } else {
            version = "3.5";
        }

        params.put("apiVer", version);
        params.put("ENCODE_DATA", DataEncoder.encode(postData));
        try {
            String sign = DataEncoder.sign(postData);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Same encoded payload and signature as getVersionedParams but without apiVer; the user-info
     * sender uses this body.
     */
    public static Map<String, String> getSignedParams(String postData) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ENCODE_DATA", DataEncoder.encode(postData));
        try {
            String sign = DataEncoder.sign(postData);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Raw-typed wrapper; the StringRequest override returns its result as Map<String, String>.
     */
    public static Map versionedParams(String postData) {
        return getVersionedParams(postData);
    }

    public static Map signedParams(String postData) {
        return getSignedParams(postData);
    }

    public static Object sendVersionedRequest(Context ctx, String urlString, String postData) {
        return sendVersionedRequestSync(ctx, urlString, postData);
    }

    /**
     * Used by the user-info sender; posts the body from signedParams.
     */
    public static Object sendEventRequest(Context ctx, String urlString, String postData) {
        return sendEventRequestSync(ctx, urlString, postData);
    }

    /**
     * Posts the versioned body as form parameters through Volley and blocks the calling thread
     * until a response or an error arrives. Returns the response string, or null on a Volley error
     * or an interruption.
     */
    public static Object sendVersionedRequestSync(final Context ctx, final String urlString, final String postData) {
        Object result = null;

        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest request = new StringRequest(
                Request.Method.POST,
                urlString,
                future,
                future
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                // Params are built when Volley encodes the body, so postData is encoded and signed
                // at that point rather than when the request is created.
                return versionedParams(postData);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Headers carry the app id under a key produced by DateFormatter.decode, and the
                // package name under pkg.
                params.put(DateFormatter.decode("ditbd"), config.getAppId());
                params.put("pkg", DeviceInfo.getPackageName(ctx));
                return params;
            }

        };
        request.setTag("NDStatisticsThread");
        // A 5000 ms timeout with no retries and no backoff means a slow server fails after a
        // single attempt of about 5 s.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 0, 0);
        request.setRetryPolicy(retryPolicy);

        VolleySingleton.getInstance(ctx).addToRequestQueue(request);

        try {
            // An interruption restores the thread's interrupt flag and leaves the result null; an
            // ExecutionException wraps the Volley error and also leaves it null.
            result = future.get(); // this will block
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same blocking POST as sendVersionedRequestSync, differing only in building the body with
     * signedParams.
     */
    public static Object sendEventRequestSync(final Context ctx, final String urlString, final String postData) {
        Object result = null;

        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest request = new StringRequest(
                Request.Method.POST,
                urlString,
                future,
                future
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                return signedParams(postData);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(DateFormatter.decode("ditbd"), config.getAppId());
                params.put("pkg", DeviceInfo.getPackageName(ctx));
                return params;
            }

        };
        request.setTag("NDStatisticsThread");
        // Same single 5 s attempt as the event request.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 0, 0);
        request.setRetryPolicy(retryPolicy);

        VolleySingleton.getInstance(ctx).addToRequestQueue(request);

        try {
            result = future.get(); // this will block
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Settings for the helper. Most setters return this for chaining, but setExtraTag and
     * setUserHost return nothing, so they must be called as separate statements.
     */
    public static class Config {

        public String channel;
        public String sourceChannel;
        public String eventHost;
        public String userHost;
        public String appId;
        /**
         * Sent as _chnl_ab: as an empty string in event payloads when it is null, and as null in
         * user extra info when it is null or empty.
         */
        public String extraTag;
        /**
         * Read only through the static isLogEnabled, whose result initEventReporter passes to
         * Logger.
         */
        public boolean logEnabled;
        public String originChannel;
        /**
         * Optional extra keys merged into baseInfo; there is no setter, so it is assigned through
         * the public field.
         */
        public JSONObject extraParams;


        public static boolean isLogEnabled(Config config) {
            return config.logEnabled;
        }

        public Config setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Config setOriginChannel(String originChannel) {
            this.originChannel = originChannel;
            return this;
        }

        public String getOriginChannel() {
            return originChannel;
        }

        public Config setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public String getChannel() {
            return channel;
        }

        public Config setSourceChannel(String sourceChannel) {
            this.sourceChannel = sourceChannel;
            return this;
        }

        public Config setEventHost(String eventHost) {
            this.eventHost = eventHost;
            return this;
        }

        public String getEventHost() {
            return eventHost;
        }

        public Config setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public String getExtraTag() {
            return extraTag;
        }

        public void setExtraTag(String extraTag) {
            this.extraTag = extraTag;
        }

        public JSONObject getExtraParams() {
            return extraParams;
        }

        public void setUserHost(String userHost) {
            this.userHost = userHost;
        }

        public String getUserHost() {
            return userHost;
        }
    }


    /**
     * Compares the saved version with the current app version and records why an upload is needed:
     * triggerType 1 when none is saved yet, 5 when they differ. For example, saved "1.2" and
     * current "1.3" sets 5 and returns true; equal versions leave triggerType untouched and return
     * false.
     */
    public static boolean hasVersionChanged(Context context) {
        String savedVersion = getSavedVersion(context);
        String currentVersion = SystemInformation.getInstance(context).getAppVersion();
        if (savedVersion == null) {
            triggerType = 1;
            return true;
        }
        if (!savedVersion.equals(currentVersion)) {
            triggerType = 5;
            return true;
        }
        return false;
    }

    public static boolean checkVersionChanged(Context context) {
        return hasVersionChanged(context);
    }


    /**
     * Writes the current version only when it is missing or different, so an upload with an
     * unchanged version causes no prefs write.
     */
    public static void saveVersion(Context context) {
        String savedVersion = getSavedVersion(context);
        String currentVersion = SystemInformation.getInstance(context).getAppVersion();
        if (savedVersion == null || !savedVersion.equals(currentVersion)) {
            saveSavedVersion(context, currentVersion);
        }
    }

    public static void storeVersion(Context context) {
        saveVersion(context);
    }

    /**
     * Prefs are cached statically from the first context; the key holds the app version saved
     * after the last completed upload.
     */
    public static String getSavedVersion(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_StatisticHelper", Context.MODE_PRIVATE);
        }
        String savedVersion = prefs.getString("Request_Version_Key", null);
        return savedVersion;
    }

    public static void saveSavedVersion(Context context, String savedVersion) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_StatisticHelper", Context.MODE_PRIVATE);
        }
        // apply writes to disk asynchronously but updates the in-memory value at once, so a check
        // right afterwards already sees the new version.
        prefs.edit().putString("Request_Version_Key", savedVersion).apply();
    }

    public static JSONObject getBaseInfo() {
        return baseInfo;
    }

    public static String valueOrNull(String value) {
        return nonEmptyOrNull(value);
    }

    /**
     * Maps both null and the empty string to null; any other string, including whitespace, is
     * returned unchanged.
     */
    public static String nonEmptyOrNull(String value) {
        if (value == null || "".equals(value)) {
            return null;
        }
        return value;
    }

    public static JSONObject getPendingEvents() {
        return pendingEvents;
    }

    /**
     * Sets the field to null rather than emptying it, so readers must null-check, as the
     * extra-info supplier does.
     */
    public static void clearPendingEvents() {
        pendingEvents = null;
    }

    public static void resetPendingEvents() {
        clearPendingEvents();
    }

    public static void loadServerInfo() {
        serverInfo = GlobalInfo.getInstance().getBaseInfo();
    }

    public static int getTriggerType() {
        return triggerType;
    }

    public static void clearTriggerType() {
        triggerType = 0;
    }

    public static void resetTriggerType() {
        clearTriggerType();
    }

    /**
     * Both logInfo and logDebug write at info level under the NDStatisticHelper tag.
     */
    public static void logInfo(String debug) {
        logDebug(debug);
    }

    public static void logDebug(String debug) {
        Logger.logInfo("NDStatisticHelper", debug);
    }

    /**
     * User-report messages use a separate tag so they can be filtered apart from event logs.
     */
    public static void logUserInfo(String info) {
        Logger.logInfo("NDStatisticHelper【User Info】", info);
    }

    public static Integer getTimeout() {
        return timeout;
    }

    /**
     * Setting a value here before the first request stops the timeout provider from applying its
     * 30000 default.
     */
    public static Integer setTimeout(Integer value) {
        timeout = value;
        return value;
    }

    public static JSONObject setUserInfo(JSONObject info) {
        userInfo = info;
        return info;
    }
}
