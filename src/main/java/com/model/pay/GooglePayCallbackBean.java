/*
 * Serializable bundle that ties a product id and an order id to the PayCallback for that purchase;
 * the constructor stores all three as given.
 */
package com.model.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GooglePayCallbackBean implements Serializable {

    public String productId;
    public String orderId;
    public GooglePayManager2.PayCallback callback;

    public GooglePayCallbackBean(String productId, String orderId, GooglePayManager2.PayCallback callback) {
        this.productId = productId;
        this.orderId = orderId;
        this.callback = callback;
    }
}
