/*
 * Unregisters from the push server with an IoT id and access token; getAction returns the URL
 * built in the constructor, and no headers are sent. parse logs the response, or the text null
 * when none arrived. On success it clears the shared ZendevoApplication.debugEnabled flag that
 * PushServerLoginRequest sets and returns 0; otherwise it returns null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class PushServerLogoutRequest extends ApiRequest {

    private final String logTag = "PushServerLogoutEntity";
    private RequestParamsHelper requestData;

    public PushServerLogoutRequest(String iotId, String accessToken) {
        super("PushServerLogout", 0, 0);
        requestData = CloudApiUrls.buildPushServerLogoutUrl(iotId, accessToken);
    }

    @Override
    public String getServiceName() {
        return "fcm_logout";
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
        String responseStr = "null";
        if (response != null) {
            responseStr = response.toString();
        }
        Logger.debug(logTag, "getResponseValue:" + responseStr);
        boolean isSuccess = isSuccess(response);
        if (isSuccess) {
            ZendevoApplication.debugEnabled = false;
            return 0;
        }
        return null;
    }
}
