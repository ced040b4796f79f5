/*
 * Records a product's hardware and firmware version pair with the cloud debug service. The three
 * strings go to CloudApiUrls to build the URL and parameter map, and parse logs the response, then
 * returns 0 on success or null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import org.json.JSONObject;

import java.util.Map;

/**
 * 版本保存的网络请求
 */
public class DeviceDebugSaveVersionEntity extends ApiRequest {

    private RequestParamsHelper requestParams;

    public DeviceDebugSaveVersionEntity(String productName, String hardwareVer, String version) {
        super("DeviceDebugSaveVersion", 0, 0);
        requestParams = CloudApiUrls.buildSaveVersionRequest(productName, hardwareVer, version);
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestParams.params;
    }

    @Override
    public Object parse(JSONObject json) {
        Logger.debug("DeviceDebugSaveVersionEntity", json != null ? json.toString() : "return json is null.");
        // Nothing from the response body is kept; only the success check decides the result.
        if (isSuccess(json)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getAction() {
        return requestParams.url;
    }

    @Override
    public String getServiceName() {
        return "device_debug.save_version";
    }
}
