/*
 * Runs Google Play Billing purchases for the configured products and reconciles them with a server
 * through PayRequestManager. initBillingClient has to run first: it stores the activity and
 * handler, builds the BillingClient with purchaseListener and starts loading product details,
 * retrying on disconnect. buyProduct hands a product to a BuyQueryCallback through
 * queryProductDetailsAsync. Once an order id exists, BuyOrderCallback calls launchBillingFlow,
 * which records a GooglePayCallbackBean in pendingCallbacks keyed by product id. purchaseListener
 * then looks that entry up, verifies the token with the server and fires the PayCallback, or
 * flushes every pending entry on cancel or error. restorePurchases checks owned in-app and
 * subscription purchases, updates GooglePayStore and sends the ones that still need it to the
 * server for replenishment.
 */
package com.model.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.task.DeviceId;
import app.task.JsonUtils;
import app.task.Logger;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.reflect.TypeToken;
import com.model.pay.net.PayReqeustGetResult;
import com.model.pay.net.PayRequestManager;
import com.model.pay.net.PayRequestRelenishBody;
import com.model.pay.net.PayRequestRelenishResult;

import app.task.Logger;
import billing.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.pay.InfoCallback;
import callback.RequestCallback;

public class GooglePayManager2{

    /**
     * activity, billingClient and handler stay null until initBillingClient runs. The buy, query
     * and restore paths all dereference activity or billingClient, so they require that call to
     * have happened first.
     */
    public Activity activity;
    public BillingClient billingClient;
    /**
     * Runs the connection step: queryProductsInBackground hands it the handler, the client and a
     * ConnectionCallback. purchaseListener clears its connected flag when the result is
     * SERVICE_DISCONNECTED.
     */
    public final TaskExecutor executor;
    /**
     * Shared local store of product beans, prices and buy records. The buy, verify and restore
     * paths change records here and then call saveBuyInfo to persist them.
     */
    public final GooglePayStore dataStore;
    public Handler handler;

    /**
     * Registered on the BillingClient in initBillingClient, so it receives the outcome of each
     * launchBillingFlow and any other purchase update the library reports. Everything after the
     * disconnect check runs on the UI thread through activity.runOnUiThread.
     */
    public final PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Logger.logDebug("AppGooglePay8", "onPurchasesUpdated code:" + billingResult.getResponseCode());
            Logger.logDebug("GooglePay onPurchasesUpdated", "code:" + billingResult.getResponseCode());
            // -1 is the library's SERVICE_DISCONNECTED response code, so the executor is told the
            // connection is gone before anything else is handled.
            if(billingResult.getResponseCode() == -1) executor.connected = false;

            // While the activity is finishing, the update is only logged. Pending callbacks are
            // neither fired nor cleared, and the server gets no report.
            if(!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 0 is OK. An OK result whose purchase list is null or empty falls to
                        // the else branch and, not being 1, is handled as an error through
                        // flushFailedCallbacks.
                        if (billingResult.getResponseCode() == 0 && purchases != null && !purchases.isEmpty()) {
                            // Only the first purchase in the list is handled, because every path
                            // through the body ends in the return statements or the break below.
                            for (Purchase purchase : purchases) {
                                // The first product id of the purchase is the key, matching the
                                // product id that launchBillingFlow used as the pendingCallbacks
                                // key.
                                String productId = purchase.getProducts().get(0);

                                // Purchase state 1 is PURCHASED. A pending purchase, or one
                                // without a token, goes to the failure branch instead of being
                                // verified.
                                if (!TextUtils.isEmpty(purchase.getPurchaseToken())
                                        && purchase.getPurchaseState() == 1) {
                                    GooglePayCallbackBean callbackBean = pendingCallbacks.get(productId);

                                    if(callbackBean != null) {
                                        // The buy was started in this session, so the server
                                        // verification result goes straight to the caller's
                                        // PayCallback.
                                        verifyPurchaseWithCallback(callbackBean, purchase);

                                        return;
                                    } else {
                                        //游戏强退了，后面就不见了，这个是补漏斗的
                                        GooglePayAllBuyInfo.BuyInfo buyInfo = dataStore.findByProductOrOrderId(productId);
                                        // With no live callback, the order id comes from the
                                        // stored buy record. A successful verification then only
                                        // finishes the order in the store.
                                        if(buyInfo != null) {
                                            //有信息的去通知
                                            verifyGooglePurchase(buyInfo.orderId, purchase);

                                            return;
                                        } else {
                                            //有购买且有token，但是没有订单信息
                                            Logger.logDebug("GooglePay onPurchasesUpdated", "err:buyInfo is null");
                                        }
                                    }

                                } else {
                                    if(TextUtils.isEmpty(purchase.getPurchaseToken())) {
                                        Logger.logDebug("GooglePay onPurchasesUpdated", "code is ok but token is null");
                                    } else {
                                        Logger.logDebug("GooglePay onPurchasesUpdated", "code is ok but getPurchaseState is " + purchase.getPurchaseState());
                                    }

                                    Logger.logDebug("AppGooglePay8", "getPurchaseToken:" + purchase.getPurchaseToken() + "" +
                                            " getPurchaseState:" + purchase.getPurchaseState());
                                    // Every pending buy is failed here, not only the one for this
                                    // product. Only the last order id the flush visited is
                                    // reported to the server, with the fixed code -9001 and a
                                    // reason text built from the purchase state and the token
                                    // check.
                                    String orderId2 = flushFailedCallbacks();
                                    if (!TextUtils.isEmpty(orderId2)) {
                                        PayRequestManager.getInstance().reportFailure(orderId2, -9001, "onPurchasesUpdated PurchaseState:" + purchase.getPurchaseState() + " token==null" + TextUtils.isEmpty(purchase.getPurchaseToken()));
                                    }
                                }

                                break;
                            }
                        } else {
                            // Code 1 is USER_CANCELED. Pending buys get onFinish rather than
                            // onFail, and their orders are removed from the store. The last order
                            // id is still reported to the server as a failure, with code 1.
                            if(billingResult.getResponseCode() == 1) {
                                Logger.logDebug("AppGooglePay8", "onPurchasesUpdated user cancel");
                                String orderId = flushSuccessCallbacks();
                                if(!TextUtils.isEmpty(orderId)) {
                                    Logger.logDebug("GooglePay onPurchasesUpdated", "report1:"  + billingResult.getResponseCode());
                                    PayRequestManager.getInstance().reportFailure(orderId, billingResult.getResponseCode(), "onPurchasesUpdated USER_CANCELED");
                                } else {
                                    Logger.logDebug("GooglePay onPurchasesUpdated", "report2:" + billingResult.getResponseCode());
                                }
                            } else {
                                Logger.logDebug("AppGooglePay8", "onPurchasesUpdated error :" + billingResult.getResponseCode());
                                // Any other code, including 0 with no purchases, fails every
                                // pending buy. The last order id is then reported to the server
                                // with the billing response code.
                                String orderId = flushFailedCallbacks();
                                if(!TextUtils.isEmpty(orderId)) {
                                    Logger.logDebug("GooglePay onPurchasesUpdated", "report3:"  + billingResult.getResponseCode());
                                    PayRequestManager.getInstance().reportFailure(orderId, billingResult.getResponseCode(), "onPurchasesUpdated ERROR");
                                } else {
                                    Logger.logDebug("GooglePay onPurchasesUpdated", "report4:" + billingResult.getResponseCode());
                                }
                            }
                        }
                    }
                });
            } else {
                Logger.logDebug("GooglePay onPurchasesUpdated", "err:context is finishing");
            }
        }
    };


    //这个是缓存buy的callback的，谨慎修改
    public HashMap<String, GooglePayCallbackBean> pendingCallbacks = new HashMap<>();
    /**
     * Cache of loaded product details. Once it is non-empty, queryProductDetailsAsync answers from
     * it without asking Play. This class only ever appends to it.
     */
    public ArrayList<ProductDetails> productDetailsList = new ArrayList<>();

    /**
     * Only keeps the store and creates the executor. The billing client, activity and handler are
     * supplied later by initBillingClient.
     */
    public GooglePayManager2(GooglePayStore dataStore) {
        this.dataStore = dataStore;

        this.executor = new TaskExecutor();
    }

    /**支付回调的结果**/
    public static interface PayCallback {
        void onFail(String orderId);
        void onSuccess(String orderId);
        void onFinish(String orderId);
    }

    public static interface SuccessCallback {
        void onSuccess();
        void onError();
    }

    public static interface SimpleCallback {
        void onComplete();

        void onFailure();
    }

    /**
     * onDisconnected is also used by queryProductDetailsSub for any non-OK response. The callback
     * in initBillingClient uses it to schedule retries.
     */
    public static interface ProductQueryCallback {
        void onProductDetails(List<ProductDetails> productDetails);
        void onDisconnected();
    }

    /**
     * queryPurchasesAsync calls one of these on the UI thread: onPurchases gets the owned
     * purchases, onError gets the billing response code.
     */
    public static interface PurchaseQueryCallback {
        void onPurchases(List<Purchase> purchases);
        void onError(int responseCode);
    }

    /**
     * Reached on the UI thread from queryProductDetailsAsync. It passes the handler, the client
     * and a ConnectionCallback holding this manager and the caller's callback to
     * executor.startConnection.
     */
    private void queryProductsInBackground(ProductQueryCallback callback2) {
        this.executor.startConnection(this.handler, this.billingClient, new ConnectionCallback(this, callback2));
    }

    /**
     * Server check for a purchase whose PayCallback is gone. Only the exact body "200" passes the
     * order to finishOrder. Any other body, or a request failure, changes nothing beyond a log
     * line.
     */
    public void verifyGooglePurchase(String orderId, Purchase purchase) {
        Logger.logDebug("GooglePay verifyGoogle", "start");
        PayRequestManager.getInstance().verifyPurchase(orderId, purchase.getPurchaseToken(), new RequestCallback() {
            @Override
            public void onFailure(int i, String msg) {
                Logger.logDebug("GooglePay verifyGoogle", "onError");
            }

            @Override
            public void onSuccess(String data) {
                Logger.logDebug("GooglePay verifyGoogle", "result_" + data);
                if ("200".equals(data)) {
                    dataStore.finishOrder(orderId);
                }
            }
        });
    }

    /**
     * Beans of any type except 3 are queried as one-time "inapp" products. buildSubsQueryList
     * takes exactly the type 3 beans, so the two lists split the beans with no overlap.
     */
    public List<QueryProductDetailsParams.Product> buildInAppQueryList(Context context) {
        List<QueryProductDetailsParams.Product> queryList = new ArrayList();

        for (GooglePayProductBean bean : this.dataStore.getProductBeans(context)) {
            if (bean.type != 3) {
                queryList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(bean.productId).setProductType("inapp").build());
            }
        }

        return queryList;
    }

    /**
     * An empty list here makes queryProductDetailsSub report an empty result at once, without
     * calling Play.
     */
    public List<QueryProductDetailsParams.Product> buildSubsQueryList(Context context) {
        List<QueryProductDetailsParams.Product> queryList = new ArrayList();

        for (GooglePayProductBean bean : this.dataStore.getProductBeans(context)) {
            if (bean.type == 3) {
                queryList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(bean.productId).setProductType("subs").build());
            }
        }

        return queryList;
    }

    /**
     * An unknown product id returns after logging and never invokes the callback, so the caller
     * gets no result for it. Otherwise product details are fetched, or taken from the cache, and
     * handed to a BuyQueryCallback carrying the product, its bean and the caller's callback.
     */
    public void buyProduct(String productId, PayCallback callback) {
        Logger.logDebug("AppGooglePay8", "buy...productId:" + productId);

        GooglePayProductBean productBean = findProductBean(this.activity, productId);

        if (productBean == null) {
            Logger.logDebug("AppGooglePay8", "buy...productBean == null:" + productId);
            return;
        }

        this.queryProductDetailsAsync(new BuyQueryCallback(this, productId, productBean, callback));
    }

    /**
     * Opens the Play purchase screen for an existing order id. The pending callback is registered
     * only if the launch itself returns OK; the purchase outcome arrives later in
     * purchaseListener.
     */
    public void launchBillingFlow(String productId, String orderId, ProductDetails productDetails, PayCallback callback) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        String offerToken = "";

        // Only subscriptions carry offer details, and the first offer's token is used. For
        // one-time products the token stays empty, so setOfferToken is skipped.
        if (productDetails.getSubscriptionOfferDetails() != null
                && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
            ProductDetails.SubscriptionOfferDetails offer = productDetails.getSubscriptionOfferDetails().get(0);
            if(offer != null) {
                offerToken = offer.getOfferToken();
            }
        }

        BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);

        if(!TextUtils.isEmpty(offerToken)) {
            productParamsBuilder.setOfferToken(offerToken);
        }

        productDetailsParamsList.add(productParamsBuilder.build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setIsOfferPersonalized(true)
                .setObfuscatedAccountId(DeviceId.getDeviceId())
                .setObfuscatedProfileId(orderId)
                .build();

        Logger.logDebug("AppGooglePay8", "buy... launchBillingFlow start offerToken:" + offerToken);
        BillingResult billingResult = this.billingClient.launchBillingFlow(this.activity, billingFlowParams);
        Logger.logDebug("AppGooglePay8", "buy... launchBillingFlow :" + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == 0) {
            Logger.logDebug("GooglePay launchBillingFlow", "OK");
            Logger.logDebug("AppGooglePay8", "buy...launchBillingFlow ok");
            // Keyed by product id, so a second successful launch for the same product replaces the
            // earlier pending entry and its callback. The entry is stored after launchBillingFlow
            // returns, and the listener looks it up when Play reports the purchase.
            pendingCallbacks.put(productId, new GooglePayCallbackBean(productId, orderId, callback));
        } else {
            Logger.logDebug("GooglePay launchBillingFlow", "ERR:" + billingResult.getResponseCode());
            Logger.logDebug("AppGooglePay8", "buy...launchBillingFlow onFail");
            // On a failed launch the caller gets onFail, and a non-empty order id is reported to
            // the server with the billing code and the same reason text the listener uses for
            // errors.
            if (callback != null)
                callback.onFail(orderId);
            if (!TextUtils.isEmpty(orderId)) {
                PayRequestManager.getInstance().reportFailure(orderId, billingResult.getResponseCode(), "onPurchasesUpdated ERROR");
            }
        }
    }

    /**
     * Finds the buy record by order or product id and ignores a missing one. Both branches mark
     * the record consumed and save it; the type 1 check only changes the log text.
     */
    public void markBuyInfoConsumed(String orderIdOrProduct) {
        GooglePayAllBuyInfo.BuyInfo buyInfo = this.dataStore.findByOrderOrProductId(orderIdOrProduct);
        if (buyInfo != null && buyInfo.type == 1) {
            Logger.logDebug("AppGooglePay8", "buySuccessConsume inapp：" + orderIdOrProduct);
            buyInfo.isConsume = true;
            this.dataStore.saveBuyInfo();
        } else if (buyInfo != null) {
            Logger.logDebug("AppGooglePay8", "buySuccessConsume sub：" + orderIdOrProduct);
            buyInfo.isConsume = true;
            this.dataStore.saveBuyInfo();
        }
    }

    /**谨慎使用，这些值会被清了**/
    public final String flushSuccessCallbacks() {
        // Called on USER_CANCELED. For each pending buy, the order is removed from the store and
        // onFinish is called. Returns the order id of the last entry visited, or "" when nothing
        // is pending. HashMap iteration has no defined order, so with two pending buys the single
        // returned id could belong to either one.
        String lastOrderId = "";

        for (String productId : pendingCallbacks.keySet()) {
            GooglePayCallbackBean callbackBean = pendingCallbacks.get(productId);

            lastOrderId = callbackBean.orderId;

            dataStore.removeOrder(productId, lastOrderId);

            if (callbackBean.callback != null) {
                callbackBean.callback.onFinish(callbackBean.orderId);
            }
        }

        // The map is cleared after the loop rather than entries being removed inside it. Removing
        // through the key set during the for-each would throw ConcurrentModificationException.
        pendingCallbacks.clear();

        return lastOrderId;
    }

    /**谨慎使用，这些值会被清了**/
    public final String flushFailedCallbacks() {
        // Same walk as flushSuccessCallbacks, except that each order goes to markOrderFailed and
        // its callback gets onFail. Returns the last visited order id, or "" if nothing was
        // pending.
        String lastOrderId = "";

        for (String productId : pendingCallbacks.keySet()) {
            GooglePayCallbackBean callbackBean = pendingCallbacks.get(productId);

            lastOrderId = callbackBean.orderId;

            dataStore.markOrderFailed(productId,  lastOrderId);

            if (callbackBean.callback != null) {
                callbackBean.callback.onFail(callbackBean.orderId);
            }
        }

        pendingCallbacks.clear();

        return lastOrderId;
    }

    /**
     * Linear scan of the configured beans by exact product id, returning null when none matches.
     * Each call reads getProductBeans again for the given context.
     */
    @Nullable
    public GooglePayProductBean findProductBean(Context context, String productId) {
        for (GooglePayProductBean productBean : this.dataStore.getProductBeans(context)) {
            if (productBean.productId.equals(productId)) {
                return productBean;
            }
        }
        return null;
    }

    /**
     * Returns whatever dataStore.getPriceJson gives for this product id.
     */
    public String getOrderIdOfProduct(String productId){
        return dataStore.getPriceJson(productId);
    }

    /**
     * Asks the server for the user's orders and answers the InfoCallback with the product id, a
     * status and an end time. Status is 3 when the request fails, and 0 for an empty reply, an
     * unparsable reply or no match.
     */
    public void checkSubscriptionStatus(String productId, InfoCallback callback) {
        PayRequestManager.getInstance().queryOrders(new RequestCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onResult(productId, "", 3, "");
            }

            @Override
            public void onSuccess(String jsonResponse) {
                if (TextUtils.isEmpty(jsonResponse)) {
                    callback.onResult(productId, "", 0, "");
                    return;
                }

                try {
                    PayReqeustGetResult intResponse = JsonUtils.fromJson(jsonResponse, PayReqeustGetResult.class);

                    int subStatues;
                    // A matching subscription takes priority over the one-time list. Its state 3
                    // is reported as 1, and other states pass through unchanged. For example,
                    // state 3 with end_time t first updates the store with 1 and t, then calls
                    // onResult(out_goods_id, "", 1, t).
                    if (intResponse.subscriptionInfo != null && productId.equals(intResponse.subscriptionInfo.out_goods_id)) {
                        subStatues = intResponse.subscriptionInfo.state;
                        if (subStatues == 3) {
                            subStatues = 1;
                        }

                        dataStore.updateSubscription2(intResponse.subscriptionInfo.out_goods_id, subStatues, intResponse.subscriptionInfo.end_time);
                        callback.onResult(intResponse.subscriptionInfo.out_goods_id, "", subStatues, intResponse.subscriptionInfo.end_time);

                    } else if (intResponse.oneTimesInfo != null && !intResponse.oneTimesInfo.isEmpty()) {
                        // All one-time entries are scanned, and any entry with this out_goods_id
                        // gives status 1, otherwise 0. This branch is also reached when the
                        // subscription info belongs to a different product.
                        Iterator iterator = intResponse.oneTimesInfo.iterator();

                        boolean success = false;
                        while (iterator.hasNext()) {
                            PayReqeustGetResult.OneTimesInfo oneTimesInfo = (PayReqeustGetResult.OneTimesInfo) iterator.next();
                            if (productId.equals(oneTimesInfo.out_goods_id)) {
                                success = true;
                            }
                        }

                        callback.onResult(productId, "", success ? 1 : 0, "");

                    } else {
                        callback.onResult(productId, "", 0, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(productId, "", 0, "");
                }
            }
        });
    }

//————————init——————————

    public void initBillingClient(Activity activity, final Handler handler) {
        // Must run before any other call that touches billing. It stores the activity and handler,
        // loads the product beans, builds a client whose purchase updates go to purchaseListener,
        // and starts the first product details load.
        this.activity = activity;
        this.handler = handler;

        dataStore.getProductBeans(activity);

        // Pending purchases are allowed, which is why the listener and the restore methods check
        // for purchase state 1 before acting.
        this.billingClient = BillingClient.newBuilder(activity).setListener(this.purchaseListener).enablePendingPurchases().build();

        // The loaded details are not used in this callback; only onDisconnected does any work.
        queryProductDetailsAsync(new ProductQueryCallback() {
            // The counter lives in this one anonymous instance, and retryQuery passes that same
            // instance back to queryProductDetailsAsync. So the count grows across retries instead
            // of restarting.
            int retryCount = 0;

            @Override
            public void onProductDetails(List<ProductDetails> productDetails) {

            }

            @Override
            public void onDisconnected() {
                // 控制重试频率和最大次数
                final int MAX_RETRY_COUNT = 10; // 最大重试次数
                retryCount++;

                if (retryCount > MAX_RETRY_COUNT) {
                    return; // 停止重试
                }

                // 延迟重试，延迟1秒、2秒、3秒...
                long delay = 1000 * retryCount;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryQuery();
                    }
                }, delay);
            }

            public void retryQuery() {
                queryProductDetailsAsync(this);

            }
        });
    }

    /**
     * Runs both owned-purchase queries. They complete independently and in any order, and each one
     * saves the store on its own.
     */
    public void restorePurchases() {
        restoreInAppPurchases();
        restoreSubscriptions();
    }

    /**
     * Collects owned one-time purchases. Some are recorded locally as already handled; the rest
     * are sent to the server for replenishment, and accepted ones become buy records.
     */
    public void restoreInAppPurchases() {
        this.queryPurchasesAsync("inapp", new PurchaseQueryCallback() {
            @Override
            public void onPurchases(List<Purchase> purchases) {
                ArrayList<PayRequestRelenishBody.Goods> goods = new ArrayList<>();

                for (Purchase purchase : purchases) {
                    Logger.logDebug("AppGooglePay8", "initInApp list purchase:" + purchase.getOriginalJson());

                    String lackProductId = purchase.getProducts().get(0);
                    GooglePayProductBean productBean = findProductBean(GooglePayManager2.this.activity, lackProductId);

                    // Skips purchases of products not configured here, purchases without a token,
                    // and purchases not yet PURCHASED (state 1).
                    if (productBean == null || TextUtils.isEmpty(purchase.getPurchaseToken()) || purchase.getPurchaseState() != 1) continue;

                    PayRequestRelenishBody.Goods item = new PayRequestRelenishBody.Goods();

                    item.out_goods_id = lackProductId;
                    item.token = purchase.getPurchaseToken();

                    if (productBean.type == 1) {
                        goods.add(item);

                    } else if (productBean.type == 2) {
                        if (purchase.isAcknowledged()) {
                            String real_order_id = "";

                            if(purchase.getAccountIdentifiers() != null) {
                                real_order_id = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                            }

                            dataStore.markItemPurchased(lackProductId, real_order_id);
                        } else {
                            goods.add(item);
                        }
                    }
                }

                // Saved before the server call, so local marks persist whether or not the
                // replenish request succeeds.
                dataStore.saveBuyInfo();

                if (!goods.isEmpty()) {
                    // A failed request is only swallowed; records are created only from a
                    // successful, non-empty reply.
                    PayRequestManager.getInstance().replenishGoods(goods, new RequestCallback() {

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                        }

                        @Override
                        public void onSuccess(String jsonResponse) {
                            if (!TextUtils.isEmpty(jsonResponse)) {
                                ArrayList<PayRequestRelenishResult> lackResult = (ArrayList) JsonUtils.fromJson(jsonResponse, new TypeToken<ArrayList<PayRequestRelenishResult>>() {
                                }.getType());

                                if (lackResult != null && !lackResult.isEmpty()) {
                                    for (PayRequestRelenishResult result : lackResult) {
                                        // Only goods the server accepted become buy records, typed
                                        // by the local bean. A product with no local bean is
                                        // dropped.
                                        if (result.result) {
                                            GooglePayProductBean productBean = findProductBean(activity, result.out_goods_id);

                                            if (productBean != null) {
                                                dataStore.addBuyInfo(result.out_goods_id, result.order_id, productBean.type);
                                            }
                                        }
                                    }

                                    // After a non-empty reply, every type 1 or type 2 record with
                                    // status 19 moves to 21, not only the records just added.
                                    for (GooglePayAllBuyInfo.BuyInfo buyInfo : dataStore.getBuyInfoList()) {
                                        if (buyInfo.type == 1 && buyInfo.buyStatues == 19) {
                                            buyInfo.buyStatues = 21;
                                        } else if (buyInfo.type == 2 && buyInfo.buyStatues == 19) {
                                            buyInfo.buyStatues = 21;
                                        }
                                    }

                                    dataStore.saveBuyInfo();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * Same flow as the in-app restore, with two differences. Purchases are not filtered by
     * configured beans. Every acknowledged purchase is recorded through markPurchased, and every
     * unacknowledged one is sent to the server.
     */
    public void restoreSubscriptions() {
        this.queryPurchasesAsync("subs", new PurchaseQueryCallback() {
            @Override
            public void onPurchases(List<Purchase> purchases) {
                ArrayList<PayRequestRelenishBody.Goods> goods = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    Logger.logDebug("AppGooglePay8", "initSub list purchase:" + purchase.getOriginalJson());
                    String lackProductId = purchase.getProducts().get(0);
                    if (TextUtils.isEmpty(purchase.getPurchaseToken()) || purchase.getPurchaseState() != 1) continue;

                    PayRequestRelenishBody.Goods item = new PayRequestRelenishBody.Goods();
                    item.out_goods_id = lackProductId;
                    item.token = purchase.getPurchaseToken();

                    if (purchase.isAcknowledged()) {
                        String orderId;
                        if (purchase.getAccountIdentifiers() != null) {
                            orderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                        } else {
                            orderId = "";
                        }
                        dataStore.markPurchased(lackProductId, orderId);
                    } else {
                        goods.add(item);
                    }
                }
                dataStore.saveBuyInfo();
                if (!goods.isEmpty()) {
                    PayRequestManager.getInstance().replenishGoods(goods, new RequestCallback() {

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                        }

                        @Override
                        public void onSuccess(String jsonResponse) {
                            if (!TextUtils.isEmpty(jsonResponse)) {
                                ArrayList<PayRequestRelenishResult> lackResult = (ArrayList) JsonUtils.fromJson(jsonResponse, new TypeToken<ArrayList<PayRequestRelenishResult>>() {
                                }.getType());
                                if (lackResult != null && !lackResult.isEmpty()) {
                                    for (PayRequestRelenishResult result : lackResult) {
                                        if (result.result) {
                                            // A product the server accepted but that has no local
                                            // bean is dropped.
                                            GooglePayProductBean productBean = findProductBean(activity, result.out_goods_id);
                                            if (productBean != null) {
                                                dataStore.addBuyInfo(result.out_goods_id, result.order_id, productBean.type);
                                            }
                                        }
                                    }
                                    // Here only type 3 records move from status 19 to 21.
                                    for (GooglePayAllBuyInfo.BuyInfo buyInfo : dataStore.getBuyInfoList()) {
                                        if (buyInfo.type == 3 && buyInfo.buyStatues == 19) {
                                            buyInfo.buyStatues = 21;
                                        }
                                    }
                                    dataStore.saveBuyInfo();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    //—————————query————————

    public void queryProductDetailsAsync(ProductQueryCallback callback) {
        // A non-empty cache is answered at once on the caller's thread. Otherwise the load starts
        // on the UI thread. While the activity is finishing, nothing is started and the callback
        // is never called.
        Logger.logDebug("AppGooglePay8", "queryProductDetailsAsync");
        if (this.productDetailsList != null && !this.productDetailsList.isEmpty()) {
            if (callback != null) {
                callback.onProductDetails(this.productDetailsList);
            }
        } else if (!this.activity.isFinishing()) {
            this.activity.runOnUiThread(() -> GooglePayManager2.this.queryProductsInBackground(callback));
        }
    }

    /**
     * Second step of a details load. If no in-app products are configured, the given list alone
     * fills the cache, is saved as the price list and is returned. Otherwise the in-app details
     * are queried, and the given list travels with the callback into ProductDetailsListener.
     */
    public void onProductDetailsLoaded(List<ProductDetails>list, ProductQueryCallback callback){
        List<QueryProductDetailsParams.Product> inAppQueryList = buildInAppQueryList(this.activity);

        if (inAppQueryList.isEmpty()) {
            // addAll appends rather than replaces. queryProductDetailsAsync only starts a load
            // while the cache is empty.
            this.productDetailsList.addAll(list);

            dataStore.savePriceList(this.productDetailsList);

            if (callback != null) {
                callback.onProductDetails(this.productDetailsList);
            }
        } else {
            QueryProductDetailsParams product = QueryProductDetailsParams.newBuilder()
                    .setProductList(inAppQueryList).build();
            this.billingClient.queryProductDetailsAsync(product, new ProductDetailsListener(this, list, callback));
        }
    }

    /**查寻订阅类型的**/
    public void queryProductDetailsSub(ProductQueryCallback callback) {
        // Loads details for type 3 products; with none configured it reports an empty list without
        // asking Play. Any non-OK code is reported through onDisconnected rather than as an error
        // carrying the code.
        List<QueryProductDetailsParams.Product> queryList = buildSubsQueryList(this.activity);

        if (queryList.isEmpty()) {
            if (callback != null) {
                callback.onProductDetails(new ArrayList());
            }

        } else {
            QueryProductDetailsParams product = QueryProductDetailsParams.newBuilder()
                    .setProductList(queryList).build();

            this.billingClient.queryProductDetailsAsync(product, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult subDetails, @NonNull List<ProductDetails> list) {
                    if (subDetails.getResponseCode() == 0) {
                        Logger.logDebug("AppGooglePay8", "queryProductDetailsSub... onProductDetailsResponse :OK");
                        // Results are dropped while the activity is finishing, and the callback is
                        // then left uncalled.
                        if (!activity.isFinishing()) {
                            Logger.logDebug("AppGooglePay8", "queryProductDetailsSub... isFinishing :OK");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onProductDetails(list);
                                    }
                                }
                            });
                        }
                    } else {
                        Logger.logDebug("AppGooglePay8", "queryProductDetailsSub... onProductDetailsResponse :no OK" + subDetails.getResponseCode());
                        if (!activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onDisconnected();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks Play for the purchases the user currently owns of the given product type; the restore
     * methods pass "inapp" or "subs". The list or the response code is delivered on the UI thread,
     * and nothing is delivered while the activity is finishing.
     */
    public void queryPurchasesAsync(String type, PurchaseQueryCallback callback) {
        Logger.logDebug("AppGooglePay8", "queryPurchasesAsync productType：" + type);
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(type).build();

        this.billingClient.queryPurchasesAsync(queryPurchasesParams,new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                Logger.logDebug("AppGooglePay8", "queryPurchasesAsync code :" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == 0) {
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onPurchases(purchases);
                                }
                            }
                        });
                    }
                } else {
                    Logger.logDebug("AppGooglePay8", "queryPurchasesAsync error");
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(billingResult.getResponseCode());
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Server check of a purchase started in this session. Every outcome removes the pending entry,
     * so a later update for the same product falls back to the stored buy record. Body "200" fires
     * onSuccess and then finishes the order. Any other body, or a request failure, fires onFail.
     */
    public void verifyPurchaseWithCallback(GooglePayCallbackBean callbackBean, Purchase purchase) {
        PayRequestManager.getInstance().verifyPurchase(callbackBean.orderId, purchase.getPurchaseToken(), new RequestCallback() {
            @Override
            public void onFailure(int i, String msg) {
                Logger.logDebug("GooglePay verifyGoogle", "onError2");
                if (callbackBean.callback != null) {
                    callbackBean.callback.onFail(callbackBean.orderId);
                }

                pendingCallbacks.remove(callbackBean.productId);
            }

            @Override
            public void onSuccess(String data) {
                Logger.logDebug("GooglePay verifyGoogle", "result2_" + data);
                if ("200".equals(data)) {
                    if (callbackBean.callback != null) {
                        callbackBean.callback.onSuccess(callbackBean.orderId);
                    }

                    pendingCallbacks.remove(callbackBean.productId);

                    dataStore.finishOrder(callbackBean.orderId);
                } else {
                    if (callbackBean.callback != null) {
                        callbackBean.callback.onFail(callbackBean.orderId);
                    }

                    pendingCallbacks.remove(callbackBean.productId);

                }
            }
        });
    }
}
