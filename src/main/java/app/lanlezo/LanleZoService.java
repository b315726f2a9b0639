/*
 * Builds encrypted requests for coloring-gallery data and returns decrypted response strings. Each
 * request method starts from buildCommonParams, adds its own fields, serializes the map to JSON
 * and sends it encrypted by Analytics.encrypt as the ENCODE_DATA body field, through the
 * LanleZoApi created from a Retrofit instance that is built lazily. decryptingCallback adapts the
 * Retrofit callback to a ResultCallback<String>: a successful body is decrypted on the ThreadPool,
 * and a network failure, unsuccessful status or decryption exception yields null. The Retrofit and
 * API objects are built on first use and reused afterwards.
 */
package app.lanlezo;

import androidx.annotation.NonNull;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import app.analytics.Analytics;
import app.assets.AssetLoader;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import app.task.AesCipher;
import app.task.AppVersionHelper;
import app.task.DeviceId;
import app.task.JsonUtils;
import app.task.LaunchStats;
import app.task.LocaleUtil;
import app.task.Logger;
import app.task.ThreadPool;

import com.model.base.BaseApp;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.ads.ResultCallback;

/**
 * 填色图库网络请求服务
 * 负责获取填色图库列表
 */
public class LanleZoService {
    public static LanleZoService instance;
    /**
     * Built once by initRetrofit; once it exists, base URLs passed to getRetrofit no longer have
     * any effect.
     */
    public Retrofit retrofit;
    /**
     * Created on the first getApiService call.
     */
    public LanleZoApi api;

    /**
     * Same double-checked lazy singleton as LanleZoCache.
     */
    public static LanleZoService getInstance() {
        if (instance == null) {
            synchronized (LanleZoService.class) {
                if (instance == null) {
                    instance = new LanleZoService();
                }
            }
        }
        return instance;
    }

    /**
     * Turns a Retrofit Callback<String> into one that reports a decrypted string, or null on any
     * failure, to the given ResultCallback.
     */
    public Callback<String> decryptingCallback(final ResultCallback<String> callback) {
        return new Callback<String>() {
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull final Response<String> response) {
                if (response.isSuccessful()) {
                    // Decryption runs on ThreadPool, so callback.onResult is invoked from a pool
                    // thread, not the thread Retrofit delivered the response on.
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The key comes from the loadJsonAES asset parameter and the third
                                // argument is a fixed 16-character string; any exception here
                                // becomes a null result.
                                String result = AesCipher.decryptWithFallback(
                                        response.body(),
                                        AssetLoader.getInstance().getParam("loadJsonAES"),
                                        "0000000000000000");
                                if (callback != null) {
                                    callback.onResult(result);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onResult(null);
                                }
                            }
                        }
                    });
                } else {
                    // Responses outside the 2xx range yield null without attempting decryption.
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        };
    }

    /**
     * Returns a new map on each call, so callers can add or overwrite fields such as group without
     * touching other requests.
     */
    public HashMap<String, Object> buildCommonParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", DeviceId.getDeviceId());
        params.put("os", "android");
        params.put("apiVer", "3.0");
        params.put("accountId", 2);
        params.put("state", 1);
        params.put("appVer", AppVersionHelper.getInstance().getVersionName(BaseApp.app()));
        params.put("packageName", BaseApp.app().getPackageName());
        params.put("dbtId", Analytics.getDbtId());
        // Upper-casing with Locale.ENGLISH avoids locale-specific case rules, such as the Turkish
        // dotted i.
        params.put("countryCode", LocaleUtil.getCountryCode(BaseApp.app()).toUpperCase(Locale.ENGLISH));
        params.put("group", 0);
        int launchDays = LaunchStats.getInstance(BaseApp.app()).getLaunchDays(BaseApp.app());
        params.put("pushDay", launchDays);
        return params;
    }

    /**
     * Prints nothing unless debug logging is on and both tag and msg are non-empty. Longer
     * messages go out in chunks of at most 3072 characters: a 7000-character message prints 3072,
     * 3072 and then 856.
     */
    public void logLong(String tag, String msg) {
        if (!Logger.debugEnabled) return;
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0)
            return;

        long segmentSize = 3 * 1024;
        long length = msg.length();

        if (length <= segmentSize) {// 长度小于等于限制直接输出
            Logger.logDebug(tag, msg);
        } else {
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, (int) segmentSize);
                msg = msg.substring((int) segmentSize);
                Logger.logDebug(tag, logContent);
            }
            Logger.logDebug(tag, msg);// 打印剩余日志
        }
    }

    public void requestMaterials(int appGroupId, int groupId, int page, int count,
                                 ResultCallback<String> callback) {
        // Adds appGroupId, pageNum and pageSize to the common fields and sends them through
        // fetchGroupMaterials.
        Map<String, Object> params = buildCommonParams();
        params.put("appGroupId", appGroupId);
        params.put("pageNum", page);
        params.put("pageSize", count);
        String json = JsonUtils.toJson(params);
        HashMap<String, String> body = new HashMap<>();
        body.put("ENCODE_DATA", Analytics.encrypt(json));
        getApiService().fetchGroupMaterials(body).enqueue(decryptingCallback(callback));
    }

    /**
     * 请求图库列表
     */
    public void requestGroupList(int appGroupId, ResultCallback<String> callback) {
        Map<String, Object> params = buildCommonParams();
        // For app group 736 the group field is changed from 0 to 1; all other app groups send 0.
        if (appGroupId == 736) {
            params.put("group", 1);
        }
        params.put("appGroupId", appGroupId);
        String json = JsonUtils.toJson(params);
        HashMap<String, String> body = new HashMap<>();
        body.put("ENCODE_DATA", Analytics.encrypt(json));
        getApiService().fetchGroups(body).enqueue(decryptingCallback(callback));
    }

    public void requestAppGroup(int appGroupId, ResultCallback<String> callback) {
        Map<String, Object> params = buildCommonParams();
        params.put("appGroupId", appGroupId);
        String json = JsonUtils.toJson(params);
        HashMap<String, String> body = new HashMap<>();
        body.put("ENCODE_DATA", Analytics.encrypt(json));
        // Only appGroupId is added to the common fields before calling fetchMainGroups.
        getApiService().fetchMainGroups(body).enqueue(decryptingCallback(callback));
    }

    /**
     * Adds groupId, paging fields and isRecommend set to false, then sends them through
     * fetchMainSortMaterials.
     */
    public void requestRecommendGroups(int appGroupId, int groupId, int page, int count, ResultCallback<String> callback) {
        Map<String, Object> params = buildCommonParams();
        params.put("appGroupId", appGroupId);
        params.put("groupId", groupId);
        params.put("pageNum", page);
        params.put("pageSize", count);
        params.put("isRecommend", false);
        String json = JsonUtils.toJson(params);
        HashMap<String, String> body = new HashMap<>();
        body.put("ENCODE_DATA", Analytics.encrypt(json));
        getApiService().fetchMainSortMaterials(body).enqueue(decryptingCallback(callback));
    }

    public Retrofit getRetrofit(String baseUrl) {
        if (retrofit == null) {
            initRetrofit(baseUrl);
        }
        return retrofit;
    }

    public LanleZoApi getApiService() {
        if (api == null) {
            // The base URL is read from the loadJsonUrl asset parameter only when api is first
            // created.
            api = getRetrofit(AssetLoader.getInstance().getParam("loadJsonUrl"))
                    .create(LanleZoApi.class);
        }
        return api;
    }

    public final void initRetrofit(String baseUrl) {
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Body-level HTTP logging is attached only if debug logging is on when Retrofit is
            // first built. Each logged line is URL-decoded and passed to logLong; a decode failure
            // only prints its stack trace.
            if (Logger.debugEnabled) {
                HttpLoggingInterceptor log = new HttpLoggingInterceptor(
                        new HttpLoggingInterceptor.Logger() {
                            @Override
                            public void log(String message) {
                                try {
                                    String s = URLDecoder.decode(message, "utf-8");
                                    logLong("AppRequestMaterial", s);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                log.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(log);
            }

            // The scalars converter is registered before Gson, and Retrofit uses the first
            // converter that accepts a type, so String requests and responses, such as the
            // Call<String> handled by decryptingCallback, stay raw text instead of being parsed as
            // JSON.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();
        }
    }
}
