/*
 * Sends a smart-device switch status for one device, built from a notification id and a channel
 * number, and reports whether the server accepted it.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class UpdateSmartDeviceSwitchStatusRequest extends ApiRequest {
    private RequestParamsHelper request;

    public UpdateSmartDeviceSwitchStatusRequest(String pushNotifyId, int CoChannel, String deviceId) {
        super("UpdateSmartDeviceSwitchStatusEntity",0,0);
        // The three values are passed in order as given, and their meaning, including that of
        // CoChannel, is set by CloudApiUrls.
        request = CloudApiUrls.buildUpdateAlexaGoogleStatusRequest(pushNotifyId,CoChannel, deviceId);

    }
    @Override
    public String getServiceName() {
        return "user_ipc_setting_v2_0.update_alexa_and_google_status";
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
        // 0 when the server accepts the status, null when it does not.
        if (isSuccess(data)) {
            return 0;
        }else{
            return null;
        }

    }
}
