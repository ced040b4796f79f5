package com.a.b;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Collections;
import java.util.Map;

/**
 * Stands in for Volley's Request under its shrunk name. It is a real Volley request: the queue, the
 * network stack and the delivery are Volley's; the shrunk members hand on to the Volley ones.
 */
public abstract class n<T> extends Request<T> {

    /** Request.Priority */
    public enum a_2 {
        HIGH
    }

    public n(int method, String url, p.a_2 errorListener) {
        super(method, url, errorListener == null ? null
                : (Response.ErrorListener) error -> errorListener.a(error instanceof u ? (u) error : new u(error)));
    }

    /** parseNetworkResponse */
    protected abstract p<T> a(j response);

    /** deliverResponse */
    protected abstract void b(T response);

    /** setShouldCache */
    public final void a(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    /** setRetryPolicy */
    public void a(d retryPolicy) {
        setRetryPolicy(retryPolicy);
    }

    /** getHeaders */
    public Map<String, String> k() {
        return Collections.emptyMap();
    }

    /** getParams */
    protected Map<String, String> p() {
        return null;
    }

    /** getBodyContentType */
    public String r() {
        return super.getBodyContentType();
    }

    /** getBody: the form-encoded p() */
    public byte[] s() {
        try {
            return super.getBody();
        } catch (AuthFailureError e) {
            // p() throws nothing, so Volley's body never fails here
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        return a(new j(response)).a;
    }

    @Override
    protected final void deliverResponse(T response) {
        b(response);
    }

    @Override
    public final Map<String, String> getHeaders() {
        return k();
    }

    @Override
    protected final Map<String, String> getParams() {
        return p();
    }

    @Override
    public final String getBodyContentType() {
        return r();
    }

    @Override
    public final byte[] getBody() {
        return s();
    }
}
