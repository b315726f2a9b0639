package com.android.billingclient.api;

import java.util.List;

// Stand-in for Google Play Billing's PurchasesUpdatedListener.
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
