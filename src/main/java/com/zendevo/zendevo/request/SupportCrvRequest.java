/*
 * Sends function_switch.support_crv and stores the integer data on the Account singleton before
 * returning it. After a failed or unreadable reply, read is not reached and the Account keeps its
 * earlier value.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads whether the account may use continuous recording to the cloud and keeps the answer on the Account.
 */
public class SupportCrvRequest extends CloudCall {

    public SupportCrvRequest() {
        super("SupportCrvEntity", "function_switch.support_crv", CloudApiUrls.buildFunctionSupportUrl("crv"));
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        int support = json.getInt("data");
        Account.getInstance().setIsSupportCrv(support);
        return support;
    }
}
