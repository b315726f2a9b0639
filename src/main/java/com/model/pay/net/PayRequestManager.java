/*
 * Keeps the credentials that payment requests need, a RequestHeader and a user token, and forwards
 * each call to PayNetClient only after checkHeader passes. setCredentials must run before any
 * request. Until it does, every call fails through its callback with code -100, except
 * reportFailure, which is dropped silently. The stored header is what PayNetClient sends;
 * userToken is only tested for emptiness here and is never passed on.
 */
package com.model.pay.net;

import android.text.TextUtils;

import com.model.base.bean.RequestHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import callback.RequestCallback;

public class PayRequestManager {

    public static PayRequestManager instance;
    /**
     * Set only by setCredentials and passed unchanged to every PayNetClient request, so the token
     * sent is this header's token field.
     */
    public RequestHeader header;
    public String userToken;
    public Map<String, String> params = new HashMap<>();

    public static PayRequestManager getInstance() {
        if (instance == null) {
            synchronized (PayRequestManager.class) {
                if (instance == null) {
                    instance = new PayRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces both values together; a null header or an empty token makes every later request
     * fail with -100.
     */
    public void setCredentials(String userToken, RequestHeader header) {
        this.header = header;
        this.userToken = userToken;
    }

    /**
     * Returns false and reports -100 when the header is null or the token is null or empty; with a
     * null callback it just returns false.
     */
    public boolean checkHeader(RequestCallback callback) {
        if (header == null || TextUtils.isEmpty(userToken)) {
            if (callback != null) {
                callback.onFailure(-100, "header is null");
            }
            return false;
        }
        return true;
    }

    //  创建订单
    public void createOrder(String out_goods_id, RequestCallback callback) {
        // createOrder, verifyPurchase and replenishGoods hand the caller's callback directly to
        // PayNetClient.
        if (checkHeader(callback)) {
            PayNetClient.getInstance().createOrder(header, out_goods_id, callback);
        }
    }

    public void queryOrders(RequestCallback callback) {
        if (checkHeader(callback)) {
            // Wraps the caller's callback in one that forwards data and failures unchanged and
            // skips the call when the caller's callback is null.
            PayNetClient.getInstance().queryOrders(header, new RequestCallback() {
                @Override
                public void onSuccess(String data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    if (callback != null) {
                        callback.onFailure(code, errorMessage);
                    }
                }
            });
        }
    }

    // 验证订单
    public void verifyPurchase(String order_id, String token, RequestCallback callback) {
        if (checkHeader(callback)) {
            PayNetClient.getInstance().verifyPurchase(header, order_id, token, callback);
        }
    }

    public void replenishGoods(ArrayList<PayRequestRelenishBody.Goods> goods_list, RequestCallback callback) {
        if (checkHeader(callback)) {
            PayNetClient.getInstance().replenishGoods(header, goods_list, callback);
        }
    }

    // 支付失败上报
    public void reportFailure(String order_id, int errNo, String errMsg) {
        // Passing null to checkHeader means missing credentials skip the report with no signal,
        // and the empty callback discards the result.
        if (checkHeader(null)) {
            PayNetClient.getInstance().reportFailure(header, order_id, errNo, errMsg, new RequestCallback() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFailure(int code, String errorMessage) {

                }
            });
        }
    }
}
