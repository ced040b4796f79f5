/*
 * Removes a shared camera by uid through the cloud service. The URL and parameter map come from
 * CloudApiUrls when the object is constructed, getAction and getHeaders return them, and parse
 * reports success as 0 and failure as null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import org.json.JSONObject;

import java.util.Map;

/**
 * 删除共享摄像机的网络请求
 */
public class DeleteSharedCameraEntity extends ApiRequest {

    private RequestParamsHelper requestParams;

    public DeleteSharedCameraEntity(String uid) {
        super("", 0, 0);
        requestParams = CloudApiUrls.buildDeleteSharedCameraRequest(uid);
    }

    @Override
    public String getAction() {
        return requestParams.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestParams.params;
    }

    @Override
    public Object parse(JSONObject json) {
        if (isSuccess(json)) {
            return 0;
        } else {
            // A null result covers both a server-side failure and whatever isSuccess rejects, such
            // as a missing response.
            return null;
        }
    }

    @Override
    public String getServiceName() {
        return "share-device.delete-sharedCamera";
    }
}
