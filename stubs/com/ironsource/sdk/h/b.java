package com.ironsource.sdk.h;

/**
 * Stand-in for an ironSource SDK internal (the SDK is not served here): holds the item store d and
 * wraps listeners in the first commit's b$1, which records when each fetched item was last used.
 * It must have no anonymous class of its own: that class file would be b$1.class too.
 */
public class b {

    public final MetadataStore d = new MetadataStore();

    public com.ironsource.sdk.k.c wrap(com.ironsource.sdk.k.c listener) {
        return new b$1(this, listener);
    }
}
