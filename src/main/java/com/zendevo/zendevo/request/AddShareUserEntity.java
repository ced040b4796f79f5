/*
 * Submits a user name and password to add a share user. The request is built once in the
 * constructor, and parse turns the reply into 0 on success or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class AddShareUserEntity extends ApiRequest {

    private RequestParamsHelper requestData;

    public AddShareUserEntity(String userName, String userPwd) {
        // Passes an empty name to the base class, where other requests pass their own label.
        super("", 0, 0);
        requestData = CloudApiUrls.buildAddShareUserRequest(userName, userPwd);
    }

    @Override
    public String getServiceName() {
        return "share-device.add-shareuser";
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
            return 0;
        }
        return null;
    }
}
