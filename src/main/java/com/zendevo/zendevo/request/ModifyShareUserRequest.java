/*
 * Sends a share-member update for one user id and a type string, and turns the server's reply into
 * a plain pass or fail value.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class ModifyShareUserRequest extends ApiRequest {
    private RequestParamsHelper request;
    public ModifyShareUserRequest(String type, String userId) {
        super("",0,0);
        // The url and parameters are built once here, and getAction and getHeaders return this
        // same helper's url and params on every call.
        request= CloudApiUrls.buildUpdateMemberRequest(type, userId);

    }

    @Override
    public String getServiceName() {
        return "share-user.modify";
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
        // Success gives Integer 0 and failure gives null; nothing else in the reply is read.
        if (isSuccess(data)) {

            return 0;
        }else{
            return null;
        }

    }
}
