/*
 * Redeems a coupon identified by a serial. getAction returns the URL built from the serial in the
 * constructor, and no headers are sent. parse yields 0 on success or null otherwise and keeps
 * nothing from the reply body.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONObject;

import java.util.Map;

public class RedeemCouponRequest  extends ApiRequest{
    private String cacheKey;
    private String logTag = "RedeemCouponEntity";
    
    public RedeemCouponRequest(String serial){
        super("coupon_redeeem", 0, 0);
        this.cacheKey = CloudApiUrls.buildCouponRedeemUrl(serial);
    }
    
    
    @Override
    public String getAction() {
        return this.cacheKey;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "coupon.receiveCoupon";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
