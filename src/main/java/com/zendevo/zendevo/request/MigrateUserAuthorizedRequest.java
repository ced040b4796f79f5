/*
 * Wraps the user-authorized migration call: the constructor asks CloudApiUrls for a URL and
 * parameter map from the open ID and the createoldaccounts value, and getAction and getHeaders
 * return those two parts. parse carries no data back; it maps a successful response to 0 and
 * anything else to null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class MigrateUserAuthorizedRequest extends ApiRequest {

    private RequestParamsHelper requestData;

    public MigrateUserAuthorizedRequest(String openId, int createoldaccounts) {
        super("migrateUserAuthorized", 0, 0);
        requestData = CloudApiUrls.buildUserAuthorizedRequest(openId, createoldaccounts);
    }

    @Override
    public String getServiceName() {
        return "tutkMigrate.userAuthorized";
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestData.params;
    }

    @Override
    public String getAction() {
        return requestData.url;
    }

    @Override
    public Object parse(JSONObject response) {
        boolean isSuccess = isSuccess(response);
        if (isSuccess) {
            return 0;
        } else {
            return null;
        }
    }
}
