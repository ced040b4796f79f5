/*
 * Sends a camera add request built from the camera and an upgrade flag, then reads the new
 * record's id from the reply. The URL and parameters are built once in the constructor and shared
 * by getAction and getHeaders.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Camera;

import org.json.JSONObject;

import java.util.Map;

public class AddCameraEntity extends ApiRequest {

    private RequestParamsHelper requestData;

    public AddCameraEntity(Camera camera, boolean upgrade) {
        super("AddCamera", 0, 0);
        requestData = CloudApiUrls.buildAddCameraRequest(camera, upgrade);
    }

    @Override
    public String getServiceName() {
        return "user_ipc_setting_v2_0.add";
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
            try {
                // A missing "data" object or "id" throws and ends in the catch, so a successful
                // response without an id still yields null.
                JSONObject jsonChild = rootObject.getJSONObject("data");
                return jsonChild.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("AddCameraEntity", e.getMessage());
                return null;
            }
        }
        return null;
    }
}
