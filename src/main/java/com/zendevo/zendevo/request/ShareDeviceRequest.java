/*
 * Shares one device with another user, named by a third-party account string, and returns Integer
 * 0 when the server accepts or null when it does not.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class ShareDeviceRequest extends ApiRequest {
    private RequestParamsHelper request;
    public ShareDeviceRequest(String deviceId, String sharedThirdAccount) {
        super("",0,0);
        // Both arguments go straight into the helper, which getAction and getHeaders read from.
        request= CloudApiUrls.buildShareDeviceRequest(deviceId, sharedThirdAccount);
    }

    @Override
    public String getServiceName() {
        return "share-device.share";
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
    public Object parse(JSONObject data) {
        // Nothing from the reply body is kept.
        if (isSuccess(data)) {

            return 0;
        }else{
            return null;
        }

    }
}
