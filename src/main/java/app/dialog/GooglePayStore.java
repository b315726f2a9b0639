package app.dialog;

import app.ads.ResultCallback;
import app.core.PayManager;

/** Waits up to 30 s for the product's price; true once it is known (the purchase dialog then shows). */
public class GooglePayStore {
    public static void checkPurchased(String productId, ResultCallback<Boolean> callback) {
        PayManager.getInstance().getHandler().post(new Runnable() {
            int tries = 15;

            @Override
            public void run() {
                boolean known = PayManager.getInstance().getPriceInfo(productId) != null;
                if (known || --tries < 0) {
                    callback.onResult(known);
                } else {
                    PayManager.getInstance().getHandler().postDelayed(this, 2000);
                }
            }
        });
    }
}
