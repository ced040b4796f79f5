/*
 * Updates the license status string for pedestrian detection on one device, and reports only
 * whether the server accepted it.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class SetHumanDetectLicenseStatusRequest  extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "SetHumanDetectLicenseStatusEntity";
    public SetHumanDetectLicenseStatusRequest(String deviceId, String status) {
        super("",0,0);
        // deviceId and status pass through unchanged, and the helper built here supplies both the
        // url and the parameter map returned below.
        request= CloudApiUrls.buildUpdatePedestrianLicenseRequest(deviceId, status);

    }

    @Override
    public String getServiceName() {
        return "pedestrian_detect.updateLicenseStatus";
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
        // Integer 0 on success, null on any other reply.
        if (isSuccess(data)) {

            return 0;
        }else{
            return null;
        }

    }
}
