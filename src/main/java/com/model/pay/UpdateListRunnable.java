/*
 * Rebuilds the manager's shared product details list on the UI thread, persists its prices, and
 * hands the list to the listener's callback.
 */
package com.model.pay;

import java.util.ArrayList;
import java.util.List;

public class UpdateListRunnable implements Runnable {
    public final ProductDetailsListener listener;
    public final List productDetails;

    public UpdateListRunnable(ProductDetailsListener listener, List productDetails) {
        this.listener = listener;
        this.productDetails = productDetails;
    }

    @Override
    public void run() {
        // Clearing first keeps repeated queries from piling up duplicates. The earlier list goes
        // first, then the new one, e.g. [a] then [b, c] gives [a, b, c].
        listener.manager.productDetailsList.clear();
        listener.manager.productDetailsList.addAll(listener.productDetails);
        listener.manager.productDetailsList.addAll(productDetails);

        GooglePayStore dataStore = listener.manager.dataStore;
        ArrayList productDetailsList = listener.manager.productDetailsList;
        dataStore.savePriceList(productDetailsList);

        if (listener.callback != null) {
            listener.callback.onProductDetails(listener.manager.productDetailsList);
        }
    }
}
