/*
 * Sets the smart-assistant device name and region for one device, and reports only whether the
 * server accepted the change.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class UpdateSmartDeviceConfigRequest  extends ApiRequest {

    private RequestParamsHelper request;
    private String entityName = "UpdateSmartDeviceConfigEntity";
    public UpdateSmartDeviceConfigRequest(String deviceId,String smartDeviceName, String region) {
        super("UpdateAlexaDeviceNameEntity",0,0);
        // All three strings are forwarded unchanged, and empty or invalid values are left for the
        // server to judge.
        request = CloudApiUrls.buildUpdateSmartDeviceNameRequest(deviceId, smartDeviceName, region);

    }

    @Override
    public Map<String, String> getHeaders() {
        return request.params;
    }

    @Override
    public Object parse(JSONObject data) {
        // Integer 0 on success, null on failure; the reply body is not read.
        if (isSuccess(data)) {
            return 0;
        }else{
            return null;
        }

    }
    @Override
    public String getAction() {
        return request.url;
    }

    @Override
    public String getServiceName() {
        return "user_ipc_setting_v2_0.update_smart_device_name_and_region";
    }
}
