package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.a.b_2;
import org.a.c_2;

/**
 * Asks the access server for the JPush front address and keeps it in CloudApiUrls, in the debug
 * or the release field as the app runs. Returns 0 on success.
 */
public class JPushAddressRequest extends CloudCall {

    public JPushAddressRequest(String accessUrl, String openId) {
        super("JPushAddress", "access.get_jpush_front", CloudApiUrls.buildFrontAddressUrl(accessUrl, true));
    }

    @Override
    protected Object read(c_2 json) throws b_2 {
        String url = json.f("data").h("url");
        if (AppGlobals.isDebugMode) {
            CloudApiUrls.reservedValue = url;
        } else {
            CloudApiUrls.richMediaHost = url;
        }
        return 0;
    }
}
