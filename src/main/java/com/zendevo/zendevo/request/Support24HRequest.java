package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;

import org.a.b_2;
import org.a.c_2;

/**
 * Reads whether the account may use 24-hour recording and keeps the answer on the Account.
 */
public class Support24HRequest extends CloudCall {

    public Support24HRequest() {
        super("Support24HEntity", "function_switch.support_24h", CloudApiUrls.buildFunctionSupportUrl("24h"));
    }

    @Override
    protected Object read(c_2 json) throws b_2 {
        int support = json.d("data");
        Account.getInstance().setIsSupport24H(support);
        return support;
    }
}
