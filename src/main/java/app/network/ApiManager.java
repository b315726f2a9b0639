/*
 * Lazily built singleton that sends ad requests through Retrofit. requestAd builds a query string
 * from device and ad parameters and sends it through AdService. It passes the response body
 * through CryptoUtil.decryptIfNeeded and hands the result or an error to a RequestCallback.
 * getService builds the Retrofit client on first use from the adApiUrl parameter, adding a
 * body-level logging interceptor only when debug logging is on. Logged lines are URL-decoded and
 * split by logChunked.
 */
package app.network;

import android.content.Context;

import app.ads2.AdParamsUtil;
import app.assets.AssetLoader;
import app.ads2.CryptoUtil;
import callback.RequestCallback;
import app.task.Logger;

import java.net.URLDecoder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiManager {
    public Retrofit retrofit;
    public AdService service;


    /**
     * Prints long text in 3072-character pieces. Example: 7000 characters are logged as 3072, 3072
     * and 856. Nothing is logged when debug is off or when either argument is null or empty.
     */
    public void logChunked(String tag, String methodName) {

        if (!Logger.debugEnabled) return;

        if (tag == null || tag.length() == 0 || methodName == null || methodName.length() == 0)
            return;

        long segmentSize = 3072;
        long length = methodName.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            Logger.logDebug(tag, methodName);
        } else {
            while (methodName.length() > segmentSize) {// 循环分段打印日志
                String logContent = methodName.substring(0, (int) segmentSize);
                methodName = methodName.substring((int) segmentSize);
                Logger.logDebug(tag, logContent);
            }
            Logger.logDebug(tag, methodName);// 打印剩余日志
        }
    }

    public ApiManager() {

    }

    public static ApiManager getInstance() {
        return ApiManager.Holder.instance;
    }

    /**
     * The JVM creates instance no earlier than the first access to Holder, which getInstance
     * triggers.
     */
    public static class Holder {
        public static ApiManager instance = new ApiManager();
    }

    public final AdService getService() {
        ensureRetrofit();
        if (service == null) {
            service = retrofit.create(AdService.class);
        }
        return service;
    }

    public final void ensureRetrofit() {
        // Built once. The base URL and whether the logging interceptor is added are fixed at that
        // point, so later changes to adApiUrl or to debug mode do not affect this instance.
        if (retrofit == null) {
            OkHttpClient.Builder b = new OkHttpClient.Builder();
            if (Logger.debugEnabled) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        try {
                            String text = URLDecoder.decode(message,
                                    "utf-8");
                            logChunked("ApiAdManager-NetHelper", text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                b.addInterceptor(interceptor);
            }
            // The scalars converter is added before Gson, and Retrofit uses the first converter
            // that accepts a type, so String bodies are read as raw text.
            retrofit = new Retrofit.Builder().baseUrl(AssetLoader.getInstance().getParam("adApiUrl")).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(b.build()).build();
        }
    }

    public void requestAd(Context context, int adType, String adId, String value, final RequestCallback callback) {
        // 1. 构建 Query String 参数
        AdParamsUtil adParamsUtil = new AdParamsUtil();
        adParamsUtil.updateNetworkInfo(context);
        String params = adParamsUtil.buildQueryString(context, adId, adType, value, value);
        Logger.logDebug("ApiAdManager-NetHelper", "encodeString params : " + params);

        // 2. 发起网络请求
        getService().requestAds(params).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.logDebug("ApiAdManager-NetHelper", "onFailure>" + t.getMessage());
                // Transport failures use code -1; HTTP error responses pass on their own status
                // code instead.
                callback.onFailure(-1, t.getMessage());
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body, which Retrofit gives for non-2xx responses, is replaced by an empty
                // string before decryption. The decrypted text is only logged on failure and is
                // passed to onSuccess on a 2xx.
                String responseBody = response.body() != null ? response.body() : "";
                responseBody = CryptoUtil.decryptIfNeeded(responseBody);
                Logger.logDebug("ApiAdManager-NetHelper", "onResponse>" + responseBody);
                if (response.isSuccessful()) {
                    callback.onSuccess(responseBody);
                } else {
                    callback.onFailure(response.code(), response.message());
                }
            }
        });
    }

}
