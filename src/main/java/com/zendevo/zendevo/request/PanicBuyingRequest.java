package com.zendevo.zendevo.request;

import com.google.gson.Gson;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.PanicBuyingInfo;

import org.a.b_2;
import org.a.c_2;

/**
 * Reads the current flash sale; the result is a PanicBuyingInfo read from the reply's data.
 */
public class PanicBuyingRequest extends CloudCall {

    public PanicBuyingRequest() {
        super("PanicBuyingEntity", "fcmall.get_panic_buying", CloudApiUrls.buildPanicBuyingUrl());
    }

    @Override
    protected Object read(c_2 json) throws b_2 {
        return new Gson().fromJson(json.f("data").toString(), PanicBuyingInfo.class);
    }
}
