/*
 * Sends a camera's new user-tag value to the server and, once the reply reports success, stores
 * the same value on the Camera object. The request is built from the camera id and the tag as a
 * decimal string.
 */
package com.zendevo.zendevo.request;

import android.util.Log;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Camera;

import org.json.JSONObject;

import java.util.Map;

public class UpdateCameraUserTagEntity extends ApiRequest {
    private final String tag = "UpdateUserTagEntity";
    private int tagValue;
    private Camera camera;
    private RequestParamsHelper requestData;

    public UpdateCameraUserTagEntity(Camera camera, int tag) {
        super("", 0, 0);
        this.tagValue = tag;
        // The int becomes text by concatenation, so tag 3 is sent as "3".
        requestData = CloudApiUrls.buildUpdateHasUserTagRequest(camera.getId(), this.tagValue + "");
        this.camera = camera;
    }

    @Override
    public String getServiceName() {
        return "user_ipc_setting_v2_0.update_hasusertag";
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
            // The local camera changes only after success, so a failed request leaves its tag as
            // it was.
            camera.setHasusertag(tagValue);
            Log.d(tag, "UpdateUserTagEntity success");
            return 0;
        }
        Log.d(tag, "UpdateUserTagEntity failed");
        return null;
    }
}
