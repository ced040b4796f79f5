package com.a.b;

import com.android.volley.NetworkResponse;

import java.util.Map;

/**
 * Stands in for Volley's NetworkResponse under its shrunk name: b is the body, c the headers.
 */
public class j extends NetworkResponse {

    public final byte[] b;

    public final Map<String, String> c;

    j(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs,
                response.allHeaders);
        b = data;
        c = headers;
    }
}
