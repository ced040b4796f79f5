/*
 * Cancels a family sharing invitation identified by a bind id. The URL and parameters built in the
 * constructor feed getAction and getHeaders, and parse reports only success or failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class CancelShareUserRequest extends ApiRequest {

    private RequestParamsHelper requestInfo;

    public CancelShareUserRequest(String bindId) {
        super("", 0, 0);
        requestInfo = CloudApiUrls.buildRemoveFamilyInvitationRequest(bindId);
    }

    @Override
    public String getAction() {
        return requestInfo.url;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            // Integer 0 marks success and null marks an unsuccessful reply, so callers test for
            // null rather than reading the body.
            return 0;
        }

        return null;
    }

    @Override
    public String getServiceName() {
        return "share-user.cancel";
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestInfo.params;
    }
}
