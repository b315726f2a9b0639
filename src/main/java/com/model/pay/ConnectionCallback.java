/*
 * Reacts to the outcome of a billing connection attempt by moving onto the activity's UI thread.
 * On success it starts a subscription product query; on failure it reports a disconnect to the
 * waiting query callback. Query results pass through a QueryCallbackAdapter, which routes them to
 * manager.onProductDetailsLoaded.
 */
package com.model.pay;

import app.task.Logger;

public class ConnectionCallback implements GooglePayManager2.SimpleCallback {
    public final GooglePayManager2 manager;
    public final GooglePayManager2.ProductQueryCallback callback;

    public ConnectionCallback(GooglePayManager2 manager, GooglePayManager2.ProductQueryCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        Logger.logDebug("AppGooglePay8", "queryProductDetailsAsync...onConnect threadName：" + Thread.currentThread().getName());
        // Nothing is posted once the activity is finishing, so in that case the callback is never
        // told anything.
        if (!manager.activity.isFinishing()) {
            manager.activity.runOnUiThread(() -> queryWithCallback(callback));
        }
    }

    @Override
    public void onFailure() {
        Logger.logDebug("AppGooglePay8", "queryProductDetailsAsync... onDisconnect");
        if (!manager.activity.isFinishing()) {
            manager.activity.runOnUiThread(() -> notifyFail(callback));
        }
    }

    private void queryWithCallback(GooglePayManager2.ProductQueryCallback callback) {
        manager.queryProductDetailsSub(new QueryCallbackAdapter(this, callback));
    }

    /**
     * Static so QueryCallbackAdapter can report failures the same way, ignoring a null callback.
     */
    public static void notifyFail(GooglePayManager2.ProductQueryCallback callback) {
        if (callback != null) {
            callback.onDisconnected();
        }
    }
}
