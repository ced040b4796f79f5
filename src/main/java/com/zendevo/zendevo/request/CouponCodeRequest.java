/*
 * Looks up a coupon code and maps the response into a CouponCodeInfo. The constructor builds both
 * the URL and a parameter map through CloudApiUrls.buildCouponCodeInfoRequest, and getHeaders
 * returns that map. parse does not call isSuccess; it reads fields from the top level of the
 * response and copies each one that is present. It also expands the amoutList string into
 * AmountInfo entries and converts errorCode to an int. Any exception yields null, so callers
 * receive either a fully parsed object or nothing.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.AmountInfo;
import com.zendevo.zendevo.entity.CouponCodeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class CouponCodeRequest extends ApiRequest{

    /**
     * Holds the url and the params map sent as headers. Both are derived from the coupon code
     * given to the constructor.
     */
    private RequestParamsHelper config;
    private String tag = "GetCouponCodeEntity";

    public CouponCodeRequest(String couponCode){
        super("getcouponcode", 0, 0);
        config = CloudApiUrls.buildCouponCodeInfoRequest(couponCode);
    }

    @Override
    public String getAction() {
        return config.url;
    }

    @Override
    public String getServiceName() {
        return "coupon.getByCouponCode";
    }

    @Override
    public Object parse(JSONObject response) {
        try{
            // A null response returns null. An empty object still passes, because its text is
            // "{}", and it then fails at errorCode.
            if(response != null && ! TextUtils.isEmpty(response.toString())){

                CouponCodeInfo couponCodeInfo = new CouponCodeInfo();
                // Fields that are absent keep whatever defaults CouponCodeInfo declares.
                if(! response.isNull("id")){
                    couponCodeInfo.id = response.getInt("id"); // 优惠卷码的ID
                }
                if(! response.isNull("couponCode")){
                    couponCodeInfo.couponCode = response.getString("couponCode"); // 优惠卷码
                }
                if(! response.isNull("type")){
                    couponCodeInfo.type = response.getInt("type");
                }
                if(! response.isNull("serialNo")){
                    couponCodeInfo.serialNo = response.getString("serialNo"); // 商品编号
                }
                if(! response.isNull("serialName")){
                    couponCodeInfo.serialName = response.getString("serialName"); // 商品名称
                }
                if(! response.isNull("currencyDesc")){
                    couponCodeInfo.currencyDesc = response.getString("currencyDesc"); // 币种
                }
                if(! response.isNull("recurring")){
                    couponCodeInfo.recurring = response.getInt("recurring");
                }

                // amoutList arrives as a string and is parsed into an array. Each element is cast
                // to JSONObject, so an element of another type throws and the whole parse returns null.
                if(! response.isNull("amoutList")){
                    String amoutListMap = response.getString("amoutList");
                    JSONArray array = new JSONArray(amoutListMap);

                    for(int i=0; i<array.length(); i++){
                        JSONObject jsonObject = (JSONObject) array.get(i);
                        AmountInfo amountInfo = new AmountInfo();

                        if(! jsonObject.isNull("currency")){
                            amountInfo.currency = jsonObject.getString("currency"); // 币种
                        }
                        if(! jsonObject.isNull("amount")){
                            amountInfo.amount = jsonObject.getString("amount");  // 金额
                        }
                        if(! jsonObject.isNull("originAmount")){
                            amountInfo.originAmount = jsonObject.getString("originAmount"); // 原金额
                        }

                        if(! jsonObject.isNull("recurringPrice")){
                            amountInfo.recurringPrice = jsonObject.getString("recurringPrice");
                        }
                        // Entries are appended to couponCodeInfo.amoutListMap in array order.
                        couponCodeInfo.amoutListMap.add(amountInfo);

                    }
                }

                if(! response.isNull("defaultCurrency")){
                    couponCodeInfo.defaultCurrency = response.getString("defaultCurrency");  // 默认币种
                }

                if(! response.isNull("percent")){
                    couponCodeInfo.percent = response.getString("percent"); // 打几折
                }

                // errorCode is read without an isNull check, so a response without it throws and
                // the whole parse returns null. An empty value maps to 0. Otherwise
                // Integer.parseInt is used, so "1003" gives 1003, and a non-numeric value also
                // ends in null.
                String errorCode = response.getString("errorCode");
                if(TextUtils.isEmpty(errorCode)){
                    couponCodeInfo.errorCode = 0;
                }else{
                    couponCodeInfo.errorCode = Integer.parseInt(errorCode);
                }
                return couponCodeInfo;
            }

        }catch(Exception e){
            Logger.error(tag,e.getMessage());
        }
        return null;
    }


    @Override
    public Map<String, String> getHeaders() {
        // Unlike most requests in this package, this one sends the params built in the constructor
        // as headers.
        return config.params;
    }
}
