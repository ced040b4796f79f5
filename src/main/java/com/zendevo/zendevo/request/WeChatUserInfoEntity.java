package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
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
        // Re-reads the text as UTF-8, taking each char back as one ISO-8859-1 byte. For example,
        // "Ã©" becomes the bytes C3 A9, which decode to "é".
        String useInfo = new String(rootObject.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        Logger.error(tag, "WXGetUserInfoEntity getResponseValue" + useInfo);
        // The root is returned unchanged and without an isSuccess check; the re-decoded text is
        // only logged.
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
