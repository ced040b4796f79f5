/*
 * Turns push notifications off for one device id, and reduces the reply to Integer 0 for success
 * or null for failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class SetPushCloseRequest extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "SetPushCloseEntity";
    public SetPushCloseRequest(String deviceId){
        super("SetPushCloseEntity",0,0);
        // The helper is built once per instance, so the url and params from getAction and
        // getHeaders always refer to this one device.
        request= CloudApiUrls.buildPushCloseRequest(deviceId);
    }
    @Override
    public String getServiceName() {
        return "push.close";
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
        // The reply body is not checked beyond isSuccess.
        if (isSuccess(data)) {
            return 0;
        }else{
            return null;
        }

    }
}
