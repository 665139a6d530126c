package com.facebook.ads;

/**
 * Stand-in for Audience Network's Ad (the ad SDK is not served here): any ad, as its listeners
 * are told of it.
 */
public interface Ad {
}
