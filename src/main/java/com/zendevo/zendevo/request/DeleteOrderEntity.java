/*
 * Deletes an order on the cloud service. The constructor asks CloudApiUrls for a URL and a
 * parameter map built from the order id, getAction and getHeaders return those, and parse turns
 * the response into 0 on success or null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import org.json.JSONObject;

import java.util.Map;

/**
 * 删除订单的网络请求
 */
public class DeleteOrderEntity extends ApiRequest {

    private RequestParamsHelper requestParams;

    public DeleteOrderEntity(String orderId) {
        super("", 0, 0);
        requestParams = CloudApiUrls.buildDeleteOrderRequest(orderId);
    }

    @Override
    public String getAction() {
        return requestParams.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestParams.params;
    }

    @Override
    public Object parse(JSONObject json) {
        if (isSuccess(json)) {
            // The 0 carries no data of its own; only null versus non-null separates failure from
            // success.
            return 0;
        } else {
            return null;
        }
    }

    @Override
    public String getServiceName() {
        return "fcmall.deleteOrder";
    }
}
