/*
 * Holds the shared networking state: request header, user id, Retrofit instance and a network
 * availability flag. login builds a fresh RequestHeader and sends it through SdkBridge. A parsed
 * LoginBean then has its token stored by updateHeader, which notifies listeners queued by
 * whenHeaderReady. decodeResponse decrypts replies with the header's AES key and IV, so a header
 * must be set first; outgoing data is URL-encoded and passed through ServiceBridge.
 * isNetworkConnected prefers the flag kept by registerNetworkCallback and otherwise queries
 * ConnectivityManager, and Retrofit takes the userId value as its base URL.
 */
package com.model.base.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.ads.ResultCallback;
import app.ads.SdkBridge;
import app.lifecycle.ServiceCache;
import app.task.AesCipher;
import task.AppIdProvider;
import app.task.JsonUtils;
import app.task.LocaleUtil;
import app.task.Logger;
import app.task.ServiceBridge;

import com.model.base.BaseApp;
import com.model.base.bean.LoginBean;
import com.model.base.bean.RequestComBody;
import com.model.base.bean.RequestHeader;
import com.model.base.bean.ResponseComBody;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;

import callback.RequestCallback;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ComRequestManager {
    public static String logTag = "AppComRequest";
    /**
     * Listeners waiting for a header; nothing removes them, so every later updateHeader call
     * notifies all of them again.
     */
    public ArrayList<HeaderListener> headerListeners = new ArrayList<>();
    //请求头
    public RequestHeader requestHeader;
    public String userId;
    public Retrofit retrofit;
    public static volatile ComRequestManager instance;
    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback networkCallback = null;
    /**
     * Boxed so that null means no default-network callback has reported yet; after that it holds
     * the last onAvailable/onLost result.
     */
    public Boolean networkAvailable;

    public ComRequestManager() {

    }


    public static ComRequestManager getInstance() {
        if (instance == null) {
            synchronized (ComRequestManager.class) {
                if (instance == null) {
                    instance = new ComRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Logs only in debug builds, and drops null or empty tags and messages. Long text goes out in
     * 3072-character pieces, e.g. 7000 characters become pieces of 3072, 3072 and 856.
     */
    public void logChunked(String tag, String longMessage) {
        if (!Logger.isDebugEnabled()) return;

        if (tag == null || tag.length() == 0 || longMessage == null || longMessage.length() == 0) {
            return;
        }

        long maxLogSize = 1024 * 3;
        if (longMessage.length() <= maxLogSize) {
            Logger.logDebug(tag, longMessage);
        } else {
            for (; longMessage.length() > maxLogSize; ) {
                String temp = longMessage.substring(0, (int) maxLogSize);
                Logger.logDebug(tag, temp);
                longMessage = longMessage.substring((int) maxLogSize);
            }
            Logger.logDebug(tag, longMessage);
        }
    }

    /**
     * Parses the raw string body into ResponseComBody and replaces its data field with the text
     * decrypted using the current header's key and IV. Any exception is printed and turned into a
     * null result, including the one raised when parsing yields null or when data is present but
     * requestHeader is unset.
     */
    public ResponseComBody decodeResponse(Response<String> response) {

        ResponseComBody responseBean = null;
        String responseJson = response.body();
        try {
            responseBean = JsonUtils.fromJson(responseJson, ResponseComBody.class);
            //解密
            if (!TextUtils.isEmpty(responseBean.data)) {
                String decodeJson = AesCipher.decryptLegacy(responseBean.data, requestHeader.aesKey, requestHeader.aesIV);
                Logger.logDebug(logTag, "decodeJson:" + decodeJson);
                responseBean.data = decodeJson;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return responseBean;
    }

    /**
     * URL-encodes the data as UTF-8, passes it to ServiceBridge, and serializes the result into
     * the encode_data field of a JSON body. Null data makes URLEncoder throw, and that or any
     * other failure yields null.
     */
    public String buildEncryptedBody(String data) {
        RequestComBody encryptBody;//装在到body中的 data、type实体类

        try {
            String encryptUrlJson = URLEncoder.encode(data, "UTF-8");
            //将data字段加密
            String encryptData = ServiceBridge.getFromService(encryptUrlJson);

            encryptBody = new RequestComBody();
            encryptBody.encode_data = encryptData;//放入body中
            return JsonUtils.toJson(encryptBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same encoding as buildEncryptedBody, but returns the bare result without the JSON wrapper;
     * null on failure.
     */
    public String encryptParam(String data) {
        String encryptData = null;
        try {
            String encryptUrlJson = URLEncoder.encode(data, "UTF-8");
            //将data字段加密
            encryptData = ServiceBridge.getFromService(encryptUrlJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptData;
    }

    /**
     * Built once from the userId value current at first use; later changes to userId do not
     * rebuild it.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            initRetrofit(userId);
        }
        return retrofit;
    }

    //header准备好
    public void updateHeader(String userId, String token, RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
        this.requestHeader.token = token;
        this.userId = userId;
        for (HeaderListener listener : headerListeners) {
            if (null != listener) {
                listener.onHeaderReady(userId, this.requestHeader);
            }
        }
    }

    /**
     * Does nothing once retrofit exists. In debug builds each HTTP log line is URL-decoded and
     * logged in chunks, and decoding errors are only printed. The scalars converter is registered
     * before Gson so that String responses, such as those decodeResponse reads, arrive raw instead
     * of being parsed as JSON. Retrofit rejects a base URL that is not http(s) or whose path lacks
     * a trailing slash.
     */
    public final void initRetrofit(String userId) {
        if (null == this.retrofit) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            //设置网络日志打印
            if (Logger.isDebugEnabled()) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        try {
                            String logStr = URLDecoder.decode(message, "utf-8");
                            logChunked(logTag, logStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                //打印请求body日志
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                client.addInterceptor(loggingInterceptor);
            }

            //构建retrofit
            retrofit = new Retrofit.Builder().baseUrl(userId)//设置域名
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client.build())
                    .build();
        }
    }

    /**
     * A value reported by the network callback wins. Otherwise, on API 23+ the active network
     * counts only if it has Wi-Fi, cellular, Ethernet or VPN transport; older versions need a
     * connected NetworkInfo. Any exception reads as offline.
     */
    public boolean isNetworkConnected(Context context) {
        if (networkAvailable != null) return networkAvailable;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                // Capabilities are null when there is no active network, which reads as offline.
                return capabilities != null && (
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                );
            } else {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                return activeNetwork != null &&
                        activeNetwork.isConnected() &&
                        activeNetwork.getState() == NetworkInfo.State.CONNECTED;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 这里直接进行登录操作
     */
    public void login(String userId, String version, String chnl, String aesIV, String aesKey, ResultCallback<LoginBean> callback) {
        // Replaces userId and the whole header before the request goes out; the token is only
        // filled in after a successful reply.
        this.userId = userId;
        //为token构建请求头
        this.requestHeader = new RequestHeader();
        this.requestHeader.appid = AppIdProvider.getInstance().getAppId(BaseApp.app());
        this.requestHeader.chnl = chnl;
        this.requestHeader.lang = LocaleUtil.getLocaleString();
        this.requestHeader.ver = version;
        this.requestHeader.aesIV = aesIV;
        this.requestHeader.aesKey = aesKey;
        this.requestHeader.newencrypt = 1;
        SdkBridge sdkBridge = ServiceCache.getInstance().getService(SdkBridge.class);
        // Without SdkBridge the method returns and the callback is never invoked.
        if (sdkBridge == null) return;
        sdkBridge.sendRequest(requestHeader, new RequestCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(String data) {
                // The callback gets null on failure, on empty data, on a parse error, or when
                // parsing yields no bean.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        LoginBean loginBean = JsonUtils.getGson().fromJson(data, LoginBean.class);
                        if (loginBean != null) {
                            // Reads the fields at reply time, so the header and user id current
                            // then receive the token.
                            updateHeader(ComRequestManager.this.userId, loginBean.token, requestHeader);
                        }
                        if (callback != null) {
                            callback.onResult(loginBean);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        });
    }

    /**
     * Only API 24+ registers a default-network callback; below that networkAvailable stays null,
     * and isNetworkConnected queries the system every time. Capability changes are only logged.
     */
    public void registerNetworkCallback(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    Log.e("App-NetWork", "def -> onAvailable");
                    ComRequestManager.this.networkAvailable = true;
                }

                @Override
                public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    Log.e("App-NetWork", "def -> onCapabilitiesChanged");
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    Log.e("App-NetWork", "def -> onLost");
                    ComRequestManager.this.networkAvailable = false;
                }
            };
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }
    }

    public interface HeaderListener {
        void onHeaderReady(String userId, RequestHeader header);
    }

    /**
     * Calls back at once when a header and a non-empty user id exist; otherwise queues the
     * listener once, using equals to detect duplicates.
     */
    public void whenHeaderReady(HeaderListener listener) {
        if (requestHeader != null && !TextUtils.isEmpty(this.userId)) {
            listener.onHeaderReady(userId, requestHeader);
        } else if (!headerListeners.contains(listener)) {
            headerListeners.add(listener);
        }
    }

    /**
     * Only removes a callback that was registered; the fields keep their values afterwards.
     */
    public void unregisterNetworkCallback() {
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }
}
