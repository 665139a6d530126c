package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (the ad SDK is not served here): told by an AdLoader
 * when its ad failed to load.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
