/*
 * Sends a new debug status string for a camera to the cloud service. Once the server accepts it,
 * the local Camera is updated to match. The request is built from the camera's MAC address and the
 * status; parse maps the status string onto the numeric debug status.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Camera;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * 修改设备调试状态的网络请求
 */
public class DeviceDebugModifyStatusEntity extends ApiRequest {

    private RequestParamsHelper requestParams;
    private String status;
    private Camera camera;

    public DeviceDebugModifyStatusEntity(Camera camera, String status) {
        super("deviceDebugModifyStatus", 0, 0);
        this.camera = camera;
        this.status = status;
        // The camera must not be null here, because getMacAddr is called on it. The status is kept
        // so that parse can translate it later.
        requestParams = CloudApiUrls.buildModifyStatusRequest(camera.getMacAddr(), status);
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestParams.params;
    }

    @Override
    public Object parse(JSONObject json) {
        Logger.debug("DeviceDebugModifyStatusEntity", json != null ? json.toString() : "return json is null.");
        // The camera is changed only after a successful response; a failed one leaves its debug
        // status as it was and returns null.
        if (isSuccess(json)) {
            // Upper-casing with Locale.US makes the match independent of the device's locale, so
            // "check_init" becomes "CHECK_INIT" and sets 7. A string switch matches exactly, so
            // any other text, including text with surrounding spaces, falls to -1. The status must
            // not be null, or toUpperCase throws.
            switch (status.toUpperCase(Locale.US)) {
                case "UNAUTHORIZED":
                    camera.setDebugStatus(0);
                    break;
                case "AUTHORIZED":
                    camera.setDebugStatus(1);
                    break;
                case "REJECTED":
                    camera.setDebugStatus(2);
                    break;
                case "CHECK_VERSION":
                    camera.setDebugStatus(3);
                    break;
                case "INIT":
                    camera.setDebugStatus(4);
                    break;
                case "ACCEPTED":
                    camera.setDebugStatus(5);
                    break;
                case "CHECK_ACCEPTED":
                    camera.setDebugStatus(6);
                    break;
                case "CHECK_INIT":
                    camera.setDebugStatus(7);
                    break;
                case "CLOSED":
                    camera.setDebugStatus(8);
                    break;
                case "FEEDBACK":
                    camera.setDebugStatus(9);
                    break;
                default:
                    camera.setDebugStatus(-1);
                    break;
            }
            return 0;
        }
        return null;
    }

    @Override
    public String getAction() {
        return requestParams.url;
    }

    @Override
    public String getServiceName() {
        return "device_debug.app_modify_status";
    }
}
