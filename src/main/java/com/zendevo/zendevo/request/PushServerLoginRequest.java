/*
 * Registers the push token for the given regular and manager open IDs with the push server. The
 * constructor builds the request, getAction returns its URL, and no headers are sent. On success
 * parse sets the shared ZendevoApplication.debugEnabled flag, which PushServerLogoutRequest clears
 * again, and returns 0.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * 登录推送服务器
 */
public class PushServerLoginRequest extends ApiRequest {

    private final String logTag = "PushServerLoginEntity";
    private RequestParamsHelper requestData;

    public PushServerLoginRequest(String openIdRegular, String openIdManager, String pushToken) {
        super("PushServerLogin", 0, 0);
        requestData = CloudApiUrls.buildPushServerLoginUrl(openIdRegular, openIdManager, pushToken);
    }

    @Override
    public String getServiceName() {
        return "fcm_login";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getAction() {
        return requestData.url;
    }

    @Override
    public Object parse(JSONObject response) {
        // The full response is written at error level before the success check.
        Logger.error(logTag, "PushServerLoginEntity getResponseValue" + response.toString());
        boolean isSuccess = isSuccess(response);
        if (isSuccess) {
            ZendevoApplication.debugEnabled = true;
            return 0;
        }
        return null;
    }
}
