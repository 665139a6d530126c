package com.facebook.ads;

/**
 * Stand-in for Audience Network's AdError (the ad SDK is not served here): a code and a message;
 * the stand-in loads always give 1001, "No fill".
 */
public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
