package org.a;

import org.json.JSONException;

/**
 * Stands in for org.json's JSONException under its shrunk name: what the c_2 and a_2 readers throw.
 */
public class b_2 extends JSONException {

    b_2(JSONException cause) {
        super(cause.getMessage(), cause);
    }
}
