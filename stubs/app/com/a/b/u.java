package com.a.b;

import com.android.volley.VolleyError;

/**
 * Stands in for Volley's VolleyError under its shrunk name; an error of Volley's own reaches the
 * app's error listener inside one of these, as its cause.
 */
public class u extends VolleyError {

    public u(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
