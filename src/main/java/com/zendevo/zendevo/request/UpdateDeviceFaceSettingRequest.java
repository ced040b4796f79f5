/*
 * Sends one face-recognition setting for a device as a type and value pair, and reports whether
 * the server accepted it.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class UpdateDeviceFaceSettingRequest  extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName="UpdateDeviceFaceSettingEntity";
    public UpdateDeviceFaceSettingRequest(String deviceId, int type, int value) {
        super("UpdateDeviceFaceSettingEntity", 0, 0);
        // type picks which setting to change and value is its new number; their meanings are set
        // by CloudApiUrls and the server, and nothing is range-checked here.
        request= CloudApiUrls.buildSiteSimilarityRequest(deviceId, type, value);

    }

    @Override
    public String getServiceName() {
        return "UpdateDeviceFaceSettingInfo";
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
        // 0 means the server accepted the setting, null means it rejected it.
        if (isSuccess(data)) {
            return 0;
        }else{
            return null;
        }

    }
}
