package com.ironsource.sdk.h;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an ironSource SDK internal (the SDK is not served here): the store behind b.d,
 * keeping the last JSON recorded for each item name.
 */
public class MetadataStore {

    private final Map<String, JSONObject> byName = new HashMap<>();

    public synchronized void c(String name, JSONObject json) {
        byName.put(name, json);
    }

    /**
     * Returns the JSON last recorded for the name, or null.
     */
    public synchronized JSONObject get(String name) {
        return byName.get(name);
    }
}
