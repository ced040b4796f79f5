/*
 * Renames a base station by putting the new name into a one-entry map under "deviceName" and
 * sending it through the same base-station update builder that the general station request uses.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.basestation.BaseStation;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateStationNameRequest extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "UpdateStationNameEntity";
    private BaseStation station;
    public UpdateStationNameRequest(BaseStation baseStation, String newDevName) {
        super("UpdateStationNameEntity",0,0);
        HashMap<String, String> devInfo = new HashMap<>();
        devInfo.put("deviceName", newDevName);
        // Example: newDevName "Garage" gives the map {deviceName=Garage}, so the name is the only
        // entry this class adds to the request.
        request = CloudApiUrls.buildUpdateBpiRequest(baseStation, devInfo);
        this.station=baseStation;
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
        // The local BaseStation is not renamed here; only 0 or null is returned.
        if (isSuccess(data)) {
            return 0;
        }else{
            return null;
        }

    }

    @Override
    public String getServiceName() {
        return "user_bpi.updateBpiInfo";
    }
}
