package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;

import org.a.b_2;
import org.a.c_2;

/**
 * Reads the email, phone and third-party account bound to the signed-in account and keeps them
 * on the Account. Returns 0 on success and null otherwise.
 */
public class BindRelationRequest extends CloudCall {

    public BindRelationRequest() {
        super("BindRelationEntity", "user.get_bind_relation", CloudApiUrls.buildBindRelationUrl());
    }

    @Override
    protected Object read(c_2 json) throws b_2 {
        c_2 data = json.f("data");
        Account account = Account.getInstance();
        account.setEmail(data.j("email") ? "" : data.h("email"));
        account.setBindingphoneNo(data.j("phone") ? "" : data.h("phone"));
        account.setThirdAccount(data.j("thirdAccount") ? "" : data.h("thirdAccount"));
        account.writeSharePreference(ZendevoApplication.getInstance());
        return 0;
    }
}
