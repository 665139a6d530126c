/*
 * Single-method callback that activities pass to showInterstitial so they can continue once it
 * completes.
 */
package com.lorbebex.screenmirroring.castscreen.ads;

public interface ActionCallback {
    void onComplete();
}
