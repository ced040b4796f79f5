/*
 * Cancels an order by id. The constructor builds the request once, getAction and getHeaders serve
 * its URL and parameters, and parse gives 0 on success, null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class CancelOrderEntity extends ApiRequest {

    private RequestParamsHelper requestData;

    public CancelOrderEntity(String id) {
        super("", 0, 0);
        requestData = CloudApiUrls.buildCancelOrderRequest(id);
    }

    @Override
    public String getServiceName() {
        return "fcmall.cancelOrder";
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
            // 0 is only a success marker; no field of the reply is read.
            return 0;
        }
        return null;
    }
}
