/*
 * Resets the account password with a reset code and, once the server accepts it, updates the
 * locally stored account. The constructor keeps the user name and new password so that parse can
 * save them after success.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.util.PasswordCrypto;

import org.json.JSONObject;

import java.util.Map;

public class ResetAccountPwdRequest extends ApiRequest{
    
    private RequestParamsHelper requestInfo;
    private String userName;
    private String password;
    
    public ResetAccountPwdRequest(String userName, String password, String resetPwdCode){
        super("ResetAccountPwdEntity", 0, 0);
        this.requestInfo = CloudApiUrls.buildResetPasswordRequest(userName, password, resetPwdCode);
        this.userName = userName;
        this.password = password;
    }
    
    
    @Override
    public String getAction() {
        return this.requestInfo.url;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        // On success, the Account singleton gets the user name, is marked logged out, and stores
        // the new password encrypted through PasswordCrypto. It is then written to shared
        // preferences. A failed reply leaves local data unchanged and returns null.
        if (isSuccess(jsonObject)) {
            Account account= Account.getInstance();
            account.setUserName(userName);
            account.setIsLogin(false);
            account.setAutoEncryptKey(PasswordCrypto.encrypt(password));
            account.writeSharePreference(ZendevoApplication.getInstance());
            return 0;
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "user.resetpwd";
    }


    @Override
    public Map<String, String> getHeaders() {
        return requestInfo.params;
    }

}
