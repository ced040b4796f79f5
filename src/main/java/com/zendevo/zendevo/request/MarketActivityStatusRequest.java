package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.entity.PanicBuyingInfo;

import org.a.a_2;
import org.a.c_2;

import java.util.Map;

/**
 * Builds a PanicBuyingInfo from the "panic_buying" entry of the market activity list, with its
 * switch fields, daily window and product offers.
 */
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
    public Object parse(c_2 json) {
        // Only the first entry whose switchName is "panic_buying" is used, because the method
        // returns as soon as it is built. A failed reply, no matching entry, or an exception at
        // any nesting level gives null. One bad field therefore drops the whole activity.
        if (isSuccess(json)) {
            try {
                a_2 data_array = json.e("data");
                for (int i = 0; i < data_array.a(); i++) {
                    c_2 jsonObject = data_array.f(i);
                    if (!jsonObject.j("switchName")) {
                        String switchName = jsonObject.h("switchName");
                        if (switchName.equals("panic_buying")) {
                            PanicBuyingInfo buyingInfo = new PanicBuyingInfo();
                            buyingInfo.setSwitchName(switchName);
                            // Each numeric or text field falls back to 0 or "" when its j check is
                            // true. startTime and endTime are read as longs through g.
                            int switchStatus = (!jsonObject.j("switchStatus")) ? jsonObject
                                    .d("switchStatus") : 0;
                            buyingInfo.setSwichStatus(switchStatus);

                            int switchType = (!jsonObject.j("switchType")) ? jsonObject
                                    .d("switchType") : 0;
                            buyingInfo.setSwitchType(switchType);

                            String switchDesc = (!jsonObject.j("switchDesc")) ? jsonObject
                                    .h("switchDesc") : "";
                            buyingInfo.setSwitchDesc(switchDesc);

                            long startTime = (!jsonObject.j("startTime")) ? jsonObject
                                    .g("startTime") : 0;
                            buyingInfo.setStartTime(startTime);

                            long endTime = (!jsonObject.j("endTime")) ? jsonObject.g("endTime") : 0;
                            buyingInfo.setEndTime(endTime);

                            // items is a key/value list. Only cycleValue, sDayTime and eDayTime
                            // are read, and other keys are ignored. If a key repeats, the last
                            // value wins. The three setters run only when items is present, and a
                            // key that never appears sets "".
                            if (!jsonObject.j("items")) {
                                String cycleValue = "";
                                String panicStartTime = "";
                                String panicEndTime = "";
                                a_2 itemsArray = jsonObject.e("items");
                                for (int k = 0; k < itemsArray.a(); k++) {
                                    c_2 itemsObject = itemsArray.f(k);
                                    if (!itemsObject.j("itemKey")) {
                                        String itemKey = itemsObject.h("itemKey");
                                        if ("cycleValue".equals(itemKey)) {
                                            if (!itemsObject.j("itemValue")) {
                                                cycleValue = itemsObject.h("itemValue");
                                            }
                                        } else if ("sDayTime".equals(itemKey)) {
                                            if (!itemsObject.j("itemValue")) {
                                                panicStartTime = itemsObject.h("itemValue");
                                            }
                                        } else if ("eDayTime".equals(itemKey)) {
                                            if (!itemsObject.j("itemValue")) {
                                                panicEndTime = itemsObject.h("itemValue");

                                            }
                                        }
                                    }
                                }
                                buyingInfo.setCycleValue(cycleValue);
                                buyingInfo.setPanicStartTime(panicStartTime);
                                buyingInfo.setPanicEndTime(panicEndTime);
                            }

                            if (!jsonObject.j("extra")) {
                                // Each extra entry becomes one CloudProductInfo, built in array
                                // order.
                                a_2 extraArray = jsonObject.e("extra");
                                for (int j = 0; j < extraArray.a(); j++) {
                                    CloudProductInfo cloudProductInfo = new CloudProductInfo();
                                    c_2 extraObject = extraArray.f(j);

                                    int forwardType = !extraObject.j("forwardType") ? extraObject
                                            .d("forwardType") : 0;
                                    cloudProductInfo.setForwardType(forwardType);

                                    // forwardType 2 takes its target from "url" and forwardType 1
                                    // from "page". Both are stored through setForwardUrl. Any
                                    // other type, including the default 0, leaves the forward URL
                                    // unset.
                                    if (2 == forwardType) {
                                        String forwardUrl = "";
                                        if (!extraObject.j("url")) {
                                            forwardUrl = extraObject.h("url");
                                        }
                                        cloudProductInfo.setForwardUrl(forwardUrl);
                                    } else if (1 == forwardType) {
                                        String page = "";
                                        if (!extraObject.j("page")) {
                                            page = extraObject.h("page");
                                        }
                                        cloudProductInfo.setForwardUrl(page);
                                    }

                                    String downloadUri = "";
                                    if (!extraObject.j("downloadUri")) {
                                        downloadUri = extraObject.h("downloadUri");
                                    }
                                    cloudProductInfo.setDownloadUrl(downloadUri);

                                    String recurring = "";
                                    if (!extraObject.j("recurring")) {
                                        recurring = extraObject.h("recurring");
                                    }

                                    String serialNo = "";
                                    if (!extraObject.j("serialNo")) {
                                        serialNo = extraObject.h("serialNo");
                                    }

                                    int isDefault = !extraObject.j("isDefault") ? extraObject
                                            .d("isDefault") : 0;
                                    cloudProductInfo.setDefaultFlag(isDefault);
                                    cloudProductInfo.setSerialNo(serialNo);
                                    cloudProductInfo.setRecurring(recurring);

                                    String serialName = "";
                                    if (!extraObject.j("serialName")) {
                                        serialName = extraObject.h("serialName");
                                    }
                                    cloudProductInfo.setName(serialName);

                                    String currencyDesc = "";
                                    if (!extraObject.j("currencyDesc")) {
                                        currencyDesc = extraObject.h("currencyDesc");
                                    }
                                    cloudProductInfo.setValidDesc(currencyDesc);

                                    // Every multiCurrencyTreatyPrdList entry is passed to
                                    // setCurrencys one at a time, each with "" for any missing
                                    // currency, price or recurringPrice.
                                    if (!extraObject.j("multiCurrencyTreatyPrdList")) {
                                        a_2 currencyArray = extraObject
                                                .e("multiCurrencyTreatyPrdList");
                                        for (int k = 0; k < currencyArray.a(); k++) {
                                            CurrencyInfo currencyInfo = new CurrencyInfo();
                                            c_2 currencyObject = currencyArray.f(k);
                                            String currency = "";
                                            if (!currencyObject.j("currency")) {
                                                currency = currencyObject.h("currency");
                                            }
                                            currencyInfo.setCurrency(currency);
                                            String price = "";
                                            if (!currencyObject.j("price")) {
                                                price = currencyObject.h("price");
                                            }
                                            currencyInfo.setPrice(price);
                                            String recurringPrice = "";
                                            if (!currencyObject.j("recurringPrice")) {
                                                recurringPrice = currencyObject
                                                        .h("recurringPrice");
                                            }
                                            currencyInfo.setRecurringPrice(recurringPrice);

                                            cloudProductInfo.setCurrencys(currencyInfo);
                                        }
                                    }

                                    // A product with isDefault 0 is passed on only when both
                                    // serialNo and downloadUri are non-empty. Any other isDefault
                                    // value is always passed on. Example: isDefault 0 with
                                    // serialNo "" is dropped, while isDefault 1 with serialNo ""
                                    // is kept.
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
                            return buyingInfo;
                        }
                    }
                }

            } catch (Exception e) {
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
