/*
 * Requests the cloud product groups offered for a user and a number passed as gsn, and maps the
 * JSON into CloudProductGroup, CloudProductInfo and CurrencyInfo objects. Parsing takes two calls:
 * parse returns the raw response object on success, and a caller must pass that object to
 * parseProductGroups to obtain the typed list. Groups contain products and products contain
 * per-currency prices, matching the three nested loops. Any missing required array or malformed
 * value makes parseProductGroups log the error and return null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.CloudProductGroup;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class QueryStationCloudProductRequest extends ApiRequest {
    /**
     * Set once in the constructor and returned unchanged by getAction.
     */
    private String url9;

    public QueryStationCloudProductRequest(String userId, int gsn) {
        super("", 0, 0);
        // The -2 is passed as is to the URL builder along with the user id and gsn.
        this.url9 = CloudApiUrls.buildProductGroupUrl(userId, gsn, -2);
    }

    @Override
    public String getAction() {
        return this.url9;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        // The JSON object is handed back unconverted; on a failed response the caller gets null
        // and has nothing to pass to parseProductGroups.
        return isSuccess(jsonObject) ? jsonObject : null;
    }

    /**
     * Expects the object returned by parse. It walks prdGroupList, then each group's
     * treatyPrdList, then each product's multiCurrencyTreatyPrdList, and all three keys are
     * required because getJSONArray throws when one is missing.
     */
    public ArrayList<CloudProductGroup> parseProductGroups(JSONObject jsonObject) {
        try {
            JSONArray prdGroupList = jsonObject.getJSONArray("prdGroupList");
            ArrayList<CloudProductGroup> mCloudProductGroup = new ArrayList();
            for (int i = 0; i < prdGroupList.length(); i++) {
                JSONObject prdGroupObj = prdGroupList.getJSONObject(i);
                int type = 0;
                if (!prdGroupObj.isNull("type")) {
                    type = prdGroupObj.getInt("type");
                }
                // recurring is read at group level and defaults to "0". It is copied onto every
                // product of the group, so products cannot carry their own value.
                String recurring = "0";
                if (!prdGroupObj.isNull("recurring")) {
                    recurring = prdGroupObj.getString("recurring");
                }
                CloudProductGroup mCloudProductGroup1 = new CloudProductGroup();
                mCloudProductGroup1.setType(type);
                String name = "";
                // Both the group name here and the description below are read from the desc key,
                // so a group without desc gets empty strings for both.
                if (!prdGroupObj.isNull("desc")) {
                    name = prdGroupObj.getString("desc");
                }
                mCloudProductGroup1.setName(name);
                String desc = "";
                if (!prdGroupObj.isNull("desc")) {
                    desc = prdGroupObj.getString("desc");
                }
                mCloudProductGroup1.setDesc(desc);
                // Unlike the scalar fields, this array has no null check, so a group lacking
                // treatyPrdList aborts the whole parse.
                JSONArray treatyPrdList = prdGroupObj.getJSONArray("treatyPrdList");
                for (int j = 0; j < treatyPrdList.length(); j++) {
                    CloudProductInfo mCloudProductInfo = new CloudProductInfo();
                    JSONObject treatyPrdObj = treatyPrdList.getJSONObject(j);
                    String prdName = "";
                    if (!treatyPrdObj.isNull("desc")) {
                        prdName = treatyPrdObj.getString("desc");
                    }
                    mCloudProductInfo.setName(prdName);
                    String serialNo = "";
                    if (!treatyPrdObj.isNull("serialNo")) {
                        serialNo = treatyPrdObj.getString("serialNo");
                    }
                    String currencyDesc = "";
                    if (!treatyPrdObj.isNull("currencyDesc")) {
                        currencyDesc = treatyPrdObj.getString("currencyDesc");
                    }
                    // defaultFlag is set only when present, so an absent flag leaves whatever
                    // default CloudProductInfo has.
                    if (!treatyPrdObj.isNull("defaultFlag")) {
                        mCloudProductInfo.setDefaultFlag(treatyPrdObj.getInt("defaultFlag"));
                    }
                    if (!treatyPrdObj.isNull("name")) {
                        mCloudProductInfo.setDesc(treatyPrdObj.getString("name"));
                    }
                    mCloudProductInfo.setSerialNo(serialNo);
                    // The product's currencyDesc is stored through setValidDesc.
                    mCloudProductInfo.setValidDesc(currencyDesc);
                    mCloudProductInfo.setRecurring(recurring);
                    // Required like treatyPrdList: a product without this array aborts the whole
                    // parse.
                    JSONArray mMultiCurrencyList = treatyPrdObj.getJSONArray("multiCurrencyTreatyPrdList");
                    for (int k = 0; k < mMultiCurrencyList.length(); k++) {
                        String currency;
                        JSONObject mCurrencyObj = mMultiCurrencyList.getJSONObject(k);
                        currency = "";
                        if (!mCurrencyObj.isNull("currency")) {
                            currency = mCurrencyObj.getString("currency");
                        }
                        String price = "";
                        if (!mCurrencyObj.isNull("price")) {
                            price = mCurrencyObj.getString("price");
                        }
                        String recurringPrice = "";
                        if (!mCurrencyObj.isNull("recurringPrice")) {
                            recurringPrice = mCurrencyObj.getString("recurringPrice");
                        }
                        CurrencyInfo mCurrencyInfo = new CurrencyInfo();
                        mCurrencyInfo.setCurrency(currency);
                        mCurrencyInfo.setPrice(price);
                        mCurrencyInfo.setRecurringPrice(recurringPrice);
                        // Called once per currency entry on the same product, so a product priced
                        // in three currencies receives three calls.
                        mCloudProductInfo.setCurrencys(mCurrencyInfo);
                    }
                    // Called once per product on the same group, in the order the server lists
                    // them.
                    mCloudProductGroup1.setCloudInfos(mCloudProductInfo);
                }
                mCloudProductGroup.add(mCloudProductGroup1);
            }
            return mCloudProductGroup;
        } catch (Exception e) {
            Logger.error("QueryStationCloudProductEntity", e.getMessage());
            return null;
        }
    }

    @Override
    public String getServiceName() {
        return "fcmall.app_prdGroup";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
