package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.util.CommonUtils;
import org.a.c_2;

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
    public Object parse(c_2 json) {
        // Updates the shared Account in place. A field is overwritten only when its j check is
        // false and the value is non-empty, so otherwise the previous value stays. An exception
        // partway leaves the fields set before it applied and returns null.
        if (isSuccess(json)) {
            try {
                Account account = Account.getInstance();
                c_2 jsonData = json.f("data");
                if (!jsonData.j("username")) {
                    String name = jsonData.h("username");
                    if (!TextUtils.isEmpty(name)) {
                        account.setUserName(name);
                    }
                }
                if (!jsonData.j("nickname")) {
                    String nickname = jsonData.h("nickname");
                    if (!TextUtils.isEmpty(nickname)) {
                        account.setNickName(nickname);
                    }
                }
                if (!jsonData.j("name")) {
                    String name = jsonData.h("name");
                    if (!TextUtils.isEmpty(name)) {
                        account.setRealName(name);
                    }
                }
                if (!jsonData.j("gender")) {
                    int gender = jsonData.d("gender");
                    // Gender 0 is ignored, keeping the stored gender.
                    if (gender != 0) {
                        account.setGender(gender);
                    }
                }
                if (!jsonData.j("phoneNo")) {
                    String phone = jsonData.h("phoneNo");
                    if (!TextUtils.isEmpty(phone)) {
                        account.setPhoneNo(phone);
                    }
                }
                boolean isComZone = CommonUtils.isComZone();
                // Only in the COM zone: betaStatus is always written, falling back to "0" when the
                // j check on it is true, and country is written even when empty.
                if (isComZone) {
                    String betaStatus = "0";
                    if (!jsonData.j("betaStatus")) {
                        betaStatus = jsonData.h("betaStatus");
                    }
                    if (!jsonData.j("country")) {
                        String country = jsonData.h("country");
                        account.setCountryCode(country);
                    }
                    account.setBetaStatus(betaStatus);
                }
                if (!jsonData.j("ipCountry")) {
                    String ipCountry = jsonData.h("ipCountry");
                    if (!TextUtils.isEmpty(ipCountry)) {
                        account.setIpCountry(ipCountry);
                    }
                }
                if (!jsonData.j("subscribeEdm")) {
                    int subscribeEdm = jsonData.d("subscribeEdm");
                    // Only 1 sets the flag; any other value never clears an earlier true.
                    if (subscribeEdm == 1) {
                        account.setSubscribeEdm(true);
                    }
                }
                // 0 means the account was refreshed.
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
