package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

// Stand-in for Google Play Billing's Purchase: made only by BillingClient.launchBillingFlow after a recorded payment.
public class Purchase {
    final String productId;
    final String productType;
    final String purchaseToken = UUID.randomUUID().toString();
    final AccountIdentifiers accountIdentifiers;

    Purchase(ProductDetails details, String profileId) {
        this.productId = details.productId;
        this.productType = details.productType;
        this.accountIdentifiers = new AccountIdentifiers(profileId);
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        // Always PURCHASED (1); no purchase in this stub is ever pending.
        return 1;
    }

    public boolean isAcknowledged() {
        // Always false; nothing here ever marks a purchase acknowledged.
        return false;
    }

    public String getOriginalJson() {
        return "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + purchaseToken + "\"}";
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }
}
