/*
 * Connects purchases and subscription checks made through `Analytics` to stats counters, a
 * caller-supplied `EventTracker`, and an `SdkBridge` service looked up in `ServiceCache`.
 * `payOrder` starts a purchase. On success it shows a toast, counts the sale, tells the tracker,
 * and hands the order id to the bridge's `setUserId`. `getUnfinished` turns a comma-separated
 * `productId:orderId` string from the bridge into a map keyed by order id. `querySubscription`
 * asks for a subscription's status and re-asks on the main looper while the answer is status 3,
 * waiting longer each time.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.ads.SdkBridge;
import app.task.JsonUtils;
import app.task.Logger;
import app.callback.EventTracker;
import app.lifecycle.ServiceCache;

import com.app.newziyou.R;
import com.model.base.BaseApp;
import com.model.base.bean.GooglePayPriceInfoBean;

import java.util.HashMap;
import java.util.Map;

import app.sdk.Analytics;
import app.stats.DownloadStats;
import app.pay.ConfigCallback;
import app.pay.InfoCallback;

public class PayManager {

    private static final String TAG = "Pay";

    public static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null)
                    instance = new PayManager();
            }
        }
        return instance;
    }

    public Handler handler;
    /**
     * Base delay; each retry waits `retryDelayMs * retryCount`.
     */
    public long retryDelayMs = 1000;
    /**
     * Shared by every subscription query: it is raised before each retry and set to 0 by any
     * answer other than 3.
     */
    public int retryCount = 1;

    public PayManager() {
    }

    public Map<String, String> pendingSubs = new HashMap<>();

    public void putEntry(Map<String, String> orders, String orderId, String productId) {
        orders.put(orderId, productId);
    }

    /**
     * Example: "p1:o1" puts o1→p1. An entry without a colon is skipped, and "a:b:c" keeps only
     * b→a.
     */
    public final void parseEntry(Map<String, String> orders, String entry) {
        if (entry.contains(":")) {
            String[] split = entry.split(":");
            if (split.length >= 2)
                putEntry(orders, split[1], split[0]);
        }
    }

    public void payOrder(String productId, EventTracker tracker) {
        DownloadStats.onPayStart(productId);
        Logger.logDebug(TAG, "new order:" + productId);
        Analytics.pay(productId, new ConfigCallback() {
            @Override
            public void onSuccess(String orderId) {
                Logger.logDebug(TAG, "pay order success:" + orderId);
                Toast.makeText(BaseApp.app(), R.string.app_pay_success, Toast.LENGTH_SHORT).show();

                DownloadStats.onPaySuccess(productId);

                if (tracker != null)
                    tracker.onTrack(productId, orderId);

                // The order id, not a user id, is what gets passed to `setUserId`.
                notifyPaid(orderId);
            }

            @Override
            public void onFailure(String reason, String msg) {
                Logger.logDebug(TAG, "pay fail:" + reason);
                DownloadStats.onPayFail(productId);
                if (tracker!=null)
                    tracker.onLog(productId,reason,msg);
            }
        });
    }

    /**
     * Does nothing when no `SdkBridge` is registered.
     */
    public void notifyPaid(String orderId) {

        SdkBridge bridge;
        if (( bridge = ServiceCache.getInstance().getService(SdkBridge.class) )!=null)
            bridge.setUserId(orderId);
    }

    /**
     * Returns an empty map when the bridge is missing or its string is empty. Example:
     * "p1:o1,p2:o2" gives {o1=p1, o2=p2}; if an order id repeats, the later product wins.
     */
    public Map<String, String> getUnfinished() {
        Map<String, String> orders = new HashMap<>();

        SdkBridge bridge;
        if (( bridge = ServiceCache.getInstance().getService(SdkBridge.class) ) == null)
            return orders;

        String productId = ServiceCache.getInstance().getService(SdkBridge.class).getVersion();
        Logger.logDebugApp("un finish return=" + productId);
        if (!TextUtils.isEmpty(productId)) {
            if (productId.contains(",")) {
                String[] entries = productId.split(",");

                if (entries.length > 0) {
                    for (String entry : entries) {
                        parseEntry(orders, entry);
                    }
                }
            } else {
                parseEntry(orders, productId);
            }
        }

        return orders;
    }

    public Map<String, String> getPendingOrders() {
        return getUnfinished();
    }

    /**
     * Created on first use and bound to the main looper, so retried queries start on the main
     * thread.
     */
    public Handler getHandler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    /**
     * Returns null when the bridge is missing or has no value for the product; otherwise parses
     * the value as JSON with Gson, which throws on malformed text.
     */
    public GooglePayPriceInfoBean getPriceInfo(String productId) {
        SdkBridge bridge;
        if (( bridge = ServiceCache.getInstance().getService(SdkBridge.class) ) == null)
            return null;

        String info = ServiceCache.getInstance().getService(SdkBridge.class).getValue(productId);
        if (!TextUtils.isEmpty(info)) {
            return JsonUtils.getGson().fromJson(info, GooglePayPriceInfoBean.class);
        }

        return null;
    }

    public void querySubscription(String subscriptionId, EventTracker tracker) {
        Logger.logDebug(TAG, "get sub stauts:" + subscriptionId);
        Analytics.querySubscription(subscriptionId, new InfoCallback() {
            @Override
            public void onResult(String id, String orderId, int status, String expires) {
                Logger.logDebug(TAG, "sbu back:" + id + " status：" + status + " expiresDate:"+expires);
                // A status of 3 is retried later; any other status ends the polling.
                if (status == 3) {
                    // 稍后重试
                    scheduleRetry(tracker,id);
                } else {
                    // 重置重试次数
                    retryCount = 0;
                    // The order id is passed to the bridge only when a tracker was given.
                    if (tracker!=null){
                        notifyPaid(orderId);
                        tracker.onReport(id,orderId,status,expires);
                    }
                }
            }
        });
    }

    /**
     * Starting from `retryCount` 1, the waits are 2 s, 3 s, 4 s and so on; they grow by
     * `retryDelayMs` each time, with no cap on the number of attempts.
     */
    public final void scheduleRetry(EventTracker tracker, String subscriptionId) {
        retryCount++;
        // 延迟重试
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 递归重试查询
                querySubscription(subscriptionId, tracker);
            }
        }, retryDelayMs * retryCount);
    }

    /**
     * True when the SDK returns a non-empty string for the SKU.
     */
    public boolean hasSubscription(String skuId) {
        return !TextUtils.isEmpty(Analytics.getSubscription(skuId));
    }
}
