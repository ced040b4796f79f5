/*
 * Stops sharing a camera given its id, building the request once in the constructor. parse maps
 * the reply to 0 for success or null for failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class CancelShareCameraEntity extends ApiRequest {

    private RequestParamsHelper requestData;

    public CancelShareCameraEntity(String cameraId) {
        super("", 0, 0);
        requestData = CloudApiUrls.buildCancelSharedCameraRequest(cameraId);
    }

    @Override
    public String getServiceName() {
        return "share-device.cancel-sharedCamera";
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
            // As with the other share requests, success yields 0 and no field of the reply body is
            // read.
            return 0;
        }
        return null;
    }
}
