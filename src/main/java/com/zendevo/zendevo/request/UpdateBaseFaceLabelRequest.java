/*
 * Updates the label stored for one face entry, found by uid, and returns Integer 0 when the server
 * accepts or null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class UpdateBaseFaceLabelRequest extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "UpdateBaseFaceLabelEntity";
    public UpdateBaseFaceLabelRequest(String uid, String label) {
        super("UpdateBaseFaceLabelEntity",0,0);
        // uid and label are forwarded as given, and an empty or duplicate label is left to the
        // server to judge.
        request= CloudApiUrls.buildUpdateFaceLabelRequest(uid, label);

    }

    @Override
    public String getServiceName() {
        return "queryImageBaseInfo";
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
        // The reply body is not read.
        if (isSuccess(data)) {

            return 0;
        }else{
            return null;
        }

    }
}
