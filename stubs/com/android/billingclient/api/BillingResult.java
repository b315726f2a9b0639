package com.android.billingclient.api;

// Stand-in for Google Play Billing's BillingResult (0 OK, 1 USER_CANCELED, 8 ITEM_NOT_OWNED).
public class BillingResult {
    final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
