/*
 * Reports a store purchase result to the server using the trade order number and the platform's
 * order, then returns the product id that the server sends back.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

public class UpdatePurchaseOrderRequest extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "UpdatePurchaseOrderEntity";
    public UpdatePurchaseOrderRequest(String tradeOrderNo, String platformOrder) {
        super("",0,0);
        // Both order values are forwarded to the builder unchanged.
        request = CloudApiUrls.buildPurchaseResultRequest(tradeOrderNo, platformOrder);

    }
    @Override
    public String getServiceName() {
        return "fcmall.app_purchaseDoPay_result";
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
            // Example: a successful reply with the top-level entry "platformProductId": "p1"
            // returns "p1"; if that key is absent or null, the result is "" rather than null.
            String platformProductId = "";

            try {

                if (!data.isNull("tradeOrderNo")) {
                    data.getString("tradeOrderNo");
                }

                // The key is read from the top level of the reply, not from a nested "data"
                // object.
                if (!data.isNull("platformProductId")) {
                    platformProductId = data.getString("platformProductId");
                }
                return platformProductId;

            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(entityName, e.getMessage());
                // A read error also gives null, so callers can't tell it apart from a rejected
                // reply.
                return null;
            }

        }else{
            return null;
        }

    }
}
