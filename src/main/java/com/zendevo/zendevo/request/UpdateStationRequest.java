/*
 * Updates any base-station fields given in a map, sends them through the base-station update
 * builder, and reports only whether the server accepted them.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.basestation.BaseStation;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateStationRequest  extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "UpdateStationEntity";


    public UpdateStationRequest(BaseStation baseStation, HashMap<String, String> parma) {
        super("",0,0);
        // The caller decides the keys in parma; the name-only request builds a map holding just
        // "deviceName" and calls this same builder.
        request = CloudApiUrls.buildUpdateBpiRequest(baseStation, parma);


    }
    @Override
    public String getServiceName() {
        return "user_bpi.updateBpiInfo";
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
        // Integer 0 on success and null on failure.
        if (isSuccess(data)) {
            return 0;
        }else{
            return null;
        }

    }
}
