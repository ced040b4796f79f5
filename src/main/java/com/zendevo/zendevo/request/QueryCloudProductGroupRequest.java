/*
 * Fetches the cloud plan groups and rebuilds the shared AppGlobals.cloudProductGroups list from
 * them. parse only checks success and returns the raw response; filling the list is a separate
 * step, parseGroups, which the caller runs on that response. parseGroups filters groups by the
 * productType and freeType kept from the constructor or set later. It copies each group's products
 * and their prices and places isCrv groups after all the others.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.CloudProductGroup;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询云产品套餐信息
 */
public class QueryCloudProductGroupRequest extends ApiRequest {

    private String requestUrl;
    private int productType;
    private int freeType;

    /**
     * productType and freeType go into the URL and are kept for the filter in parseGroups; the
     * setters can change that filter later.
     */
    public QueryCloudProductGroupRequest(String openId, int productType, int freeType) {
        super("QueryCloudProductGroupEntity", 0, 0);
        this.productType = productType;
        this.freeType = freeType;
        requestUrl = CloudApiUrls.buildProductGroupUrl(openId, productType, freeType);
    }

    /**
     * Changing the filter after construction affects only parseGroups; the URL built in the
     * constructor keeps the original value.
     */
    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    @Override
    public String getServiceName() {
        return "fcmall.app_prdGroup";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getAction() {
        return requestUrl;
    }

    @Override
    public Object parse(JSONObject response) {
        boolean isSuccess = isSuccess(response);
        if (isSuccess) {
            return response;
        }
        return null;
    }

    public void parseGroups(JSONObject response) {
        // The list is cleared before parsing, so a failure part-way leaves it holding only the
        // non-isCrv groups added before the exception; the collected isCrv groups are appended
        // only after the loop completes.
        AppGlobals.cloudProductGroups.clear();
        int presaleFount = 0;
        int presaleLast = 0;
        // 将isCrv的套餐放到最后
        List<CloudProductGroup> temp = new ArrayList<>();
        try {
            JSONArray prdGroupList = response.getJSONArray("prdGroupList");
            for (int i = 0; i < prdGroupList.length(); i++) {
                JSONObject simpleGroup = prdGroupList.getJSONObject(i);

                // type：套餐类型
                int type = simpleGroup.isNull("type") ? 0 : simpleGroup.getInt("type");
                String recurring = simpleGroup.isNull("recurring") ? "0" : simpleGroup.getString("recurring");
                // With productType 0, groups of type 1 are dropped, and with freeType 0, groups
                // whose free flag is 1 are dropped; a non-zero filter value turns that check off.
                if (productType == 0 && type == 1)
                    continue;
                int isfreeType = simpleGroup.isNull("free") ? 0 : simpleGroup.getInt("free");
                if (freeType == 0 && isfreeType == 1)
                    continue;
                CloudProductGroup group = new CloudProductGroup();
                group.setType(type);
                group.setFreeType(isfreeType);
                // Both the name and the description come from the group's desc key.
                group.setName(simpleGroup.isNull("desc") ? "" : simpleGroup.getString("desc"));
                group.setDesc(simpleGroup.isNull("desc") ? "" : simpleGroup.getString("desc"));
                int cisCource = simpleGroup.isNull("isCrv") ? 0 : simpleGroup.getInt("isCrv");
                // The first isCrv group and the first non-isCrv group are each marked first, so
                // each of the two sections starts with a marked group. For input A (plain), B
                // (isCrv), C (plain) and D (isCrv), the list becomes A, C, B, D with A and B
                // marked.
                if (presaleFount == 0 && cisCource == 1) {
                    group.setFirst(true);
                    presaleFount = 1;
                }
                if (presaleLast == 0 && cisCource != 1) {
                    group.setFirst(true);
                    presaleLast = 1;
                }
                group.setCrv(cisCource == 1);
                // treatyPrdList is required; a group without it throws and ends parsing.
                JSONArray treatyPrdList = simpleGroup.getJSONArray("treatyPrdList");
                // 添加云产品
                for (int j = 0; j < treatyPrdList.length(); j++) {
                    CloudProductInfo cloudProductInfo = new CloudProductInfo();
                    JSONObject cloudPrdInfo = treatyPrdList.getJSONObject(j);
                    cloudProductInfo.setName(cloudPrdInfo.isNull("desc") ? "" : cloudPrdInfo.getString("desc"));
                    String serialNo = cloudPrdInfo.isNull("serialNo") ? "" : cloudPrdInfo.getString("serialNo");
                    String validDesc = cloudPrdInfo.isNull("currencyDesc") ? "" : cloudPrdInfo.getString("currencyDesc");
                    // defaultFlag is set only when present; otherwise CloudProductInfo keeps its
                    // own default.
                    if (!cloudPrdInfo.isNull("defaultFlag")) {
                        cloudProductInfo.setDefaultFlag(cloudPrdInfo.getInt("defaultFlag"));
                    }
                    cloudProductInfo.setSerialNo(serialNo);
                    cloudProductInfo.setValidDesc(validDesc);
                    // recurring is read at group level, defaulting to "0", and copied to every
                    // product in the group.
                    cloudProductInfo.setRecurring(recurring);
                    // Each product must carry multiCurrencyTreatyPrdList; every entry becomes a
                    // CurrencyInfo with empty strings for an absent currency, price,
                    // recurringPrice or originPrice.
                    JSONArray jarr = cloudPrdInfo.getJSONArray("multiCurrencyTreatyPrdList");
                    // 添加产品的货币信息
                    for (int k = 0; k < jarr.length(); k++) {
                        CurrencyInfo currencyInfo = new CurrencyInfo();
                        JSONObject currencyTreatyPrd = jarr.getJSONObject(k);
                        String currency = currencyTreatyPrd.isNull("currency") ? "" : currencyTreatyPrd.getString("currency");
                        currencyInfo.setCurrency(currency);
                        String price = currencyTreatyPrd.isNull("price") ? "" : currencyTreatyPrd.getString("price");
                        currencyInfo.setPrice(price);
                        String recurringPrice = currencyTreatyPrd.isNull("recurringPrice") ? "" : currencyTreatyPrd.getString("recurringPrice");
                        currencyInfo.setRecurringPrice(recurringPrice);
                        String origianlPrice = currencyTreatyPrd.isNull("originPrice") ? "" : currencyTreatyPrd.getString("originPrice");

                        currencyInfo.setOriginPrice(origianlPrice);

                        cloudProductInfo.setCurrencys(currencyInfo);
                    }
                    group.setCloudInfos(cloudProductInfo);
                }
                if (group.isCrv()) {
                    temp.add(group);
                } else {
                    AppGlobals.cloudProductGroups.add(group);
                }
            }
            AppGlobals.cloudProductGroups.addAll(temp);
        } catch (Exception e) {
            Logger.error("QueryCloudProductGroupEntity", e.getMessage());
        }
    }
}
