package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class WeChatUserInfoEntity extends ApiRequest {

    private final String tag = "WXGetUserInfoEntity";
    private RequestParamsHelper requestData;

    public WeChatUserInfoEntity(String accessToken, String openId, String lang) {
        super("WXGetUserInfoEntity", 0, 0);
        requestData = CloudApiUrls.buildWechatUserInfoRequest(accessToken, openId, lang);
    }

    @Override
    public Object parse(JSONObject rootObject) {
        // The profile (open ID and personal data) stays out of the log.
        Logger.error(tag, "WXGetUserInfoEntity getResponseValue");
        // The root is returned unchanged and without an isSuccess check; the caller re-reads its
        // text as UTF-8.
        return rootObject;
    }

    @Override
    public String getAction() {
        return requestData.url;
    }

    @Override
    public String getServiceName() {
        return "";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
