/*
 * Sends fcmall.get_panic_buying and maps the reply's data object onto PanicBuyingInfo with Gson.
 */
package com.zendevo.zendevo.request;

import com.google.gson.Gson;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.PanicBuyingInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the current flash sale; the result is a PanicBuyingInfo read from the reply's data.
 */
public class PanicBuyingRequest extends CloudCall {

    public PanicBuyingRequest() {
        super("PanicBuyingEntity", "fcmall.get_panic_buying", CloudApiUrls.buildPanicBuyingUrl());
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        // Gson fills fields by name from the JSON text of data. A data value that is not an object
        // throws, and parse returns null.
        return new Gson().fromJson(json.getJSONObject("data").toString(), PanicBuyingInfo.class);
    }
}
