package com.a.b;

import com.android.volley.Cache;

/**
 * Stands in for Volley's Cache under its shrunk name, handing on to the queue's cache.
 */
public class b {

    private final Cache cache;

    b(Cache cache) {
        this.cache = cache;
    }

    /** clear */
    public void b() {
        cache.clear();
    }

    /** remove */
    public void b(String key) {
        cache.remove(key);
    }
}
