/*
 * Sends the isAdd flag and an account to update that account's subscribe status. The request is
 * built once in the constructor, and parse returns "" on success or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class UpdateSubscribeStatusEntity extends ApiRequest {

    private RequestParamsHelper requestData;

    public UpdateSubscribeStatusEntity(boolean isAdd, String account) {
        super("UpdateSubscribeStatus", 0, 0);
        requestData = CloudApiUrls.buildEdmSubscribeRequest(isAdd, account);
    }

    @Override
    public String getServiceName() {
        return "user.update_edm_subscribe_status";
    }

    @Override
    public String getAction() {
        return requestData.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestData.params;
    }

    @Override
    public Object parse(JSONObject rootObject) {
        if (isSuccess(rootObject)) {
            // An empty string marks success, so callers must test for null rather than for
            // content.
            return "";
        }
        return null;
    }
}
