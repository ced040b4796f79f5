/*
 * Turns push notifications on for one device id, and works like the close request except for its
 * builder and service name.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class SetPushOpenRequest  extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "SetPushOpenEntity";

    public SetPushOpenRequest(String deviceId){
        super("SetPushOpenEntity",0,0);
        // The helper is created once here and shared by getAction and getHeaders for the life of
        // the request.
        request= CloudApiUrls.buildPushOpenRequest(deviceId);
    }
    @Override
    public String getServiceName() {
        return "push.open";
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
        // Integer 0 when isSuccess accepts the reply, null otherwise.
        if (isSuccess(data)) {
            return 0;
        }else{
            return null;
        }

    }
}
