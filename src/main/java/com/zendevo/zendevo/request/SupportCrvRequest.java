package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;

import org.a.b_2;
import org.a.c_2;

/**
 * Reads whether the account may use continuous recording to the cloud and keeps the answer on the Account.
 */
public class SupportCrvRequest extends CloudCall {

    public SupportCrvRequest() {
        super("SupportCrvEntity", "function_switch.support_crv", CloudApiUrls.buildFunctionSupportUrl("crv"));
    }

    @Override
    protected Object read(c_2 json) throws b_2 {
        int support = json.d("data");
        Account.getInstance().setIsSupportCrv(support);
        return support;
    }
}
