/*
 * Asks whether the given open ID needs migration, using a URL built in the constructor, with no
 * service name and no headers. parse passes the whole JSON object back on success and null
 * otherwise, so the caller reads the answer from the response itself.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONObject;

import java.util.Map;

public class NeedMigrateRequest extends ApiRequest {

    private String logTag = "NeedMigrateEntity";

    private String requestUrl;

    public NeedMigrateRequest(String openId) {
        super("isNeedMigrate", 0, 0);
        requestUrl = CloudApiUrls.buildIsNeedMigrateUrl(openId);
    }

    @Override
    public String getServiceName() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getAction() {
        return requestUrl;
    }

    @Override
    public Object parse(JSONObject response) {
        boolean isSuccess = isSuccess(response);
        if (isSuccess) {
            return response;
        }
        return null;
    }
}
