/*
 * Sends a password change keyed by the manager and regular open IDs, using the URL and parameter
 * map built once in the constructor. parse decides the result from errorCode directly.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class ModifyAccountPasswordRequest extends ApiRequest {

    private String logTag = "ModifyAccountPasswordEntity";
    private RequestParamsHelper requestData;

    public ModifyAccountPasswordRequest(String openIdManager, String openIdRegular) {
        super("modify_account_password", 0, 0);
        this.requestData = CloudApiUrls.buildModifyPasswordRequest(openIdManager, openIdRegular);
    }

    @Override
    public String getServiceName() {
        return "user.modify_password";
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
        try {
            if (response == null || TextUtils.isEmpty(response.toString())) {
                return null;
            }
            // A missing or non-numeric errorCode throws into the catch, is logged and gives null.
            // An empty code returns 0, code 20030 is returned unchanged so the caller can tell it
            // apart, and every other code returns null.
            String errorCode = response.getString("errorCode");
            if (TextUtils.isEmpty(errorCode)) {
                return 0;
            } else if (Integer.parseInt(errorCode) == 20030) {
                return 20030;
            }
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
        }
        return null;
    }
}
