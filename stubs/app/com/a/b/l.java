package com.a.b;

/**
 * Stands in for Volley's ParseError under its shrunk name.
 */
public class l extends u {

    public l(Throwable cause) {
        super(cause);
    }
}
