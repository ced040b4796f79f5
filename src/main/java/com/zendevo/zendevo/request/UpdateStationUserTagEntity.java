/*
 * Sets a base station's user tag on the server by passing a one-entry field map to the generic
 * station update builder, then maps the reply to 0 or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.basestation.BaseStation;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateStationUserTagEntity extends ApiRequest {

    private String tag = "UpdateUserTagEntity";
    private BaseStation station;
    private RequestParamsHelper requestData;

    public UpdateStationUserTagEntity(BaseStation base, int tagValue) {
        super("UpdateUserTagEntity", 0, 0);
        Map<String, String> tagMap = new HashMap<>();
        // Example: tagValue 1 becomes the entry "hasusertag" mapped to "1".
        tagMap.put("hasusertag", "" + tagValue);
        requestData = CloudApiUrls.buildUpdateBpiRequest(base, tagMap);
        this.station = base;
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
            // Unlike the camera and NVR tag requests, success does not write the tag back to the
            // stored station.
            return 0;
        }
        return null;
    }
}
