package com.google.android.gms.ads;

/** Stand-in for AdMob's RequestConfiguration (see MobileAds): holds the privacy and child-directed tags. */
public class RequestConfiguration {
    public enum PublisherPrivacyPersonalizationState { DEFAULT, ENABLED, DISABLED }

    public PublisherPrivacyPersonalizationState personalizationState = PublisherPrivacyPersonalizationState.DEFAULT;
    public int tagForUnderAgeOfConsent = -1;
    public int tagForChildDirectedTreatment = -1;

    /**
     * Copies only these three settings; the real one also keeps the content rating and test device
     * ids.
     */
    public Builder toBuilder() {
        return new Builder().setPublisherPrivacyPersonalizationState(personalizationState)
                .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent).setTagForChildDirectedTreatment(tagForChildDirectedTreatment);
    }

    public static class Builder {
        final RequestConfiguration config = new RequestConfiguration();

        public Builder setPublisherPrivacyPersonalizationState(PublisherPrivacyPersonalizationState state) {
            config.personalizationState = state;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            config.tagForUnderAgeOfConsent = tag;
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            config.tagForChildDirectedTreatment = tag;
            return this;
        }

        public RequestConfiguration build() {
            return config;
        }
    }
}
