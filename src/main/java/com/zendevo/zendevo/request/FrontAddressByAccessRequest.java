/*
 * Builds the FCM front address call on the access server, passing false where JPushAddressRequest
 * passes true. Stores the returned url in a static field of CloudApiUrls, and the url is not
 * returned.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the access server for the FCM push front address and keeps it in CloudApiUrls, in the
 * debug or the release field as the app runs. Returns 0 on success.
 */
public class FrontAddressByAccessRequest extends CloudCall {

    public FrontAddressByAccessRequest(String accessUrl, String openId) {
        super("FrontAddressByAccess", "access.get_fcm_front", CloudApiUrls.buildFrontAddressUrl(accessUrl, false));
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        String url = json.getJSONObject("data").getString("url");
        // AppGlobals.isDebugMode picks which static field gets the url; each reply writes only one
        // of the two.
        if (AppGlobals.isDebugMode) {
            CloudApiUrls.reservedText = url;
        } else {
            CloudApiUrls.reservedSecret = url;
        }
        return 0;
    }
}
