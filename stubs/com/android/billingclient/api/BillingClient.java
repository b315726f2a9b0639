package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Stand-in for Google Play Billing's BillingClient: a local store that answers UNPAID.
// A purchase exists only after a test's own recordPurchase(productId) call and the app's next billing flow for it.
public class BillingClient {
    static final Set<String> approved = new HashSet<>();
    static final List<Purchase> owned = new ArrayList<>();
    final PurchasesUpdatedListener listener;
    final Handler main = new Handler(Looper.getMainLooper());

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    // Test hook only: the user pays for productId in the next billing flow.
    public static void recordPurchase(String productId) {
        approved.add(productId);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Unlike the real build(), this throws neither for a missing listener nor for pending
         * purchases left disabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener l) {
        // Always reports OK without any service; onBillingServiceDisconnected is never called
        // here.
        main.post(() -> l.onBillingSetupFinished(new BillingResult(0)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) list.add(new ProductDetails(p.productId, p.productType));
        main.post(() -> l.onProductDetailsResponse(new BillingResult(0), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails pd = params.productDetailsParamsList.get(0).productDetails;
        // Payment is decided at once, with no purchase screen; each recordPurchase call pays for
        // one flow only.
        Purchase purchase = approved.remove(pd.productId) ? new Purchase(pd, params.profileId) : null;
        if (purchase != null) owned.add(purchase);
        // no recorded payment: the user leaves the flow (USER_CANCELED = 1)
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(purchase != null ? 0 : 1),
                purchase != null ? Collections.singletonList(purchase) : null));
        return new BillingResult(0);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) if (p.productType.equals(params.productType)) list.add(p);
        main.post(() -> l.onQueryPurchasesResponse(new BillingResult(0), list));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean consumed = owned.removeIf(p -> p.purchaseToken.equals(params.purchaseToken));
        main.post(() -> l.onConsumeResponse(new BillingResult(consumed ? 0 : 8), params.purchaseToken));
    }
}
