package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

/** 获取支付地址 */
public class MultiPayUrlRequest extends ApiRequest {
    private String tag = "GetMultiPayUrlEntity";

    private RequestParamsHelper request;

    public MultiPayUrlRequest(String uid, String sk) {
        super("", 0, 0);
        request = CloudApiUrls.getMultiPayParams(uid, sk);
    }

    @Override
    public String getAction() {
        return request.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return request.params;
    }

    @Override
    public Object parse(JSONObject json) {

        // isSuccess is not used here. The redirect URL is returned only when errorCode reads as
        // empty and isNull("redirectUrl") is false. A null json, a non-empty errorCode, or any
        // exception while reading gives null.
        try {
            if (json != null && !TextUtils.isEmpty(json.toString())) {
                if (TextUtils.isEmpty(json.getString("errorCode")) && !json.isNull("redirectUrl")) {
                    return json.getString("redirectUrl");
                }
            }
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "fcmall.app_multi_pay";
    }
}
