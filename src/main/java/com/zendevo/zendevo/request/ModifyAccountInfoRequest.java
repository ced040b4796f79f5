/*
 * Sends changed account details (name, gender and cellphone) for the given open ID, using the URL
 * and parameter map built once in the constructor. parse reads errorCode itself rather than
 * calling isSuccess.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class ModifyAccountInfoRequest extends ApiRequest {

    private String logTag = "ModifyAccountInfoEntity";
    private RequestParamsHelper requestData;

    public ModifyAccountInfoRequest(String openIdManager, String name, int gender, String cellphone) {
        super("modify_account_info", 0, 0);
        this.requestData = CloudApiUrls.buildModifyAccountInfoRequest(openIdManager, name, gender, cellphone);
    }

    @Override
    public String getServiceName() {
        return "user.modify_user_info";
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
            // getString throws when errorCode is absent, and parseInt throws on non-numeric text;
            // both cases land in the catch, are logged and yield null. An empty code means success
            // (0), 20013 is passed back unchanged, and any other code also ends as null.
            String errorCode = response.getString("errorCode");
            if (TextUtils.isEmpty(errorCode)) {
                return 0;
            } else if (Integer.parseInt(errorCode) == 20013) {
                return 20013;
            }
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
        }
        return null;
    }
}
