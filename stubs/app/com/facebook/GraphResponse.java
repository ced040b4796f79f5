/*
 * Carries no error, while Facebook's GraphResponse also reports a failed request through getError.
 */
package com.facebook;

import org.json.JSONObject;

/**
 * Stands in for Facebook's GraphResponse: the answer's JSON object, null when the Graph stand-in
 * had none for the request.
 */
public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
