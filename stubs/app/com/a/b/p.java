package com.a.b;

import com.android.volley.Cache;
import com.android.volley.Response;

/**
 * Stands in for Volley's Response under its shrunk name: it carries the Volley response that the
 * request's parse step gives back to the queue.
 */
public final class p<T> {

    /** Response.Listener */
    public interface b_2<T> {
        void a(T response);
    }

    /** Response.ErrorListener */
    public interface a_2 {
        void a(u error);
    }

    final Response<T> a;

    private p(Response<T> response) {
        a = response;
    }

    /** Response.success */
    public static <T> p<T> a(T result, Cache.Entry cacheEntry) {
        return new p<>(Response.success(result, cacheEntry));
    }

    /** Response.error */
    public static <T> p<T> a(u error) {
        return new p<>(Response.error(error));
    }
}
