/*
 * Checks a share code for an account and, on success, returns the code itself, so the caller gets
 * back the value it submitted. The code is kept in a field only for that purpose.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class VerifyShareCodeEntity extends ApiRequest {

    private RequestParamsHelper requestData;
    private String shareCode;

    public VerifyShareCodeEntity(String shareCode, String account) {
        super("", 0, 0);
        this.shareCode = shareCode;
        requestData = CloudApiUrls.buildVerifyShareCodeRequest(shareCode, account);
    }

    @Override
    public String getServiceName() {
        return "share-device.verify-sharecode";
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
            // The reply body is not read; the result is the constructor argument, not anything the
            // server sent.
            return shareCode;
        }
        return null;
    }
}
