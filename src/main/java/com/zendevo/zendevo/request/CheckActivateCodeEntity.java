package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class CheckActivateCodeEntity extends ApiRequest {

    private String tag = "CheckActivateCodeEntity";
    private String activateCode;
    private String account;
    private RequestParamsHelper requestData;

    public CheckActivateCodeEntity(String activateCode, String account) {
        super("CheckActivateCode", 0, 0);
        requestData = CloudApiUrls.buildIsResetCodeValidUrl(activateCode, account);
        this.activateCode = activateCode;
        this.account = account;
    }

    @Override
    public String getServiceName() {
        return "user.is_resetpwd_code_valid";
    }

    @Override
    public String getAction() {
        return requestData.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * "data" holds a string that is parsed again as a JSONObject. Returns 0 when getBoolean("yes") is true, 20060
     * when it is false, and 1244 when the string is empty. Read errors and failed responses give
     * null, so callers must handle four outcomes.
     */
    @Override
    public Object parse(JSONObject rootObject) {
        if (isSuccess(rootObject)) {
            try {
                String dataStr = rootObject.getString("data");
                if (!TextUtils.isEmpty(dataStr)) {
                    JSONObject jsonChild = new JSONObject(dataStr);
                    boolean success = jsonChild.getBoolean("yes");
                    if (success) {
                        return 0;
                    } else {
                        return 20060;
                    }

                } else {
                    return 1244;
                }
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());
            }

            return null;
        }
        return null;
    }
}
