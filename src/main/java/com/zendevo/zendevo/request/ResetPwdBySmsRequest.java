/*
 * Submits a phone number and SMS code for a password reset. The constructor builds url and params
 * through CloudApiUrls, and getAction and getHeaders return them. parse returns 0 on success or
 * null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class ResetPwdBySmsRequest extends ApiRequest {
    private RequestParamsHelper requestInfo;
    private String logTag = "ResetPwdBySms";

    public ResetPwdBySmsRequest(String phone, String smsCode) {
        super("ResetPwdBySms", 0, 0);
        this.requestInfo = CloudApiUrls.buildResetPwdBySmsRequest(phone, smsCode);
    }

    @Override
    public String getAction() {
        return requestInfo.url;
    }


    @Override
    public Object parse(JSONObject jsonObject) {
        // Unlike the reset-code password request, no account data is written locally here.
        if (isSuccess(jsonObject)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "user.reset_pwd_by_sms";
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestInfo.params;
    }

}
