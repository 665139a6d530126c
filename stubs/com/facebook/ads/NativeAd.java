package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's NativeAd (the ad SDK is not served here): an ad whose parts the
 * app lays out itself. No network: loadAd(config) answers "no fill" to the config's listener, at
 * once and on the calling thread, so there is never a headline.
 */
public class NativeAd implements Ad {

    public NativeAd(Context context, String placementId) {
    }

    public void loadAd(NativeLoadAdConfig config) {
        if (config.listener != null) {
            config.listener.onError(this, new AdError(1001, "No fill"));
        }
    }

    /**
     * This stub always gives null, while Audience Network gives the loaded ad's headline.
     */
    public String getAdHeadline() {
        return null;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public static class NativeLoadAdConfig {

        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeAdLoadConfigBuilder {

        private NativeAdListener listener;

        private NativeAdLoadConfigBuilder() {
        }

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
