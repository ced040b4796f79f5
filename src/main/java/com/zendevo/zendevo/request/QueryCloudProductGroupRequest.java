package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.CloudProductGroup;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;

import org.a.a_2;
import org.a.c_2;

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
     * productType and freeType only go into the URL. The fields that parseGroups filters on start
     * at 0 and change only through the setters.
     */
    public QueryCloudProductGroupRequest(String openId, int productType, int freeType) {
        super("QueryCloudProductGroupEntity", 0, 0);
        requestUrl = CloudApiUrls.buildProductGroupUrl(openId, productType, freeType);
    }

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

    /**
     * Returns the raw response only. parseGroups must be called separately to fill
     * AppGlobals.cloudProductGroups.
     */
    @Override
    public Object parse(c_2 response) {
        boolean isSuccess = isSuccess(response);
        if (isSuccess) {
            return response;
        }
        return null;
    }

    public void parseGroups(c_2 response) {
        // The shared list is cleared first, so a parse error part way through leaves it holding
        // only the non-isCrv groups added before the failure.
        AppGlobals.cloudProductGroups.clear();
        int presaleFount = 0;
        int presaleLast = 0;
        // 将isCrv的套餐放到最后
        List<CloudProductGroup> temp = new ArrayList<>();
        try {
            a_2 prdGroupList = response.e("prdGroupList");
            for (int i = 0; i < prdGroupList.a(); i++) {
                c_2 simpleGroup = prdGroupList.f(i);

                // type：套餐类型
                int type = simpleGroup.j("type") ? 0 : simpleGroup.d("type");
                // recurring is read once per group and copied onto every product in that group.
                String recurring = simpleGroup.j("recurring") ? "0" : simpleGroup.h("recurring");
                // With productType 0, groups of type 1 are skipped. With freeType 0, groups whose
                // free value is 1 are skipped.
                if (productType == 0 && type == 1)
                    continue;
                int isfreeType = simpleGroup.j("free") ? 0 : simpleGroup.d("free");
                if (freeType == 0 && isfreeType == 1)
                    continue;
                CloudProductGroup group = new CloudProductGroup();
                group.setType(type);
                group.setFreeType(isfreeType);
                // The desc key fills both name and desc.
                group.setName(simpleGroup.j("desc") ? "" : simpleGroup.h("desc"));
                group.setDesc(simpleGroup.j("desc") ? "" : simpleGroup.h("desc"));
                int cisCource = simpleGroup.j("isCrv") ? 0 : simpleGroup.d("isCrv");
                // Marks the first isCrv group and the first non-isCrv group as first. Because
                // isCrv groups are moved after the others, each flag marks the start of a section.
                // For example, A(crv), B, C(crv), D becomes B, D, A, C, with B and A marked.
                if (presaleFount == 0 && cisCource == 1) {
                    group.setFirst(true);
                    presaleFount = 1;
                }
                if (presaleLast == 0 && cisCource != 1) {
                    group.setFirst(true);
                    presaleLast = 1;
                }
                group.setCrv(cisCource == 1);
                a_2 treatyPrdList = simpleGroup.e("treatyPrdList");
                // 添加云产品
                for (int j = 0; j < treatyPrdList.a(); j++) {
                    CloudProductInfo cloudProductInfo = new CloudProductInfo();
                    c_2 cloudPrdInfo = treatyPrdList.f(j);
                    cloudProductInfo.setName(cloudPrdInfo.j("desc") ? "" : cloudPrdInfo.h("desc"));
                    String serialNo = cloudPrdInfo.j("serialNo") ? "" : cloudPrdInfo.h("serialNo");
                    String validDesc = cloudPrdInfo.j("currencyDesc") ? "" : cloudPrdInfo.h("currencyDesc");
                    // defaultFlag is set only when present; otherwise the CloudProductInfo keeps
                    // its own default.
                    if (!cloudPrdInfo.j("defaultFlag")) {
                        cloudProductInfo.setDefaultFlag(cloudPrdInfo.d("defaultFlag"));
                    }
                    cloudProductInfo.setSerialNo(serialNo);
                    cloudProductInfo.setValidDesc(validDesc);
                    cloudProductInfo.setRecurring(recurring);
                    a_2 jarr = cloudPrdInfo.e("multiCurrencyTreatyPrdList");
                    // 添加产品的货币信息
                    for (int k = 0; k < jarr.a(); k++) {
                        CurrencyInfo currencyInfo = new CurrencyInfo();
                        c_2 currencyTreatyPrd = jarr.f(k);
                        String currency = currencyTreatyPrd.j("currency") ? "" : currencyTreatyPrd.h("currency");
                        currencyInfo.setCurrency(currency);
                        String price = currencyTreatyPrd.j("price") ? "" : currencyTreatyPrd.h("price");
                        currencyInfo.setPrice(price);
                        String recurringPrice = currencyTreatyPrd.j("recurringPrice") ? "" : currencyTreatyPrd.h("recurringPrice");
                        currencyInfo.setRecurringPrice(recurringPrice);
                        String origianlPrice = currencyTreatyPrd.j("originPrice") ? "" : currencyTreatyPrd.h("originPrice");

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
            // The isCrv groups held in temp go to the end in their original order. If an exception
            // occurs before this line, none of them are added.
            AppGlobals.cloudProductGroups.addAll(temp);
        } catch (Exception e) {
            Logger.error("QueryCloudProductGroupEntity", e.getMessage());
        }
    }
}
