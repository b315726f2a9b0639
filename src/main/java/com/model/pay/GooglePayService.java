/*
 * Exposes Google Play payments through the generic SdkBridge interface, which @AutoService
 * registers for ServiceLoader discovery. start must run first: it builds the GooglePayStore and a
 * GooglePayManager2 that shares it. Until then the other methods return null, empty results or
 * failures. Each bridge method maps to one payment operation: a status check, a purchased-product
 * lookup, an order lookup, marking consumption, listing unfinished orders, and buying.
 */
package com.model.pay;

import android.app.Activity;
import android.os.Handler;

import app.ads.SdkBridge;
import app.task.Logger;

import com.google.auto.service.AutoService;
import com.model.base.bean.RequestHeader;
import com.model.base.manager.ComRequestManager;
import com.model.pay.net.PayNetClient;
import com.model.pay.net.PayRequestManager;

import dialog.LoadingDialog;

import java.util.ArrayList;

import app.pay.ConfigCallback;
import app.pay.InfoCallback;
import callback.RequestCallback;

@AutoService(SdkBridge.class)
public class GooglePayService implements SdkBridge {
    public Activity activity;
    public GooglePayManager2 payManager;
    public GooglePayStore store;
    public LoadingDialog loadingDialog;

    @Override
    public void start(Activity activity, Handler handler) {
        Logger.logDebug("AppGooglePay8", "init service:");
        this.activity = activity;
        store = new GooglePayStore();
        payManager = new GooglePayManager2(store);
        payManager.initBillingClient(activity, handler);

        // Purchases are restored only once the request header is ready, and only after the uid and
        // header have been handed to PayRequestManager.
        ComRequestManager.getInstance().whenHeaderReady(new ComRequestManager.HeaderListener() {
            @Override
            public void onHeaderReady(String uid, RequestHeader header) {
                PayRequestManager.getInstance().setCredentials(uid, header);
                payManager.restorePurchases();
            }
        });
    }

    @Override
    public void getInfo(String productId, InfoCallback callback) {
        if (payManager == null) {
            if (callback != null) {
                // Without a manager the callback still gets a reply, with empty strings and 0.
                callback.onResult(productId, "", 0, "");
            }
            return;
        }
        Logger.logDebug("AppGooglePay8", "getSubscriptionStatus service:" + productId);
        payManager.checkSubscriptionStatus(productId, callback);
    }

    @Override
    public String getParam(String productId) {
        // Returns the product id back only when a stored buy record for it has buyStatues 29;
        // otherwise it returns null, including before start.
        if (store == null) {
            return null;
        }
        Logger.logDebug("AppGooglePay8", "restoreProduct service:" + productId);
        ArrayList<GooglePayAllBuyInfo.BuyInfo> allBuyInfoList = store.getBuyInfoList();
        if (!allBuyInfoList.isEmpty()) {
            for (GooglePayAllBuyInfo.BuyInfo info : allBuyInfoList) {
                if (info.productId.equals(productId) &&
                        info.buyStatues == 29) {
                    return info.productId;
                }
            }
        }
        return null;
    }

    @Override
    public String getValue(String orderId) {
        if (payManager == null) {
            return null;
        }
        Logger.logDebug("AppGooglePay8", "getProductInfoStatic service:" + orderId);
        // Returns null before start; otherwise it returns whatever payManager.getOrderIdOfProduct
        // gives for the id.
        return payManager.getOrderIdOfProduct(orderId);
    }

    @Override
    public void setUserId(String userId) {
        if (payManager == null) {
            return;
        }
        Logger.logDebug("AppGooglePay8", "buySuccessCallBackFormUser service:" + userId);
        // Forwards the given value to markBuyInfoConsumed; does nothing before start.
        payManager.markBuyInfoConsumed(userId);
    }

    @Override
    public String getVersion() {
        if (store == null) {
            return null;
        }
        Logger.logDebug("AppGooglePay8", "getAllUnFinishOrderID service:");
        // The result is the store's comma-separated orderId:productId list.
        return store.getAllUnFinishOrderIds();
    }

    @Override
    public void fetchConfig(String productId, ConfigCallback callback) {
        Logger.logDebug("AppGooglePay8", "buy service:" + productId);
        if (payManager == null) {
            if (callback != null) {
                callback.onFailure("", "pay error");
            }
            return;
        }

        // A new dialog is shown for each purchase and dismissed by whichever PayCallback method
        // ends it.
        loadingDialog = new LoadingDialog();
        loadingDialog.show(activity, "wait...");
        payManager.buyProduct(productId, new GooglePayManager2.PayCallback() {
            @Override
            public void onSuccess(String orderId) {
                if (callback != null) {
                    callback.onSuccess(orderId);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFailure(msg, "pay error");
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            // onFinish is reported to the caller as a failure with "pay cancel", passing the order
            // id in place of a message.
            @Override
            public void onFinish(String orderId) {
                if (callback != null) {
                    callback.onFailure(orderId, "pay cancel");
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void sendRequest(RequestHeader header, RequestCallback callback) {
        // Login goes straight to PayNetClient and does not need start to have run.
        PayNetClient.getInstance().login(header, callback);
    }

    @Override
    public void onResume() {
        // No action
    }
}
