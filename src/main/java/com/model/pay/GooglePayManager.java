/*
 * Wraps a Play Billing client. init builds the client and connects; once connected, it lists owned
 * one-time ("inapp") purchases and consumes each purchased one that has a token. startConnection
 * queues callbacks in pendingCallbacks. All of them get onComplete once setup succeeds, or
 * onFailure once retryConnection passes maxRetryCount. The connected and connecting flags,
 * retryCount and the pending list are shared by these paths and by the billing listeners. Query
 * and consume results are posted to the activity's UI thread and are dropped if the activity is
 * finishing.
 */
package com.model.pay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.task.Logger;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

public class GooglePayManager {
    /**
     * Set only in init, so init must run before any other method here dereferences it.
     */
    public BillingClient billingClient;
    public Activity activity;
    public Handler handler;
    /**
     * True after a setup returns code 0. It is cleared on disconnect, on listener code -1 or when
     * retries run out.
     */
    public boolean connected = false;
    /**
     * Stays true from a new startConnection until setup succeeds or retries are exhausted. While
     * true, further startConnection calls only queue their callback.
     */
    public boolean connecting = false;
    /**
     * Also scales the retry delay, which is 100 ms times this count.
     */
    public int retryCount = 0; // 当前重试次数
    /**
     * With 10, one initial attempt plus 10 delayed retries are made before the queue is failed.
     */
    public int maxRetryCount = 10; // 最大重试次数

    /**
     * Registered as the client's purchase listener in init. It only logs the purchases and clears
     * connected on code -1 (SERVICE_DISCONNECTED), so the next startConnection opens a new
     * connection.
     */
    public final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            Logger.logDebug("AppGooglePayConsume", "onPurchasesUpdated code:" + result.getResponseCode());
            if (purchases != null && !purchases.isEmpty()) {
                for (Purchase p : purchases) {
                    Logger.logDebug("AppGooglePayConsume", "onPurchasesUpdated purchases:" + p.getOriginalJson());
                }
            }
            if (result.getResponseCode() == -1) {
                // 服务已断开连接
                connected = false;
            }
        }
    };
    // 等待连接结果的回调
    public ArrayList<GooglePayManager2.SimpleCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Calls onComplete on every non-null entry in list order, then clears the list, so a queued
     * request is never answered twice.
     */
    public void runConnectedCallbacks(ArrayList<GooglePayManager2.SimpleCallback> callbacks) {
        Logger.logDebug("AppGooglePayConsume", "actionRunConnected");
        if (!callbacks.isEmpty()) {
            Logger.logDebug("AppGooglePayConsume", "actionRunConnected no isEmpty");
            for (GooglePayManager2.SimpleCallback o : callbacks) {
                if (o != null) {
                    o.onComplete();
                }
            }
            callbacks.clear();
        } else {
            Logger.logDebug("AppGooglePayConsume", "actionRunConnected  isEmpty");
        }
    }

    /**
     * Mirror of runConnectedCallbacks for the give-up path: onFailure on each non-null entry, then
     * clear.
     */
    public void runDisconnectedCallbacks(ArrayList<GooglePayManager2.SimpleCallback> callbacks) {
        if (!callbacks.isEmpty()) {
            for (GooglePayManager2.SimpleCallback o : callbacks) {
                // 判断不为null
                if (o != null) {
                    o.onFailure();
                }
            }
            callbacks.clear();
        }
    }

    /**
     * Queues the callback first, then handles one of three cases. If already connected, the whole
     * queue runs now. If a connection is in progress, the callback just waits in the queue.
     * Otherwise a new connection starts. A null callback only triggers this state check.
     */
    public void startConnection(GooglePayManager2.SimpleCallback callback) {
        // 将请求添加到队列中
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        if (connected) {
            runConnectedCallbacks(pendingCallbacks);
        } else if (connecting) {
            // Each extra request during a connection lowers retryCount by one, floored at 0, which
            // grants the current cycle one more retry; for example, a count of 3 becomes 2, and 0
            // stays 0.
            retryCount--;
            if (retryCount < 0) {
                retryCount = 0;
            }
            Logger.logDebug("AppGooglePayConsume", "retrying... count:" + retryCount);
        } else {
            // A fresh connection gets the full maxRetryCount retries.
            retryCount = 0;
            connecting = true;
            Logger.logDebug("AppGooglePayConsume", "startConnection");
            billingClient.startConnection(
                    new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            Logger.logDebug("AppGooglePayConsume", "setupFinished ResponseCod:" + billingResult.getResponseCode());
                            // Code 0 is BillingResponseCode.OK. Any other code enters the delayed
                            // retry cycle with connecting still true, so new requests keep
                            // queueing.
                            if (billingResult.getResponseCode() == 0) {
                                connected = true;
                                connecting = false;
                                runConnectedCallbacks(pendingCallbacks);
                            } else {
                                retryConnection();
                            }
                        }
                        @Override
                        public void onBillingServiceDisconnected() {
                            Logger.logDebug("AppGooglePayConsume", "Disconnected");
                            // Losing the service after setup drops connected and enters the same
                            // retry cycle as a failed setup. retryCount is not reset here.
                            connected = false;
                            retryConnection();
                        }
                    });
        }
    }

    /**
     * Consumes the purchase by its token asynchronously. The result arrives on the UI thread as
     * onSuccess for code 0 or onError otherwise. callback may be null.
     */
    public void consumePurchase(Purchase purchase, final GooglePayManager2.SuccessCallback callback) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {

            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == 0) {
                    Logger.logDebug("AppGooglePayConsume", "onConsumeResponse true");
                    // When the activity is finishing, the caller receives neither success nor
                    // error.
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } else {
                    Logger.logDebug("AppGooglePayConsume", "onConsumeResponse false:" + billingResult.getResponseCode());
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
                }
            }
        };
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * Consuming makes a one-time product purchasable again. Purchases that are pending or have no
     * token are skipped, a failed query is ignored, and per-purchase results are only logged.
     */
    public void consumeUnconsumedPurchases() {
        queryPurchases(
                "inapp",
                new GooglePayManager2.PurchaseQueryCallback() {
                    @Override
                    public void onPurchases(List<Purchase> purchases) {
                        for (Purchase purchase : purchases) {
                            Logger.logDebug("AppGooglePayConsume", "initInApp list purchase:" + purchase.getOriginalJson());
                            // Only the first product id is read, for the log lines below. It is
                            // read before the state check, so this also runs for skipped
                            // purchases.
                            String productId = purchase.getProducts().get(0);
                            // State 1 is PurchaseState.PURCHASED, so pending purchases are left
                            // unconsumed.
                            if (TextUtils.isEmpty(purchase.getPurchaseToken()) || purchase.getPurchaseState() != 1) {
                                continue;
                            }
                            consumePurchase(
                                    purchase,
                                    new GooglePayManager2.SuccessCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Logger.logDebug("AppGooglePayConsume", "consume onSuccess:" + productId);
                                        }

                                        @Override
                                        public void onError() {
                                            Logger.logDebug("AppGooglePayConsume", "consume onFail:" + productId);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(int responseCode) {
                    }
                });
    }

    /**
     * Stores the activity and handler, builds the client with pending purchases enabled and
     * purchasesUpdatedListener, then connects. On success it runs the consume pass. On giving up
     * it only logs.
     */
    public void init(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        startConnection(
                new GooglePayManager2.SimpleCallback() {
                    @Override
                    public void onComplete() {
                        Logger.logDebug("AppGooglePayConsume", "queryProductDetailsAsync...onConnect threadName：" + Thread.currentThread().getName());
                        // 消耗未消耗的商品
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                consumeUnconsumedPurchases();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        Logger.logDebug("AppGooglePayConsume", "queryProductDetailsAsync... onDisconnect");
                    }
                });
    }

    /**
     * Hands the owned purchases of productType to callback.onPurchases on the UI thread for code
     * 0, or the response code to onError otherwise. It does not check the connection state itself,
     * and it delivers nothing when the activity is finishing.
     */
    public void queryPurchases(String productType, GooglePayManager2.PurchaseQueryCallback callback) {
        Logger.logDebug("AppGooglePayConsume", "queryPurchasesAsync productType：" + productType);
        // 异步执行，结果会通过回调返回
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams
                        .newBuilder()
                        .setProductType(productType) // "inapp" 或 "subs"
                        .build();
        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        Logger.logDebug("AppGooglePayConsume", "queryPurchasesAsync code :" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == 0) {
                            if (activity.isFinishing()) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // 回调
                                        callback.onPurchases(list);
                                    }
                                }
                            });
                        } else {
                            Logger.logDebug("AppGooglePayConsume", "queryPurchasesAsync error");
                            if (activity.isFinishing()) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // 回调
                                        callback.onError(billingResult.getResponseCode());
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Counts the attempt. Past maxRetryCount, it marks the manager idle and fails every queued
     * callback. Otherwise it reconnects after a delay that grows linearly. With a max of 10,
     * retries 1 to 10 wait 100, 200, …, 1000 ms (5.5 s in total), and the eleventh failure gives
     * up.
     */
    public void retryConnection() {
        retryCount++;
        Logger.logDebug("AppGooglePayConsume", "retryConnection retryCount:" + retryCount);
        if (retryCount > maxRetryCount) {
            // With connecting cleared, the next startConnection begins a fresh attempt, and its
            // retryCount is reset to 0.
            connected = false;
            connecting = false;
            runDisconnectedCallbacks(pendingCallbacks);
            return;
        }
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Repeats the setup handling without logging. Unlike the first listener, a
                        // disconnect here goes straight to another retry and leaves connected
                        // unchanged.
                        billingClient.startConnection(
                                new BillingClientStateListener() {
                                    @Override
                                    public void onBillingSetupFinished(BillingResult billingResult) {
                                        if (billingResult.getResponseCode() == 0) {
                                            connected = true;
                                            connecting = false;
                                            runConnectedCallbacks(pendingCallbacks);
                                        } else {
                                            retryConnection();
                                        }
                                    }

                                    @Override
                                    public void onBillingServiceDisconnected() {
                                        retryConnection();
                                    }
                                });
                    }
                },
                100L * retryCount);
    }
}
