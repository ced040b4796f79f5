/*
 * Fetches the signed-in user's profile and copies it into the shared Account singleton. The
 * request has only a URL and no header map. parse walks the "data" object field by field and
 * returns 0 once every read has succeeded, so the caller sees the result through Account, not
 * through the return value.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.util.CommonUtils;
import org.json.JSONObject;

import java.util.Map;

/**
 * 获取账号信息的网络请求
 */
public class GetAccountInfoEntity extends ApiRequest {

    private String url3;

    public GetAccountInfoEntity() {
        super("GetAccountInfo", 0, 0);
        url3 = CloudApiUrls.buildUserInfoUrl();
    }

    @Override
    public String getAction() {
        return url3;
    }

    @Override
    public Object parse(JSONObject json) {
        // Updates the shared Account in place. A field is overwritten only when its isNull check is
        // false and the value is non-empty, so otherwise the previous value stays. An exception
        // partway leaves the fields set before it applied and returns null.
        if (isSuccess(json)) {
            try {
                Account account = Account.getInstance();
                // getJSONObject throws when "data" is absent, and nothing has been written to
                // Account at that point.
                JSONObject jsonData = json.getJSONObject("data");
                if (!jsonData.isNull("username")) {
                    String name = jsonData.getString("username");
                    if (!TextUtils.isEmpty(name)) {
                        account.setUserName(name);
                    }
                }
                if (!jsonData.isNull("nickname")) {
                    String nickname = jsonData.getString("nickname");
                    if (!TextUtils.isEmpty(nickname)) {
                        account.setNickName(nickname);
                    }
                }
                if (!jsonData.isNull("name")) {
                    String name = jsonData.getString("name");
                    if (!TextUtils.isEmpty(name)) {
                        account.setRealName(name);
                    }
                }
                if (!jsonData.isNull("gender")) {
                    int gender = jsonData.getInt("gender");
                    // Zero is treated as having no value, so a gender of 0 never replaces an
                    // earlier one. A non-numeric gender makes getInt throw, and every field after
                    // it is skipped.
                    if (gender != 0) {
                        account.setGender(gender);
                    }
                }
                if (!jsonData.isNull("phoneNo")) {
                    String phone = jsonData.getString("phoneNo");
                    if (!TextUtils.isEmpty(phone)) {
                        account.setPhoneNo(phone);
                    }
                }
                // The zone is checked once, and the result decides whether the beta status and
                // country are applied.
                boolean isComZone = CommonUtils.isComZone();
                // Only in the COM zone: betaStatus is always written, falling back to "0" when the
                // isNull check on it is true, and country is written even when empty.
                if (isComZone) {
                    String betaStatus = "0";
                    if (!jsonData.isNull("betaStatus")) {
                        betaStatus = jsonData.getString("betaStatus");
                    }
                    if (!jsonData.isNull("country")) {
                        String country = jsonData.getString("country");
                        account.setCountryCode(country);
                    }
                    account.setBetaStatus(betaStatus);
                }
                if (!jsonData.isNull("ipCountry")) {
                    String ipCountry = jsonData.getString("ipCountry");
                    if (!TextUtils.isEmpty(ipCountry)) {
                        account.setIpCountry(ipCountry);
                    }
                }
                // Only the value 1 changes the setting, and it sets it to true. A 0 from the
                // server never clears an earlier true, so once subscribed, the flag stays true in
                // memory until other code resets it.
                if (!jsonData.isNull("subscribeEdm")) {
                    int subscribeEdm = jsonData.getInt("subscribeEdm");
                    if (subscribeEdm == 1) {
                        account.setSubscribeEdm(true);
                    }
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("GetAccountInfoEntity", e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "user.get_user_info";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
