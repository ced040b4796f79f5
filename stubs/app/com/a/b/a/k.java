package com.a.b.a;

import android.content.Context;

import com.a.b.o;
import com.android.volley.toolbox.Volley;

/**
 * Stands in for Volley's Volley (the queue factory) under its shrunk name.
 */
public final class k {

    private k() {
    }

    /** newRequestQueue: a started queue over Volley's HTTP stack and disk cache */
    public static o a(Context context) {
        return new o(Volley.newRequestQueue(context));
    }
}
