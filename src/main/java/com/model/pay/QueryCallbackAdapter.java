/*
 * Bridges a product query started by ConnectionCallback to the manager. Details go to
 * manager.onProductDetailsLoaded with the original callback. A disconnect is passed on through
 * ConnectionCallback.notifyFail, which ignores a null callback.
 */
package com.model.pay;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public class QueryCallbackAdapter implements GooglePayManager2.ProductQueryCallback {
    public final ConnectionCallback connection;
    public final GooglePayManager2.ProductQueryCallback callback;

    public QueryCallbackAdapter(ConnectionCallback connection, GooglePayManager2.ProductQueryCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public void onDisconnected() {
        ConnectionCallback.notifyFail(callback);
    }

    @Override
    public void onProductDetails(List<ProductDetails> value) {
        connection.manager.onProductDetailsLoaded(value, callback);
    }
}
