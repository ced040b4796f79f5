package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONObject;

import java.util.Map;

/** 查询是否有未使用的免费服务 */
public class UnusedFreeServiceRequest extends ApiRequest {
    private String tag = "GetIOTDeviceConfigByIvidEntity";
    private String url;

    public UnusedFreeServiceRequest(String ivid) {
        // The base name and tag are "GetIOTDeviceConfigByIvidEntity", while the service name below
        // is fcmall.hasUnusedFreeService.
        super("GetIOTDeviceConfigByIvidEntity", 0, 0);
        url = CloudApiUrls.getUnusedFreeServiceUrl(ivid);
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Object parse(JSONObject json) {
        // On success this returns the hasUnusedFreeService number. It returns 0 when isNull marks data
        // or the field, or when reading throws, so 0 covers both "none" and "unknown". Only a
        // failed reply gives null.
        if (isSuccess(json)) {
            try {
                if (!json.isNull("data")) {
                    JSONObject data = json.getJSONObject("data");
                    return !data.isNull("hasUnusedFreeService") ? data.getInt("hasUnusedFreeService") : 0;
                }
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());
            }
            return 0;
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "fcmall.hasUnusedFreeService";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
