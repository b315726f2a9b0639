package com.android.billingclient.api;

// Stand-in for Google Play Billing's AccountIdentifiers.
public class AccountIdentifiers {
    final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    /**
     * No account id here, unlike the real class.
     */
    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
