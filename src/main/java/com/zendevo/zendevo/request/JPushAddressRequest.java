/*
 * Builds the JPush front address call on the access server, passing true where the FCM request
 * passes false. Stores the returned url in a static field of CloudApiUrls, and returns 0.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the access server for the JPush front address and keeps it in CloudApiUrls, in the debug
 * or the release field as the app runs. Returns 0 on success.
 */
public class JPushAddressRequest extends CloudCall {

    public JPushAddressRequest(String accessUrl, String openId) {
        super("JPushAddress", "access.get_jpush_front", CloudApiUrls.buildFrontAddressUrl(accessUrl, true));
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        String url = json.getJSONObject("data").getString("url");
        // AppGlobals.isDebugMode picks which static field gets the url; each reply writes only one
        // of the two.
        if (AppGlobals.isDebugMode) {
            CloudApiUrls.reservedValue = url;
        } else {
            CloudApiUrls.richMediaHost = url;
        }
        return 0;
    }
}
