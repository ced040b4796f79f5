/*
 * Updates the user name and password stored for an NVR. The request is built once from the NVR and
 * the credentials, and parse gives 0 on success or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.nvr.NVR;

import org.json.JSONObject;

import java.util.Map;

public class UpdateNvrPasswordEntity extends ApiRequest {

    private String tag = "UpdateUserpwdForNvrEntity";
    private RequestParamsHelper requestData;

    public UpdateNvrPasswordEntity(NVR nvr, String userName, String userPwd) {
        super("UpdateUserpwdForNvrEntity", 0, 0);
        // userName and userPwd go to the builder unchanged.
        requestData = CloudApiUrls.buildUpdateNvrUserRequest(nvr, userName, userPwd);
    }

    @Override
    public String getServiceName() {
        return "user_nvr.update";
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
           // No field of the reply is read; 0 only marks success.
           return 0;
        }

        return null;
    }
}
