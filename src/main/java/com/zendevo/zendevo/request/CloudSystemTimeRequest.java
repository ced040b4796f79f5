/*
 * Fetches the server's current time, stores it in Account as the service system time and returns
 * it. The data field is the number itself, not an object. When it is null, 0 is stored and
 * returned. A failed response or a parse error returns null and leaves Account unchanged.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;

import org.json.JSONObject;

import java.util.Map;

public class CloudSystemTimeRequest extends ApiRequest{

    private String tag = "GetCloudSystemTimeEntity";

    private String url;

    public CloudSystemTimeRequest() {
        // Unlike the other requests in this package, this one passes an empty name to ApiRequest.
        super("", 0, 0);
        url = CloudApiUrls.buildCloudSystemTimeUrl();
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public String getServiceName() {
        return "cloud_system.current_time";
    }

    @Override
    public Object parse(JSONObject resultJson) {
        long currentTime = 0;
        if (isSuccess(resultJson)) {
            try {
                if (! resultJson.isNull("data")) {
                    currentTime = resultJson.getLong("data");
                }
                Account account = Account.getInstance();
                account.setServiceSystemTime(currentTime);
                // currentTime is boxed to a Long, so callers must cast the result to Long, not
                // Integer.
                return currentTime;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(tag, e.getMessage());
            }
        }
        return null;
    }


    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
