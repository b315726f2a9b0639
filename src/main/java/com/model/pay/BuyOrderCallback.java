/*
 * Handles the result of creating an order for one product. A failure goes to the buyer's
 * PayCallback held by the BuyQueryCallback owner. A created order id starts the billing flow on
 * the owner's GooglePayManager2, using the ProductDetails stored here.
 */
package com.model.pay;

import app.task.Logger;

import com.android.billingclient.api.ProductDetails;

public class BuyOrderCallback implements GooglePayStore.PurchaseCallback {
    public final BuyQueryCallback owner;
    public final ProductDetails details;

    public BuyOrderCallback(BuyQueryCallback owner, ProductDetails details) {
        this.owner = owner;
        this.details = details;
    }

    @Override
    public void onFail(String orderId) {
        Logger.logDebug("AppGooglePay8", "buy...productDetails createOrderId fail");

        if (owner.callback != null) owner.callback.onFail(orderId);
    }

    @Override
    public void onSuccess(String orderId) {
        GooglePayManager2 manager = owner.manager;
        manager.launchBillingFlow(
                owner.productId,
                orderId,
                details,
                owner.callback
        );
    }
}
