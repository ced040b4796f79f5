/*
 * Sends a base station's user name and encrypted password to the server through the generic
 * station update builder, then maps the reply to 0 or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.util.PasswordCrypto;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateStationPasswordEntity extends ApiRequest {

    private String tag = "UpdateUserTagEntity";
    private BaseStation station;
    private RequestParamsHelper requestData;

    public UpdateStationPasswordEntity(BaseStation base) {
        super("UpdateUserpwdForStation", 0, 0);
        // The map holds the fields to change. UpdateStationUserTagEntity passes "hasusertag" to
        // the same builder instead.
        Map<String, String> tagMap = new HashMap<>();
        tagMap.put("username", base.getUser());
        // Only the password goes through PasswordCrypto.encrypt; the user name is sent as stored.
        tagMap.put("password", PasswordCrypto.encrypt(base.getPwd()));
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
            return 0;
        }
        return null;
    }
}
