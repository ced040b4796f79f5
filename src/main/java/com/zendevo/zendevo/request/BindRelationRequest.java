/*
 * Copies the reply's data fields email, phone and thirdAccount onto the Account singleton, then
 * persists the Account to shared preferences through the application.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the email, phone and third-party account bound to the signed-in account and keeps them
 * on the Account. Returns 0 on success and null otherwise.
 */
public class BindRelationRequest extends CloudCall {

    public BindRelationRequest() {
        super("BindRelationEntity", "user.get_bind_relation", CloudApiUrls.buildBindRelationUrl());
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        Account account = Account.getInstance();
        // isNull is true for both an absent key and JSON null, so either becomes an empty string
        // instead of an exception.
        account.setEmail(data.isNull("email") ? "" : data.getString("email"));
        account.setBindingphoneNo(data.isNull("phone") ? "" : data.getString("phone"));
        account.setThirdAccount(data.isNull("thirdAccount") ? "" : data.getString("thirdAccount"));
        // Runs only after all three fields are set; a missing data object throws earlier, the
        // Account is not saved, and CloudCall.parse returns null.
        account.writeSharePreference(ZendevoApplication.getInstance());
        return 0;
    }
}
