/*
 * Sends the payment requests through a Retrofit PayApi that is built lazily from
 * ComRequestManager's shared Retrofit instance. Each request method serializes a body object to
 * JSON and encrypts it with a ComRequestManager helper. All methods except queryOrders stop with a
 * -110 failure when that result is empty. Otherwise the method enqueues an asynchronous call that
 * carries fields of the given RequestHeader plus device info from DeviceInfoManager. A successful
 * response is decoded by ComRequestManager.decodeResponse and handed to the RequestCallback as one
 * value; PayRequestManager in this package calls these methods with its stored header.
 */
package com.model.pay.net;

import android.text.TextUtils;

import app.task.ChannelManager;
import app.task.DeviceId;
import app.task.JsonUtils;
import app.task.Logger;
import task.AppIdProvider;
import util.DeviceInfoManager;

import com.model.base.BaseApp;
import com.model.base.bean.RequestHeader;
import com.model.base.bean.ResponseComBody;
import com.model.base.manager.ComRequestManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.PayApi;

import callback.RequestCallback;

public class PayNetClient {

    /**
     * Shared instance, null until the first getInstance call.
     */
    public static PayNetClient instance;
    /**
     * Retrofit service proxy, created on the first getApi call and reused by every later request.
     */
    public PayApi api;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner one stops two threads that both saw null from each building an instance.
     */
    public static PayNetClient getInstance() {
        if (instance == null) {
            synchronized (PayNetClient.class) {
                if (instance == null) {
                    instance = new PayNetClient();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the proxy from ComRequestManager's Retrofit on first use, so that Retrofit must be
     * set up before the first request from this class.
     */
    public PayApi getApi() {
        if (api == null) {
            api = ComRequestManager.getInstance().getRetrofit().create(PayApi.class);
        }
        return api;
    }

    /**
     * Encrypts a JSON string through ComRequestManager.buildEncryptedBody; every request method
     * here except login uses this path.
     */
    public final String encryptBody(String body) {
        return ComRequestManager.getInstance().buildEncryptedBody(body);
    }

    /**
     * Turns a JSON string into a request body through ComRequestManager.encryptParam; only login
     * uses this path.
     */
    public final String encodeBody(String encryptBody) {
        return ComRequestManager.getInstance().encryptParam(encryptBody);
    }

    /**
     * 创建订单
     */
    public void createOrder(RequestHeader header, String out_goods_id, RequestCallback callback) {
        // The create-order body holds only the goods id; identity such as token, appid and channel
        // travels as separate parameters taken from the header.
        PayReqeustCreateBody payReqeustCreateBody = new PayReqeustCreateBody();
        payReqeustCreateBody.out_goods_id = out_goods_id;
        String encryptBodyStr = JsonUtils.toJson(payReqeustCreateBody);
        // Writes the unencrypted JSON to the debug log under a fixed tag.
        Logger.logDebug("AppGooglePay8", "加密前" + encryptBodyStr);
        String encodeBody = encryptBody(encryptBodyStr);
        // A null or empty result from encryptBody ends the call here with code -110, and no
        // request is sent.
        if (TextUtils.isEmpty(encodeBody)) {
            if (callback != null) {
                callback.onFailure(-110, "encodeBody is null");
            }
            return;
        }
        // Arguments bind to the PayApi createOrder signature by position, so their order must
        // match that method's parameters; device info is read again for each request.
        getApi().createOrder(header.appid,
                header.chnl,
                header.token,
                header.lang,
                header.apps_id,
                header.platform,
                header.ver,
                header.newencrypt,
                DeviceInfoManager.getInstance().getDeviceInfo(BaseApp.app()),
                encodeBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // For a 2xx status the body is decoded by ComRequestManager; if decoding returns
                // null, the callback still receives onSuccess with null.
                if (response.isSuccessful()) {
                    ResponseComBody body = ComRequestManager.getInstance().decodeResponse(response);
                    if (callback != null) {
                        callback.onSuccess(body != null ? body.data : null);
                    }
                } else {
                    // A non-2xx HTTP status is also reported through onSuccess with null, so
                    // callers must treat null data as a failed call; onFailure carries only
                    // transport errors and the local -110 case.
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion errors arrive here and are reported as code -1 with the
                // throwable's message, which can itself be null.
                if (callback != null) {
                    callback.onFailure(-1, t.getMessage());
                }
            }
        });
    }

    public void queryOrders(RequestHeader header, RequestCallback callback) {
        // The query sends an empty JSON object, encrypted the same way as the other bodies.
        String encryptBodyStr = "{}";
        String encodeBody = encryptBody(encryptBodyStr);
        getApi().queryOrders(header.appid,
                header.chnl,
                header.token,
                header.lang,
                header.apps_id,
                header.platform,
                header.ver,
                header.newencrypt,
                DeviceInfoManager.getInstance().getDeviceInfo(BaseApp.app()),
                encodeBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    ResponseComBody body = ComRequestManager.getInstance().decodeResponse(response);
                    if (callback != null) {
                        callback.onSuccess(body != null ? body.data : null);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(-1, t.getMessage());
                }
            }
        });

    }

    /**
     * 登录
     */
    public void login(RequestHeader header, RequestCallback callback) {
        // Both openid and device_id get the same value from DeviceId, while appid and chnl come
        // from AppIdProvider and ChannelManager rather than from the given header.
        PayReqeustLoginBody payReqeustLoginBody = new PayReqeustLoginBody();
        payReqeustLoginBody.openid = payReqeustLoginBody.device_id = DeviceId.getDeviceId();
        payReqeustLoginBody.appid = AppIdProvider.getInstance().getAppId(BaseApp.app());
        payReqeustLoginBody.chnl = ChannelManager.getInstance().getChannel(BaseApp.app());
        String encryptBodyStr = JsonUtils.toJson(payReqeustLoginBody);

        // Login is the one request encrypted through encodeBody, which calls encryptParam; the
        // empty-result check after it still reports -110.
        String encodeBody = encodeBody(encryptBodyStr);
        if (TextUtils.isEmpty(encodeBody)) {
            if (callback != null) {
                callback.onFailure(-110, "encodeBody is null");
            }
            return;
        }
        // Login sends a shorter parameter list than the other calls: there is no token, apps_id,
        // platform or newencrypt, and a constant 1 is passed as the fifth argument of
        // PayApi.login.
        getApi().login(header.appid,
                header.chnl,
                header.lang,
                header.ver,
                1,
                DeviceInfoManager.getInstance().getDeviceInfo(BaseApp.app()),
                encodeBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    ResponseComBody body = ComRequestManager.getInstance().decodeResponse(response);
                    if (callback != null) {
                        callback.onSuccess(body != null ? body.data : null);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(-1, t.getMessage());
                }
            }
        });
    }

    public void replenishGoods(RequestHeader header, ArrayList<PayRequestRelenishBody.Goods> goods_list, RequestCallback callback) {
        // All goods entries go out in one request, each with its own purchase token and goods id;
        // the list is not checked before it is serialized.
        PayRequestRelenishBody payReqeustVGoogleBody = new PayRequestRelenishBody();
        payReqeustVGoogleBody.goods_list = goods_list;
        String encodeBody = encryptBody(JsonUtils.toJson(payReqeustVGoogleBody));
        if (TextUtils.isEmpty(encodeBody)) {
            if (callback != null) {
                callback.onFailure(-110, "encodeBody is null");
            }
            return;
        }
        getApi().replenishGoods(header.appid,
                header.chnl,
                header.token,
                header.lang,
                header.apps_id,
                header.platform,
                header.ver,
                header.newencrypt,
                DeviceInfoManager.getInstance().getDeviceInfo(BaseApp.app()),
                encodeBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    ResponseComBody body = ComRequestManager.getInstance().decodeResponse(response);
                    if (callback != null) {
                        callback.onSuccess(body != null ? body.data : null);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(-1, t.getMessage());
                }
            }
        });
    }

    public void verifyPurchase(RequestHeader header, String order_id, String token, RequestCallback callback) {
        // The verification body pairs the server order id with the purchase token.
        PayReqeustVGoogleBody payReqeustVGoogleBody = new PayReqeustVGoogleBody();
        payReqeustVGoogleBody.order_id = order_id;
        payReqeustVGoogleBody.token = token;
        String encodeBody = encryptBody(JsonUtils.toJson(payReqeustVGoogleBody));
        if (TextUtils.isEmpty(encodeBody)) {
            if (callback != null) {
                callback.onFailure(-110, "encodeBody is null");
            }
            return;
        }
        getApi().verifyPurchase(header.appid,
                header.chnl,
                header.token,
                header.lang,
                header.apps_id,
                header.platform,
                header.ver,
                header.newencrypt,
                DeviceInfoManager.getInstance().getDeviceInfo(BaseApp.app()),
                encodeBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    ResponseComBody body = ComRequestManager.getInstance().decodeResponse(response);
                    if (callback != null) {
                        // Unlike the other calls, success here passes the decoded body's code
                        // field rather than its data field.
                        callback.onSuccess(body != null ? body.code : null);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(-1, t.getMessage());
                }
            }
        });
    }

    public void reportFailure(RequestHeader header, String order_id, int errNo, String errMsg, RequestCallback callback) {
        // The failure report carries the order id and the error number and message supplied by the
        // caller.
        PayRequestFailReportBody payReqeustVGoogleBody = new PayRequestFailReportBody();
        payReqeustVGoogleBody.order_id = order_id;
        payReqeustVGoogleBody.err_no = errNo;
        payReqeustVGoogleBody.err_msg = errMsg;
        String encodeBody = encryptBody(JsonUtils.toJson(payReqeustVGoogleBody));
        if (TextUtils.isEmpty(encodeBody)) {
            if (callback != null) {
                callback.onFailure(-110, "encodeBody is null");
            }
            return;
        }
        getApi().reportFailure(header.appid,
                header.chnl,
                header.token,
                header.lang,
                header.apps_id,
                header.platform,
                header.ver,
                header.newencrypt,
                DeviceInfoManager.getInstance().getDeviceInfo(BaseApp.app()),
                encodeBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    ResponseComBody body = ComRequestManager.getInstance().decodeResponse(response);
                    if (callback != null) {
                        callback.onSuccess(body != null ? body.data : null);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(-1, t.getMessage());
                }
            }
        });
    }


}
