/*
 * Continues a purchase once product details have been fetched. It picks the details whose product
 * id matches the one being bought. It then asks the store to create a server order, handing this
 * object and those details to a BuyOrderCallback. A disconnect, a null or empty list, or no match
 * each end the purchase with callback.onFail("").
 */
package com.model.pay;

import app.task.Logger;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public class BuyQueryCallback implements GooglePayManager2.ProductQueryCallback {
    public final GooglePayManager2 manager;
    public final String productId;
    public final GooglePayProductBean productBean;
    public final GooglePayManager2.PayCallback callback;

    public BuyQueryCallback(GooglePayManager2 manager, String productId, GooglePayProductBean productBean, GooglePayManager2.PayCallback callback) {
        this.manager = manager;
        this.productId = productId;
        this.productBean = productBean;
        this.callback = callback;
    }

    @Override
    public void onDisconnected() {
        Logger.logDebug("AppGooglePay8", "buy...queryProductDetailsAsync onFail");
        if (callback != null) {
            callback.onFail("");
        }
    }

    @Override
    public void onProductDetails(List<ProductDetails> list) {
        ProductDetails productDetails = null;
        if (list != null && !list.isEmpty()) {
            for (ProductDetails pd : list) {
                // Only the first match is used, e.g. details for p1 and p2 with productId p2 pick
                // the second and stop the loop.
                if (pd.getProductId().equals(productId)) {
                    productDetails = pd;
                    break;
                }
            }
            if (productDetails != null) {
                GooglePayStore dataStore = manager.dataStore;
                // An order is requested only after a match, so no server order is created for a
                // product missing from the query result.
                dataStore.createOrder(productBean, new BuyOrderCallback(this, productDetails));
            } else {
                Logger.logDebug("AppGooglePay8", "buy...productDetails not find productId");
                if (callback != null) {
                    callback.onFail("");
                }
            }
        } else {
            Logger.logDebug("AppGooglePay8", "buy...productDetails list is null");
            if (callback != null) {
                callback.onFail("");
            }
        }
    }
}
