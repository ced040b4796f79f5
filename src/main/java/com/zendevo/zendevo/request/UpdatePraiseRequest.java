/*
 * Sends a praise update for one zone id, and reduces the server's reply to Integer 0 on success or
 * null on failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class UpdatePraiseRequest  extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "updatePraiseEntity";
    public UpdatePraiseRequest(int zoneId) {
        super("updatePraiseEntity",0,0);
        // zoneId is the only input, and the helper built here supplies the url and parameters
        // returned below.
        request = CloudApiUrls.buildUpdatePraiseRequest(zoneId);

    }

    @Override
    public String getServiceName() {
        return "adver.updatePraise";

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
        // No reply fields are read.
        if (isSuccess(data)) {

            return 0;
        }else{
            return null;
        }

    }
}
