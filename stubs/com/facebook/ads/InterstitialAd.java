package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's InterstitialAd (the ad SDK is not served here): a full-screen ad.
 * No network: loadAd(config) answers "no fill" to the config's listener, at once and on the
 * calling thread; loadAd() has no listener and tells nobody. Nothing loads, so show() shows
 * nothing.
 */
public class InterstitialAd implements Ad {

    /**
     * Context and placement ID are ignored in this stub; Audience Network loads for that
     * placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        if (config.listener != null) {
            config.listener.onError(this, new AdError(1001, "No fill"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Returns whether an ad was shown: never, here.
     */
    public boolean show() {
        return false;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public static class InterstitialLoadAdConfig {

        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {

        private InterstitialAdListener listener;

        private InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
