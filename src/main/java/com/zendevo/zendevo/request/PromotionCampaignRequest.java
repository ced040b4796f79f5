package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;

import org.a.a_2;
import org.a.b_2;
import org.a.c_2;

import java.util.Map;

/**
 * 获取促销活动相关信息
 */
public class PromotionCampaignRequest extends ApiRequest {

    private String logTag = "PromotionCampaignEntity";
    private RequestParamsHelper requestData;
    private String macAddr;

    /**
     * camera and its getDeviceInfo() must be non-null. The MAC is kept so the parsed product can
     * be tagged with it.
     */
    public PromotionCampaignRequest(Camera camera, AppConstants.PromotionLocation location) {
        super("popup-purchase.getPopupByProTypeName", 0, 0);
        this.macAddr = camera.getMacAddr();
        this.requestData = CloudApiUrls.buildPromotionPopupRequest(macAddr,
            camera.getDeviceInfo().productName, camera.getDeviceInfo().oemCode, location);
    }

    @Override
    public String getServiceName() {
        return "popup-purchase.getPopupByProTypeName_v2";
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
    public Object parse(c_2 response) {
        boolean isSuccess = isSuccess(response);
        if (isSuccess) {
            CloudProductInfo cloudProductInfo = null;
            try {
                cloudProductInfo = new CloudProductInfo();
                // forwardType decides the target: 2 reads "url" and 1 reads "page". Any other
                // value, including 0 when the key is absent, leaves the forward URL unset.
                int type = response.j("forwardType") ? 0 : response.d("forwardType");
                cloudProductInfo.setForwardType(type);
                if (2 == type) {
                    cloudProductInfo.setForwardUrl(response.j("url") ? "" : response.h("url"));
                } else if (1 == type) {
                    cloudProductInfo.setForwardUrl(response.j("page") ? "" : response.h("page"));
                }

                String downloadUri = "";
                if (!response.j("downloadUri")) {
                    downloadUri = response.h("downloadUri");
                }
                String liveBottomImgUrl = "";
                String cloudPageImgUrl = "";
                // Each entry of downloadUris may carry keys "2" and "3". Later entries overwrite
                // earlier ones, so the last entry holding a key wins.
                if (!response.j("downloadUris")) {
                    a_2 jsonArray = response.e("downloadUris");
                    for (int i = 0; i < jsonArray.a(); i++) {
                        c_2 jsonObject = jsonArray.f(i);
                        if (!jsonObject.j("2")) {
                            liveBottomImgUrl = jsonObject.h("2");
                        }
                        if (!jsonObject.j("3")) {
                            cloudPageImgUrl = jsonObject.h("3");
                        }
                    }
                }
                cloudProductInfo.setDownloadUrl(downloadUri);
                cloudProductInfo.setLiveBottomImgUrl(liveBottomImgUrl);
                cloudProductInfo.setProductListImgUrl(cloudPageImgUrl);

                String recurring = response.j("recurring") ? "" : response.h("recurring");
                // activityCode, activityFlag, popupFlag and serialNo default to "0", while
                // recurring defaults to "".
                String activityCode = response.j("activityCode") ? "0" : response.h("activityCode");
                String activityFlag = response.j("activityFlag") ? "0" : response.h("activityFlag");
                String popupFlag = response.j("popupFlag") ? "0" : response.h("popupFlag");
                cloudProductInfo.setSerialNo(response.j("serialNo") ? "0" : response.h("serialNo"));
                cloudProductInfo.setRecurring(recurring);
                cloudProductInfo.setActivityFlag(activityFlag);
                cloudProductInfo.setActivityCode(activityCode);
                cloudProductInfo.setPopupFlag(popupFlag);

                cloudProductInfo.setIpcMac(macAddr);
                cloudProductInfo.setName(response.j("serialName") ? "" : response.h("serialName"));
                cloudProductInfo.setValidDesc(response.j("currencyDesc") ? "" : response.h("currencyDesc"));

                // Whether the currency list is read depends on currencyDesc being present, not on
                // multiCurrencyTreatyPrdList.
                if (!response.j("currencyDesc")) {
                    a_2 jsonArray = response.e("multiCurrencyTreatyPrdList");
                    for (int i = 0; i < jsonArray.a(); i++) {
                        CurrencyInfo currencyInfo = new CurrencyInfo();
                        c_2 jsonObject = jsonArray.f(i);
                        String currency = "";
                        if (!jsonObject.j("currency")) currency = jsonObject.h("currency");
                        currencyInfo.setCurrency(currency);

                        String price = "";
                        if (!jsonObject.j("price")) price = jsonObject.h("price");
                        currencyInfo.setPrice(price);

                        String recurringPrice = "";
                        if (!jsonObject.j("recurringPrice")) {
                            recurringPrice = jsonObject.h("recurringPrice");
                        }
                        currencyInfo.setRecurringPrice(recurringPrice);
                        // setCurrencys is called once for each entry, in array order.
                        cloudProductInfo.setCurrencys(currencyInfo);
                    }
                }
                // startTime and endTime default to 0 when absent.
                cloudProductInfo.setStartTime(response.j("startTime") ? 0L : response.g("startTime"));
                cloudProductInfo.setEndTime(response.j("endTime") ? 0L : response.g("endTime"));
            } catch (b_2 e) {
                e.printStackTrace();
                return null;
            }
            return cloudProductInfo;
        }
        return null;
    }
}
