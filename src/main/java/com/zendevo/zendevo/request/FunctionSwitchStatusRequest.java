/*
 * Builds the request for the function switch status endpoint that takes no arguments. The URL
 * comes from CloudApiUrls once at construction, and parse passes the reply's data object through
 * unchanged.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class FunctionSwitchStatusRequest extends ApiRequest {

    private String tag = "GetDoubleSwitchStatusEntity";
    private String url;

    public FunctionSwitchStatusRequest () {
        super("get_function_switch_status", 0, 0);
        // The URL takes no parameters, so every instance targets the same address.
        url = CloudApiUrls.getFunctionSwitchStatusUrl();
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Object parse(JSONObject json) {

        // Returns null when the reply fails, when isNull("data") is true, or when reading data throws.
        // Otherwise it returns the data JSONObject unparsed.
        if (isSuccess(json)) {
            try {

                if (!json.isNull("data")) {
                    return json.getJSONObject("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public String getServiceName() {
        // The dotted service name differs from the plain name given to the superclass constructor.
        // Both strings are kept as they are.
        return "function_switch.get_function_switch_status";
    }

    @Override
    public Map<String, String> getHeaders() {
        // Null means no headers beyond the defaults of the superclass.
        return null;
    }

}
