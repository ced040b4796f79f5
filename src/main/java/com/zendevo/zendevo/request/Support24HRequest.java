/*
 * Sends function_switch.support_24h and stores the integer data on the Account singleton before
 * returning it. After a failed or unreadable reply, read is not reached and the Account keeps its
 * earlier value.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads whether the account may use 24-hour recording and keeps the answer on the Account.
 */
public class Support24HRequest extends CloudCall {

    public Support24HRequest() {
        super("Support24HEntity", "function_switch.support_24h", CloudApiUrls.buildFunctionSupportUrl("24h"));
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        int support = json.getInt("data");
        Account.getInstance().setIsSupport24H(support);
        return support;
    }
}
