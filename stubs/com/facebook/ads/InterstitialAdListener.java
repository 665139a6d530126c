package com.facebook.ads;

/**
 * Stand-in for Audience Network's InterstitialAdListener (the ad SDK is not served here): an
 * AdListener that also hears when the full-screen ad is displayed and dismissed.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
