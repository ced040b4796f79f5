/*
 * Marks one push notification as read by its id, and maps the server's reply to Integer 0 or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class SetUserMarkReadRequest extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "SetUserMarkReadEntity";
    public SetUserMarkReadRequest(String pushNotifyId) {
        super("",0,0);
        // Only the notification id is needed, and the helper built here fixes the url and
        // parameters for every later getAction or getHeaders call.
        request= CloudApiUrls.buildMarkReadRequest(pushNotifyId);

    }

    @Override
    public String getServiceName() {
        return "user.mark_read";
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
        // A null result is the only sign of failure.
        if (isSuccess(data)) {
            return 0;
        }else{
            return null;
        }

    }
}
