package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONObject;

import java.util.Map;

public class HumanDetectLicenseStatusRequest extends ApiRequest {
    private String tag = "GetHumanDetectLicenseStatusEntity";
    private String url;

    public HumanDetectLicenseStatusRequest(String uid, String ivid) {
        super("", 0, 0);
        url = CloudApiUrls.getHumanDetectLicenseStatusUrl(uid, ivid);
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Object parse(JSONObject json) {
        // data is read directly with getInt rather than as an object. Any exception is logged and
        // becomes 0, so a read failure looks the same as a status of 0. A failed reply gives null.
        if (isSuccess(json)) {
            try {
                return json.getInt("data");
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());
                return 0;
            }
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "pedestrian_detect.getLicenseStatus";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
