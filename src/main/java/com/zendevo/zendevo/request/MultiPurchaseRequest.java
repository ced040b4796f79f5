/*
 * Places a purchase order built from the caller's parameter map and, on success, turns the reply
 * into an OrderInfo. The constructor hands the map to CloudApiUrls, which yields the URL and
 * header parameters returned by getAction and getHeaders. parse reads capitalOrderNo and
 * redirectURL from the top level and the remaining order fields from the nested tradeOrder object.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.OrderInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MultiPurchaseRequest extends ApiRequest {

    private String logTag = "MultiPurchaseEntity";
    private RequestParamsHelper requestData;

    public MultiPurchaseRequest(HashMap<String, String> paramsMap) {
        super("", 0, 0);
        requestData = CloudApiUrls.buildMultiPurchaseRequest(paramsMap);
    }

    @Override
    public String getServiceName() {
        return "fcmall.app_multi_purchase";
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestData.params;
    }

    @Override
    public String getAction() {
        return requestData.url;
    }

    @Override
    public Object parse(JSONObject response) {
        boolean isSuccess = isSuccess(response);
        if (isSuccess) {
            OrderInfo orderInfo = null;
            try {
                // Every field starts at a default, so an absent tradeOrder object or an absent key
                // still produces an OrderInfo: empty strings, and 0 for tradeStatus.
                String tradeOrderNo = "";
                String amount = "";
                String currency = "";
                int tradeStatus = 0;
                String createTime = "";
                String title = "";
                String capitalOrderNo = "";
                String deviceName = "";
                String ipcMac = "";
                String redirectUrl = "";
                String couponCode = "";

                capitalOrderNo = response.isNull("capitalOrderNo") ? "" : response.getString("capitalOrderNo");
                if (!response.isNull("tradeOrder")) {
                    JSONObject jTradeOrder = response.getJSONObject("tradeOrder");
                    tradeOrderNo = jTradeOrder.isNull("tradeOrderNo") ? "" : jTradeOrder.getString("tradeOrderNo");
                    amount = jTradeOrder.isNull("amount") ? "" : jTradeOrder.getString("amount");
                    currency = jTradeOrder.isNull("currency") ? "" : jTradeOrder.getString("currency");
                    tradeStatus = jTradeOrder.isNull("tradeStatus") ? 0 : jTradeOrder.getInt("tradeStatus");
                    // Server keys differ from the OrderInfo fields: tradeTime becomes createTime
                    // and treatProductName becomes the title.
                    createTime = jTradeOrder.isNull("tradeTime") ? "" : jTradeOrder.getString("tradeTime");
                    title = jTradeOrder.isNull("treatProductName") ? "" : jTradeOrder.getString("treatProductName");
                    deviceName = jTradeOrder.isNull("deviceName") ? "" : jTradeOrder.getString("deviceName");
                    ipcMac = jTradeOrder.isNull("ipcMac") ? "" : jTradeOrder.getString("ipcMac");
                    couponCode = jTradeOrder.isNull("couponCode") ? "" : jTradeOrder.getString("couponCode");
                }
                redirectUrl = response.isNull("redirectURL") ? "" : response.getString("redirectURL");
                // Arguments are passed by position, so their order must match the OrderInfo
                // constructor's parameter order.
                orderInfo = new OrderInfo(tradeOrderNo, title, amount, createTime, tradeStatus, capitalOrderNo,
                    currency, deviceName, ipcMac, couponCode);
                orderInfo.set_redirectUrl(redirectUrl);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, e.getMessage());
                return null;
            }
            return orderInfo;
        }
        return null;
    }
}
