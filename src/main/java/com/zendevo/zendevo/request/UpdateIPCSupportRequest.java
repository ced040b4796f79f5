/*
 * Sends a caller-built map of device support values and logs whether the server accepted it,
 * returning Integer 0 for success and null for failure.
 */
package com.zendevo.zendevo.request;

import android.util.Log;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateIPCSupportRequest extends ApiRequest {
    private RequestParamsHelper request;
    private final String entityName = "UpdateIPCSupportEntity";

    public UpdateIPCSupportRequest(HashMap<String, String> parma) {
        super("UpdateIPCSupport",0,0);
        // The map is handed straight to the builder, which sets the url and parameters read by
        // getAction and getHeaders.
        request = CloudApiUrls.buildUpdateIpcSupportRequest(parma);
    }

    @Override
    public String getServiceName() {
        return null;
    }

    @Override
    public String getAction() {
        return request.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return request.params;
    }

    @Override
    public Object parse(JSONObject data) {

        if (isSuccess(data)) {
            // Both branches log at debug level through android.util.Log under entityName, so the
            // outcome shows in logcat as well as in the return value.
            Log.d(entityName, "UpdateIPCSupportEntity success");
            return 0;
        }else{
            Log.d(entityName, "UpdateIPCSupportEntity failed");
            return null;
        }

    }
}
