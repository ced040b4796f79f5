/*
 * Sets how long a device share lasts for one share relation, then reads back the number the server
 * returns in "data".
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class SetCameraShareExpiretimeRequest extends ApiRequest {
    private RequestParamsHelper request;
    public SetCameraShareExpiretimeRequest(String shareRelationId, int expireTime) {
        super("",0,0);
        // expireTime is passed as given; its unit and range are left to CloudApiUrls and the
        // server.
        request= CloudApiUrls.buildShareExpireTimeRequest(shareRelationId,expireTime);

    }

    @Override
    public String getServiceName() {
        return "share-device.setup-expiretime";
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
        if (isSuccess(data)) {
            // Example: the reply {"data": 1700} returns Long 1700, and a missing or null "data"
            // returns Long 0.
            long timeL = 0;
            try {
                if (!data.isNull("data")) {
                    timeL = data.getLong("data");
                }
                return timeL;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("SetCameraShareExpiretimeEntity",  e.getMessage());
                return 0;
            }
        }else{
            return null;
        }

    }
}
