/*
 * Starts a purchase by waiting, through GooglePayStore, until the product's price is known.
 */
package app.dialog;

import app.ads.ResultCallback;

public class PurchaseFlow {
    public static void show(String productId, ResultCallback<Boolean> callback) {
        GooglePayStore.checkPurchased(productId, callback);
    }
}
