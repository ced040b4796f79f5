package com.a.b.a;

import com.a.b.j;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Stands in for Volley's HttpHeaderParser under its shrunk name.
 */
public final class e {

    private e() {
    }

    /** parseCharset */
    public static String a(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    /** parseCacheHeaders */
    public static Cache.Entry a(j response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
