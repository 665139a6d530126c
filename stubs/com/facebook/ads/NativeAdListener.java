package com.facebook.ads;

/**
 * Stand-in for Audience Network's NativeAdListener (the ad SDK is not served here): an AdListener
 * that also hears when a native ad's media is downloaded.
 */
public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
