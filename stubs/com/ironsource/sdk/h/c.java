package com.ironsource.sdk.h;

/**
 * Stand-in for an ironSource SDK internal (the SDK is not served here): a fetched item, known by
 * its name.
 */
public class c {

    private final String name;

    public c(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
