package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取人形检测授权文件
 */
public class HumanDetectLicenseRequest extends ApiRequest {

    private String tag = "GetHumanDetectLicenseEntity";

    private RequestParamsHelper request;

    /**
     * uid, ivid and sk go into one helper here. getAction and getHeaders both read its url and
     * params.
     */
    public HumanDetectLicenseRequest(String uid, String ivid, String sk) {
        super("", 0, 0);
        request = CloudApiUrls.getHumanDetectLicenseParams(uid, ivid, sk);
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
        // A successful reply gives the license String, "" when isNull("license") is true, or Integer 0
        // when isNull("data") is true or reading throws. A failed reply gives null, so callers must
        // check the type.
        if (isSuccess(json)) {
            try {
                if (!json.isNull("data")) {
                    JSONObject data = json.getJSONObject("data");
                    return !data.isNull("license") ? data.getString("license") : "";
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
        return "pedestrian_detect.license";
    }

}
