package com.google.android.gms.ads;

/** Stand-in for AdMob's AdError: code, message and domain of a failed load or show. */
public class AdError {
    final int code;
    final String message;
    final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + " Message: " + message + " Domain: " + domain + " }";
    }
}
