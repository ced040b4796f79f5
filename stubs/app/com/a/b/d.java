package com.a.b;

import com.android.volley.DefaultRetryPolicy;

/**
 * Stands in for Volley's DefaultRetryPolicy under its shrunk name.
 */
public class d extends DefaultRetryPolicy {

    public d(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
