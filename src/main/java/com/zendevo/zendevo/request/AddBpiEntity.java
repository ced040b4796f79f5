/*
 * Wraps the base station channel-list update as a request. The constructor builds the URL and
 * parameters once, getAction and getHeaders hand them out, and parse reduces the reply to success
 * or failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.basestation.BaseStation;

import org.json.JSONObject;

import java.util.Map;

public class AddBpiEntity extends ApiRequest {

    private RequestParamsHelper requestData;

    public AddBpiEntity(BaseStation base) {
        super("AddBpi", 0, 0);
        requestData = CloudApiUrls.buildChannelListRequest(base);
    }

    @Override
    public String getServiceName() {
        return "user_bpi.updateChannelList";
    }

    @Override
    public String getAction() {
        return requestData.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestData.params;
    }

    @Override
    public Object parse(JSONObject rootObject) {
        if (isSuccess(rootObject)) {
            // An empty string, not null, marks success, because null is what a failed response
            // returns.
            return "";
        }
        return null;
    }
}
