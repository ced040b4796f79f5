package com.a.b;

import com.android.volley.RequestQueue;

/**
 * Stands in for Volley's RequestQueue under its shrunk name, handing on to a started Volley queue.
 */
public class o {

    private final RequestQueue queue;

    public o(RequestQueue queue) {
        this.queue = queue;
    }

    /** add */
    public void a(n<?> request) {
        queue.add(request);
    }

    /** getCache */
    public b d() {
        return new b(queue.getCache());
    }
}
