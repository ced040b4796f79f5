/*
 * Downloads a user's trade orders and converts each one into an OrderInfo, adding a shipping
 * address where the order carries one. The URL is built from the user id at construction, and
 * parse walks tradeOrderList on a successful response. Every field defaults to an empty string or
 * 0 when it is absent or JSON null. The whole parse sits in one try block, so an error in any
 * order yields null instead of a partial list.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.AddressInfo;
import com.zendevo.zendevo.entity.OrderInfo;
import com.zendevo.zendevo.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryOrderListRequest extends ApiRequest {
    private String tag = "QueryOrderListEntity";
    private String url;

    public QueryOrderListRequest(String userId) {
        super("", 0, 0);
        this.url = CloudApiUrls.buildQueryOrderUrl(userId);
    }

    @Override
    public String getAction() {
        return this.url;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        // The try encloses the success check too, so an exception thrown anywhere in parsing is
        // logged and ends in the null return at the bottom.
        try {
            if (isSuccess(jsonObject)) {
                // A successful response without tradeOrderList returns this list empty rather than
                // null.
                List<OrderInfo> mOrderInfos = new ArrayList();
                if (!jsonObject.isNull("tradeOrderList")) {
                    JSONArray jArray = jsonObject.getJSONArray("tradeOrderList");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject contentObj = jArray.getJSONObject(i);
                        int deviceType = 0;
                        // A missing deviceType counts as 0, so such orders are kept. For example,
                        // entries with deviceType 1, 0 and none give a list of two orders.
                        if (!contentObj.isNull("deviceType")) {
                            deviceType = contentObj.getInt("deviceType");
                        }
                        // orders with device type 1 are left out
                        if (1 != deviceType) {
                            String tradeOrderNo = "";
                            String amount = "";
                            String currency = "";
                            int treatyTradeStatus = 0;
                            String createOrderTime = "";
                            String treatyProductName = "";
                            String pplTransNo = "";
                            String landScape = "";
                            String deviceName = "";
                            String orderType = "";
                            String payChannel = "";
                            String recurringAmount = "";
                            String treatyProductNo = "";
                            String ipcMac = "";
                            String couponCode = "";
                            AddressInfo mAddressInfo = null;
                            if (!contentObj.isNull("tradeOrderNo")) {
                                tradeOrderNo = contentObj.getString("tradeOrderNo");
                            }
                            if (!contentObj.isNull("amount")) {
                                amount = contentObj.getString("amount");
                            }
                            if (!contentObj.isNull("currency")) {
                                currency = contentObj.getString("currency");
                            }
                            if (!contentObj.isNull("tradeStatus")) {
                                treatyTradeStatus = contentObj.getInt("tradeStatus");
                            }
                            if (!contentObj.isNull("createTime")) {
                                // createTime is read as a long and rendered in this pattern by
                                // DateUtil, so a non-numeric value throws and the whole result
                                // becomes null.
                                createOrderTime = DateUtil.format("yyyy-MM-dd HH:mm:ss", contentObj.getLong("createTime"));
                            }
                            if (!contentObj.isNull("treatProductName")) {
                                treatyProductName = contentObj.getString("treatProductName");
                            }
                            if (!contentObj.isNull("capitalOrderNo")) {
                                pplTransNo = contentObj.getString("capitalOrderNo");
                            }
                            if (!contentObj.isNull("duration")) {
                                // The duration string is carried as landScape and handed to
                                // setValid further down.
                                landScape = contentObj.getString("duration");
                            }
                            if (!contentObj.isNull("deviceName")) {
                                deviceName = contentObj.getString("deviceName");
                            }
                            if (!contentObj.isNull("type")) {
                                orderType = contentObj.getString("type");
                            }
                            if (!contentObj.isNull("payChannel")) {
                                payChannel = contentObj.getString("payChannel");
                            }
                            if (!contentObj.isNull("recurring")) {
                                recurringAmount = contentObj.getString("recurring");
                            }
                            if (!contentObj.isNull("treatyProductNo")) {
                                treatyProductNo = contentObj.getString("treatyProductNo");
                            }
                            if (!contentObj.isNull("ipcMac")) {
                                ipcMac = contentObj.getString("ipcMac");
                            }
                            if (!contentObj.isNull("couponCode")) {
                                couponCode = contentObj.getString("couponCode");
                            }
                            // The address is parsed only for orders whose type is the string "1"
                            // and that have a shippingAddress object. Any other type leaves
                            // mAddressInfo null, so setAddressInfo is skipped below.
                            if ("1".equals(orderType) && !contentObj.isNull("shippingAddress")) {
                                JSONObject mAddress = contentObj.getJSONObject("shippingAddress");
                                String firstName = mAddress.isNull("firstName") ? "" : mAddress.getString("firstName");
                                String lastName = mAddress.isNull("lastName") ? "" : mAddress.getString("lastName");
                                String phone = mAddress.isNull("phone") ? "" : mAddress.getString("phone");
                                String addr_detail = mAddress.isNull("address") ? "" : mAddress.getString("address");
                                String country = mAddress.isNull("country") ? "" : mAddress.getString("country");
                                String city = mAddress.isNull("city") ? "" : mAddress.getString("city");
                                String state = mAddress.isNull("province") ? "" : mAddress.getString("province");
                                // Every address part falls back to an empty string. Note that the
                                // constructor takes city and state before zipCode, then the street
                                // detail, then country, which is not the order in which they are
                                // read.
                                mAddressInfo = new AddressInfo(firstName, lastName, phone, city, state, mAddress.isNull("zipCode") ? "" : mAddress.getString("zipCode"), addr_detail, country);
                            }
                            // The constructor receives the core fields, while duration, type, pay
                            // channel, recurring and product number are applied through setters
                            // afterwards.
                            OrderInfo mOrderInfo = new OrderInfo(tradeOrderNo, treatyProductName, amount, createOrderTime, treatyTradeStatus, pplTransNo, currency, deviceName, ipcMac, couponCode);
                            if (mAddressInfo != null) {
                                mOrderInfo.setAddressInfo(mAddressInfo);
                            }
                            mOrderInfo.setValid(landScape);
                            mOrderInfo.setType(orderType);
                            mOrderInfo.setPayChannel(payChannel);
                            mOrderInfo.setRecurring(recurringAmount);
                            mOrderInfo.setTreatyProductNo(treatyProductNo);
                            mOrderInfos.add(mOrderInfo);
                        }
                    }
                }
                // Reached only for a successful response; failure skips this and returns null.
                return mOrderInfos;
            }
        } catch (Exception e) {
            // Only the message is logged, so the stack trace of the failing entry is lost.
            Logger.error(this.tag, e.getMessage());
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "fcmall.queryOrder";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
