package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.AmountInfo;
import com.zendevo.zendevo.entity.CouponCodeInfo;

import org.a.a_2;
import org.a.c_2;

import java.util.Map;

/**
 * Looks up one coupon code and returns a CouponCodeInfo. It returns null when the response is null
 * or empty, or when reading throws.
 */
public class CouponCodeRequest extends ApiRequest{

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
    public Object parse(c_2 response) {
        try{
            // There is no isSuccess check here. The coupon fields are read from the top level of
            // the response, not from a data object.
            if(response != null && ! TextUtils.isEmpty(response.toString())){

                CouponCodeInfo couponCodeInfo = new CouponCodeInfo();
                if(! response.j("id")){
                    couponCodeInfo.id = response.d("id"); // 优惠卷码的ID
                }
                if(! response.j("couponCode")){
                    couponCodeInfo.couponCode = response.h("couponCode"); // 优惠卷码
                }
                if(! response.j("type")){
                    couponCodeInfo.type = response.d("type");
                }
                if(! response.j("serialNo")){
                    couponCodeInfo.serialNo = response.h("serialNo"); // 商品编号
                }
                if(! response.j("serialName")){
                    couponCodeInfo.serialName = response.h("serialName"); // 商品名称
                }
                if(! response.j("currencyDesc")){
                    couponCodeInfo.currencyDesc = response.h("currencyDesc"); // 币种
                }
                if(! response.j("recurring")){
                    couponCodeInfo.recurring = response.d("recurring");
                }

                // amoutList arrives as a string and is parsed into an array. Each element is cast
                // to c_2, so an element of another type throws and the whole parse returns null.
                if(! response.j("amoutList")){
                    String amoutListMap = response.h("amoutList");
                    a_2 array = new a_2(amoutListMap);

                    for(int i=0; i<array.a(); i++){
                        c_2 jsonObject = (c_2) array.a(i);
                        AmountInfo amountInfo = new AmountInfo();

                        if(! jsonObject.j("currency")){
                            amountInfo.currency = jsonObject.h("currency"); // 币种
                        }
                        if(! jsonObject.j("amount")){
                            amountInfo.amount = jsonObject.h("amount");  // 金额
                        }
                        if(! jsonObject.j("originAmount")){
                            amountInfo.originAmount = jsonObject.h("originAmount"); // 原金额
                        }

                        if(! jsonObject.j("recurringPrice")){
                            amountInfo.recurringPrice = jsonObject.h("recurringPrice");
                        }
                        // Amounts are appended in array order. Missing keys leave that AmountInfo
                        // field at its default.
                        couponCodeInfo.amoutListMap.add(amountInfo);

                    }
                }

                if(! response.j("defaultCurrency")){
                    couponCodeInfo.defaultCurrency = response.h("defaultCurrency");  // 默认币种
                }

                if(! response.j("percent")){
                    couponCodeInfo.percent = response.h("percent"); // 打几折
                }

                // errorCode is read without the guard used above. An empty value means 0, while a
                // non-numeric value makes parseInt throw, so parse returns null.
                String errorCode = response.h("errorCode");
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


    /**
     * Headers come from the params built for this coupon code, unlike most requests here.
     */
    @Override
    public Map<String, String> getHeaders() {
        return config.params;
    }
}
