package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

// Stand-in for Google Play Billing's ProductDetails: every product the app asks for is offered at one local price.
public class ProductDetails {
    /**
     * Every product gets this one fixed price, whatever it really costs.
     */
    static final String FORMATTED_PRICE = "$1.99", CURRENCY = "USD";
    static final long PRICE_MICROS = 1990000L;
    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return "inapp".equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        // A single offer whose token is just "offer-" plus the product id.
        return "subs".equals(productType) ? Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId)) : null;
    }

    public static class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return FORMATTED_PRICE;
        }

        public long getPriceAmountMicros() {
            return PRICE_MICROS;
        }

        public String getPriceCurrencyCode() {
            return CURRENCY;
        }
    }

    public static class SubscriptionOfferDetails {
        final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public static class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            // Always one phase at the fixed price; real offers, such as free trials, can have
            // several.
            return Collections.singletonList(new PricingPhase());
        }
    }

    public static class PricingPhase {
        public String getFormattedPrice() {
            return FORMATTED_PRICE;
        }

        public long getPriceAmountMicros() {
            return PRICE_MICROS;
        }

        public String getPriceCurrencyCode() {
            return CURRENCY;
        }
    }
}
