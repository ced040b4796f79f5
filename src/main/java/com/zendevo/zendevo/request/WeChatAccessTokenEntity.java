/*
 * Requests a WeChat access token using the app id, secret, authorization code, language and a URL,
 * and returns the raw reply for the caller to read.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class WeChatAccessTokenEntity extends ApiRequest {

    private final String tag = "WXGetAccessTokenEntity";
    private RequestParamsHelper requestData;

    public WeChatAccessTokenEntity(String appid, String secret, String code, String lang, String url) {
        super("WXGetAccessTokenEntity", 0, 0);
        requestData = CloudApiUrls.buildWechatAccessTokenRequest(appid, secret, code, lang, url);
    }

    @Override
    public Object parse(JSONObject rootObject) {
        // The response carries access tokens, so its body is not logged.
        Logger.error(tag, "JPushServerLoginEntity getResponseValue");
        // No isSuccess check is made, so every reply, error replies included, reaches the caller
        // unchanged.
        return rootObject;
    }

    @Override
    public String getAction() {
        return requestData.url;
    }

    @Override
    public String getServiceName() {
        // The service name is empty, unlike the other requests here.
        return "";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
