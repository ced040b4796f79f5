/*
 * Pushes a camera's settings to the server and reports only whether the update was accepted.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Camera;

import org.json.JSONObject;

import java.util.Map;

public class UpdateCameraRequest extends ApiRequest {
    private RequestParamsHelper request;
    private Camera camera;
    private String entityName = "UpdateCameraEntity";
    public UpdateCameraRequest(Camera camera) {
        super("",0,0);
        // The url and parameters are built from camera here, when the object is constructed, and
        // getAction and getHeaders return those built values.
        request = CloudApiUrls.buildUpdateCameraRequest(camera, "");
        this.camera = camera;
    }

    @Override
    public String getServiceName() {
        return "user_ipc_setting_v2_0.update";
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

        // Integer 0 on success, null on failure; the local Camera object is not changed here.
        if (isSuccess(data)) {
            return 0;
        }else{
            return null;
        }

    }
}
