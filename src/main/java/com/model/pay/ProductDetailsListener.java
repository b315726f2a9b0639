/*
 * Receives the billing library's product details response and forwards it to the UI thread. A
 * response code of 0 (OK) posts an UpdateListRunnable carrying the new list; any other code posts
 * a FailRunnable. The productDetails list held here is an earlier result that UpdateListRunnable
 * places ahead of the new one.
 */
package com.model.pay;

import app.task.Logger;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

public class ProductDetailsListener implements ProductDetailsResponseListener {
    public final GooglePayManager2 manager;
    public final List productDetails;
    public final GooglePayManager2.ProductQueryCallback callback;

    public ProductDetailsListener(GooglePayManager2 manager, List productDetails, GooglePayManager2.ProductQueryCallback callback) {
        this.manager = manager;
        this.productDetails = productDetails;
        this.callback = callback;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult2, List<ProductDetails> list) {
        if (billingResult2.getResponseCode() == 0) {
            Logger.logDebug("AppGooglePay8", "queryProductDetailsInApp... Ok :");
            // If the activity is finishing, nothing is posted and the callback never hears back.
            if (!manager.activity.isFinishing()) {
                manager.activity.runOnUiThread(new UpdateListRunnable(this, list));
            }
        } else {
            Logger.logDebug("AppGooglePay8", "queryProductDetailsInApp... onProductDetailsResponse :" + billingResult2.getResponseCode());
            if (!manager.activity.isFinishing()) {
                manager.activity.runOnUiThread(new FailRunnable(this));
            }
        }
    }
}
