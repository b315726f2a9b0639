package com.google.android.gms.ads;

/** Stand-in for AdMob's AdValue: the paid value of an impression. */
public class AdValue {
    /**
     * Only PRECISE here; the real type also names UNKNOWN, ESTIMATED and PUBLISHER_PROVIDED.
     */
    public interface PrecisionType {
        int PRECISE = 3;
    }

    final int precisionType;
    final String currencyCode;
    final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
