package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError (the ad SDK is not served here): the error a load
 * reports; the stand-in loads always give code 3, "No fill".
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
