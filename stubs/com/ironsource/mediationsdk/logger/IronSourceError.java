package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for ironSource's IronSourceError (the ad SDK is not served here): a code and a message;
 * the stand-in loads always give 509, "No fill".
 */
public class IronSourceError {

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
