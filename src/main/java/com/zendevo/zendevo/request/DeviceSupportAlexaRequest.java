/*
 * Asks the function-switch service about one device, identified by its MAC, and hands back the raw
 * response. parse reads no fields: a successful response is returned as the same JSONObject, and
 * any other response gives null. Callers must interpret the payload themselves.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONObject;

import java.util.Map;

/**
 * 设备是否支持Alexa
 *
 */

public class DeviceSupportAlexaRequest extends ApiRequest {

    private String tag = "GetDeviceSupportAlexEntity";
    private String url;

    public DeviceSupportAlexaRequest(String deviceMacAddr) {
        // The name given to ApiRequest here differs from the value getServiceName reports.
        super("user_ipc_setting_v2_0.comparedDevice", 0, 0);
        url = CloudApiUrls.buildComparedDeviceUrl(deviceMacAddr);
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public String getServiceName() {
        return "function_switch.get_function_switch_status";
    }

    @Override
    public Object parse(JSONObject result) {
        if(isSuccess(result)) {
            // The caller receives the whole response, including its status fields, not just data.
            return result;
        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
