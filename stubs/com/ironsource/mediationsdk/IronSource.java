package com.ironsource.mediationsdk;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Stand-in for ironSource's IronSource (the ad SDK is not served here): one global interstitial.
 * No network: loadInterstitial answers "no fill" on the main thread, after the call returns, to the
 * listener set by then (callers set it right after loading); the interstitial is never ready, so
 * showInterstitial shows nothing.
 */
public final class IronSource {

    private static InterstitialListener interstitialListener;

    private IronSource() {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(509, "No fill"));
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        // Fixed false; the real SDK gives true once an interstitial has loaded.
        return false;
    }

    public static void showInterstitial() {
    }
}
