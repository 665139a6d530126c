package com.ironsource.sdk.k;

import com.ironsource.sdk.g.e_2;

/**
 * Stand-in for an ironSource SDK internal (the SDK is not served here): hears whether an item was
 * fetched (a(item)) or not (a(item, error)).
 */
public interface c {

    void a(com.ironsource.sdk.h.c item);

    void a(com.ironsource.sdk.h.c item, e_2 error);
}
