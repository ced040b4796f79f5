/*
 * Parses the market activity status reply into a PanicBuyingInfo for the "panic_buying" switch.
 * parse walks the data array and fills in the switch fields of the matching entry. It then reads
 * that entry's items for the cycle and daily time values, and its extra list into CloudProductInfo
 * objects, each carrying CurrencyInfo prices. The URL is fixed at construction, and no headers are
 * supplied.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.entity.PanicBuyingInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class MarketActivityStatusRequest extends ApiRequest {

    private final String tag = "GetMarketActivityStatusEntity";
    private String url;

    public MarketActivityStatusRequest() {
        super("getMarketActivityStatus", 0, 0);
        url = CloudApiUrls.getMarketActivityStatusUrl();
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Object parse(JSONObject json) {
        if (isSuccess(json)) {
            try {
                // data is read as an array with no isNull check. If data is missing or is not an
                // array, the call throws, the exception is caught below, and the method returns
                // null.
                JSONArray data_array = json.getJSONArray("data");
                // Only the first entry whose switchName is "panic_buying" becomes a result.
                // Entries with no switchName or a different name are skipped. If nothing matches,
                // the loop ends and null is returned.
                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject jsonObject = data_array.getJSONObject(i);
                    if (!jsonObject.isNull("switchName")) {
                        String switchName = jsonObject.getString("switchName");
                        if (switchName.equals("panic_buying")) {
                            PanicBuyingInfo buyingInfo = new PanicBuyingInfo();
                            buyingInfo.setSwitchName(switchName);
                            // Each numeric or text field falls back to 0 or "" when its isNull check is
                            // true. startTime and endTime are read as longs through getLong.
                            int switchStatus = (!jsonObject.isNull("switchStatus")) ? jsonObject
                                    .getInt("switchStatus") : 0;
                            buyingInfo.setSwichStatus(switchStatus);

                            int switchType = (!jsonObject.isNull("switchType")) ? jsonObject
                                    .getInt("switchType") : 0;
                            buyingInfo.setSwitchType(switchType);

                            String switchDesc = (!jsonObject.isNull("switchDesc")) ? jsonObject
                                    .getString("switchDesc") : "";
                            buyingInfo.setSwitchDesc(switchDesc);

                            long startTime = (!jsonObject.isNull("startTime")) ? jsonObject
                                    .getLong("startTime") : 0;
                            buyingInfo.setStartTime(startTime);

                            long endTime = (!jsonObject.isNull("endTime")) ? jsonObject.getLong("endTime") : 0;
                            buyingInfo.setEndTime(endTime);

                            // The three item values start as "" and are stored only inside this
                            // branch. Without an items key, none of cycleValue, panicStartTime or
                            // panicEndTime is set on buyingInfo.
                            if (!jsonObject.isNull("items")) {
                                String cycleValue = "";
                                String panicStartTime = "";
                                String panicEndTime = "";
                                JSONArray itemsArray = jsonObject.getJSONArray("items");
                                // Items are matched by itemKey. Entries without a key or with an
                                // unknown key are ignored, and when a key repeats, the later
                                // itemValue wins. For example, [{itemKey:"sDayTime",
                                // itemValue:"08:00"}] sets the start time and leaves the other two
                                // as "".
                                for (int k = 0; k < itemsArray.length(); k++) {
                                    JSONObject itemsObject = itemsArray.getJSONObject(k);
                                    if (!itemsObject.isNull("itemKey")) {
                                        String itemKey = itemsObject.getString("itemKey");
                                        if ("cycleValue".equals(itemKey)) {
                                            if (!itemsObject.isNull("itemValue")) {
                                                cycleValue = itemsObject.getString("itemValue");
                                            }
                                        } else if ("sDayTime".equals(itemKey)) {
                                            if (!itemsObject.isNull("itemValue")) {
                                                panicStartTime = itemsObject.getString("itemValue");
                                            }
                                        } else if ("eDayTime".equals(itemKey)) {
                                            if (!itemsObject.isNull("itemValue")) {
                                                panicEndTime = itemsObject.getString("itemValue");

                                            }
                                        }
                                    }
                                }
                                buyingInfo.setCycleValue(cycleValue);
                                buyingInfo.setPanicStartTime(panicStartTime);
                                buyingInfo.setPanicEndTime(panicEndTime);
                            }

                            if (!jsonObject.isNull("extra")) {
                                JSONArray extraArray = jsonObject.getJSONArray("extra");
                                for (int j = 0; j < extraArray.length(); j++) {
                                    // A new CloudProductInfo is built for each extra entry. It is
                                    // attached to buyingInfo only if it passes the default check
                                    // at the end of this loop body.
                                    CloudProductInfo cloudProductInfo = new CloudProductInfo();
                                    JSONObject extraObject = extraArray.getJSONObject(j);

                                    int forwardType = !extraObject.isNull("forwardType") ? extraObject
                                            .getInt("forwardType") : 0;
                                    cloudProductInfo.setForwardType(forwardType);

                                    // forwardType decides where the forward target comes from: 2
                                    // reads url and 1 reads page, and both go through
                                    // setForwardUrl. Any other value, including the default 0,
                                    // calls no forward setter.
                                    if (2 == forwardType) {
                                        String forwardUrl = "";
                                        if (!extraObject.isNull("url")) {
                                            forwardUrl = extraObject.getString("url");
                                        }
                                        cloudProductInfo.setForwardUrl(forwardUrl);
                                    } else if (1 == forwardType) {
                                        String page = "";
                                        if (!extraObject.isNull("page")) {
                                            page = extraObject.getString("page");
                                        }
                                        cloudProductInfo.setForwardUrl(page);
                                    }

                                    // downloadUri falls back to "", which the attach check below
                                    // treats as empty.
                                    String downloadUri = "";
                                    if (!extraObject.isNull("downloadUri")) {
                                        downloadUri = extraObject.getString("downloadUri");
                                    }
                                    cloudProductInfo.setDownloadUrl(downloadUri);

                                    // recurring and serialNo are read here but stored only after
                                    // isDefault, because serialNo also feeds the attach check.
                                    String recurring = "";
                                    if (!extraObject.isNull("recurring")) {
                                        recurring = extraObject.getString("recurring");
                                    }

                                    String serialNo = "";
                                    if (!extraObject.isNull("serialNo")) {
                                        serialNo = extraObject.getString("serialNo");
                                    }

                                    // A missing isDefault counts as 0, which puts the product
                                    // under the stricter attach rule below.
                                    int isDefault = !extraObject.isNull("isDefault") ? extraObject
                                            .getInt("isDefault") : 0;
                                    cloudProductInfo.setDefaultFlag(isDefault);
                                    cloudProductInfo.setSerialNo(serialNo);
                                    cloudProductInfo.setRecurring(recurring);

                                    String serialName = "";
                                    if (!extraObject.isNull("serialName")) {
                                        serialName = extraObject.getString("serialName");
                                    }
                                    cloudProductInfo.setName(serialName);

                                    String currencyDesc = "";
                                    if (!extraObject.isNull("currencyDesc")) {
                                        currencyDesc = extraObject.getString("currencyDesc");
                                    }
                                    cloudProductInfo.setValidDesc(currencyDesc);

                                    // Each currency list entry becomes its own CurrencyInfo, with
                                    // "" for any field whose isNull check is true. setCurrencys is
                                    // called once per entry.
                                    if (!extraObject.isNull("multiCurrencyTreatyPrdList")) {
                                        JSONArray currencyArray = extraObject
                                                .getJSONArray("multiCurrencyTreatyPrdList");
                                        for (int k = 0; k < currencyArray.length(); k++) {
                                            CurrencyInfo currencyInfo = new CurrencyInfo();
                                            JSONObject currencyObject = currencyArray.getJSONObject(k);
                                            String currency = "";
                                            if (!currencyObject.isNull("currency")) {
                                                currency = currencyObject.getString("currency");
                                            }
                                            currencyInfo.setCurrency(currency);
                                            String price = "";
                                            if (!currencyObject.isNull("price")) {
                                                price = currencyObject.getString("price");
                                            }
                                            currencyInfo.setPrice(price);
                                            String recurringPrice = "";
                                            if (!currencyObject.isNull("recurringPrice")) {
                                                recurringPrice = currencyObject
                                                        .getString("recurringPrice");
                                            }
                                            currencyInfo.setRecurringPrice(recurringPrice);

                                            cloudProductInfo.setCurrencys(currencyInfo);
                                        }
                                    }

                                    // A product with isDefault 0 is attached only when serialNo
                                    // and downloadUri are both non-empty. Any other isDefault
                                    // value attaches it without that check. For example, isDefault
                                    // 0 with serialNo "S1" and downloadUri "" is dropped, while
                                    // isDefault 1 with both fields empty is kept.
                                    if (isDefault == 0) {
                                        if (!TextUtils.isEmpty(serialNo)
                                                && !TextUtils.isEmpty(downloadUri)) {
                                            buyingInfo.setCloudProductInfo(cloudProductInfo);
                                        }
                                    } else {
                                        buyingInfo.setCloudProductInfo(cloudProductInfo);
                                    }

                                }
                            }
                            // Returning inside the outer loop means no later data entries are read
                            // once panic_buying has been handled.
                            return buyingInfo;
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception discards the partly built buyingInfo and falls through to return
                // null.
                Logger.error(tag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "adver.get_market_activities_status";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
