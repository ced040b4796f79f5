/*
 * Builds the request for the function switch status endpoint, using a URL that depends on the app
 * version, and hands back the reply's data object to the caller without parsing it.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class FunctionStatusRequest extends ApiRequest {

    private String tag = "GetFunctionStatusEntity";
    private String url;

    /**
     * The URL is built once here from app_ver, and getAction returns that same string on every
     * later call.
     */
    public FunctionStatusRequest(String app_ver) {
        super("get_function_switch_status", 0, 0);
        url = CloudApiUrls.getFunctionStatusUrl(app_ver);
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Object parse(JSONObject json) {

        // Same result rules as FunctionSwitchStatusRequest: the raw data object, or null for a
        // failed reply, for isNull("data") true, or for a read exception.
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
        // Returns the same name given to the superclass constructor. The sibling switch request
        // adds a "function_switch." prefix to this name.
        return "get_function_switch_status";
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are sent for this request.
        return null;
    }

}
