/*
 * Fetches the promotion popup for one camera and location and turns a successful reply into a
 * CloudProductInfo. The constructor reads the camera's MAC address, product name and OEM code and
 * builds the URL and parameter map that getAction and getHeaders return. parse copies the forward
 * target, image URLs, campaign flags, price list and time window into the result. It returns null
 * when isSuccess fails or a JSONException is thrown.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 获取促销活动相关信息
 */
public class PromotionCampaignRequest extends ApiRequest {

    private String logTag = "PromotionCampaignEntity";
    private RequestParamsHelper requestData;
    /**
     * Kept so parse can tag the result with the camera it was requested for.
     */
    private String macAddr;

    public PromotionCampaignRequest(Camera camera, AppConstants.PromotionLocation location) {
        super("popup-purchase.getPopupByProTypeName", 0, 0);
        // The camera and its device info must be non-null here; the MAC address is read once and
        // reused in parse.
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
    public Object parse(JSONObject response) {
        boolean isSuccess = isSuccess(response);
        if (isSuccess) {
            CloudProductInfo cloudProductInfo = null;
            try {
                cloudProductInfo = new CloudProductInfo();
                // forwardType picks the source of the forward URL: 2 reads url, 1 reads page, and
                // any other value, including the default 0, leaves the forward URL unset.
                int type = response.isNull("forwardType") ? 0 : response.getInt("forwardType");
                cloudProductInfo.setForwardType(type);
                if (2 == type) {
                    cloudProductInfo.setForwardUrl(response.isNull("url") ? "" : response.getString("url"));
                } else if (1 == type) {
                    cloudProductInfo.setForwardUrl(response.isNull("page") ? "" : response.getString("page"));
                }

                String downloadUri = "";
                if (!response.isNull("downloadUri")) {
                    downloadUri = response.getString("downloadUri");
                }
                String liveBottomImgUrl = "";
                String cloudPageImgUrl = "";
                // Each element of downloadUris may hold the keys "2" and "3"; the loop keeps the
                // last non-null value seen for each key, so when two elements both have "2", the
                // second one wins.
                if (!response.isNull("downloadUris")) {
                    JSONArray jsonArray = response.getJSONArray("downloadUris");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (!jsonObject.isNull("2")) {
                            liveBottomImgUrl = jsonObject.getString("2");
                        }
                        if (!jsonObject.isNull("3")) {
                            cloudPageImgUrl = jsonObject.getString("3");
                        }
                    }
                }
                cloudProductInfo.setDownloadUrl(downloadUri);
                cloudProductInfo.setLiveBottomImgUrl(liveBottomImgUrl);
                cloudProductInfo.setProductListImgUrl(cloudPageImgUrl);

                // Absent campaign codes and flags default to "0", while recurring defaults to
                // empty.
                String recurring = response.isNull("recurring") ? "" : response.getString("recurring");
                String activityCode = response.isNull("activityCode") ? "0" : response.getString("activityCode");
                String activityFlag = response.isNull("activityFlag") ? "0" : response.getString("activityFlag");
                String popupFlag = response.isNull("popupFlag") ? "0" : response.getString("popupFlag");
                cloudProductInfo.setSerialNo(response.isNull("serialNo") ? "0" : response.getString("serialNo"));
                cloudProductInfo.setRecurring(recurring);
                cloudProductInfo.setActivityFlag(activityFlag);
                cloudProductInfo.setActivityCode(activityCode);
                cloudProductInfo.setPopupFlag(popupFlag);

                cloudProductInfo.setIpcMac(macAddr);
                cloudProductInfo.setName(response.isNull("serialName") ? "" : response.getString("serialName"));
                cloudProductInfo.setValidDesc(response.isNull("currencyDesc") ? "" : response.getString("currencyDesc"));

                // The currency list is read only when currencyDesc is present; in that case a
                // missing multiCurrencyTreatyPrdList throws JSONException and the whole parse
                // returns null. Each entry becomes one CurrencyInfo handed to setCurrencys, with
                // empty strings for an absent currency, price or recurringPrice.
                if (!response.isNull("currencyDesc")) {
                    JSONArray jsonArray = response.getJSONArray("multiCurrencyTreatyPrdList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CurrencyInfo currencyInfo = new CurrencyInfo();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String currency = "";
                        if (!jsonObject.isNull("currency")) currency = jsonObject.getString("currency");
                        currencyInfo.setCurrency(currency);

                        String price = "";
                        if (!jsonObject.isNull("price")) price = jsonObject.getString("price");
                        currencyInfo.setPrice(price);

                        String recurringPrice = "";
                        if (!jsonObject.isNull("recurringPrice")) {
                            recurringPrice = jsonObject.getString("recurringPrice");
                        }
                        currencyInfo.setRecurringPrice(recurringPrice);
                        cloudProductInfo.setCurrencys(currencyInfo);
                    }
                }
                // Start and end times are read as longs and default to 0 when absent.
                cloudProductInfo.setStartTime(response.isNull("startTime") ? 0L : response.getLong("startTime"));
                cloudProductInfo.setEndTime(response.isNull("endTime") ? 0L : response.getLong("endTime"));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return cloudProductInfo;
        }
        return null;
    }
}
