package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdError (the ad SDK is not served here): a code and a message,
 * e.g. the reason an ad could not be shown.
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
