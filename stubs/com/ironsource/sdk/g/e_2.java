package com.ironsource.sdk.g;

/**
 * Stand-in for an ironSource SDK internal (the SDK is not served here): the error that a
 * com.ironsource.sdk.k.c listener is given when an item could not be fetched.
 */
public class e_2 {

    private final String message;

    public e_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
