package com.zendevo.zendevo.request;

import android.content.Context;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;

import org.a.b_2;
import org.a.c_2;

import java.util.Map;

/**
 * Keeps the context and zone because parse needs them later. The account is stored only when the
 * server says no binding is needed.
 */
public class ThirdPartLoginRequest extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "ThirdPartLoginEntity";
    private String zone;
    private Context context;
    public ThirdPartLoginRequest(Context context, Map<String, String> map, String zone) {
        super("ThirdPartLoginEntity",0,0);
        this.context=context;
        this.zone=zone;
        request= CloudApiUrls.buildThirdPartyAuthRequest(map, zone);
    }

    @Override
    public String getServiceName() {
        return "authorize_for_thirdparty";
    }

    @Override
    public String getAction() {
        return request.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return request.params;
    }

    /**
     * Returns the needBind string on success, an Integer 0 if reading the reply throws b_2, and
     * null on a failed response. Callers must handle all three.
     */
    @Override
    public Object parse(c_2 data) {
        if (isSuccess(data)) {
            try {
                c_2 jsonObject = data.f("data");
                String needBind = "";
                if (!jsonObject.j("needBind")){
                    needBind = jsonObject.h("needBind");
                }
                // This is an exact, case-sensitive match. An absent key leaves "", which like
                // "true" skips saving.
                if ("false".equals(needBind)) {
                    saveLoginAccount(jsonObject);
                }    return needBind;
            } catch (b_2 e) {
                e.printStackTrace();
                return 0;
            }
        }else{
            return null;
        }

    }

    /**
     * Keys whose guard is true keep the defaults: empty strings, expires -1 and betaStatus "0".
     * These defaults overwrite whatever the Account held.
     */
    private void saveLoginAccount(c_2 jsonObject) throws b_2 {
        String userId = "";
        String username = "";
        String openId = "";
        String accessToken = "";
        String refreshToken = "";
        int expires = -1;
        String betaStatus = "0";
        String countryCode = "";
        String nickName ="";
        if(!jsonObject.j("userId")){
            userId = jsonObject.h("userId");
        }
        if(!jsonObject.j("username")){
            username = jsonObject.h("username");
        }
        if(!jsonObject.j("openId")){
            openId = jsonObject.h("openId");
        }
        if(!jsonObject.j("accessToken")){
            accessToken = jsonObject.h("accessToken");
        }
        if(!jsonObject.j("refreshToken")){
            refreshToken = jsonObject.h("refreshToken");
        }
        if(!jsonObject.j("expiresIn")){
            expires = jsonObject.d("expiresIn");
        }
        if(!jsonObject.j("betaStatus")){
            betaStatus = jsonObject.h("betaStatus");
        }
        if(!jsonObject.j("country")){
            countryCode = jsonObject.h("country");
        }
        if(!jsonObject.j("nickname")){
            nickName = jsonObject.h("nickname");
        }
        Account account = Account.getInstance();
        account.setUserId(userId);
        account.setOpenID(openId);
        account.setAccessToken(accessToken);
        account.setRefreshToken(refreshToken);
        account.setTokenExpires(expires);
        // The account is marked logged in before writeSharePreference, so the persisted state
        // includes the login.
        account.setIsLogin(true);
        account.setBetaStatus(betaStatus);
        account.setNickName(nickName);
        account.setUserName(username);
        account.setCountryCode(countryCode);
        account.writeSharePreference(context);
        // Only an exact match on CN's string selects CN. Any other zone, including null, falls
        // back to COM. This happens after writeSharePreference has already run.
        if (EFosCloudZone.CN.toString().equals(zone)) {
            account.setZone(EFosCloudZone.CN);
        } else {
            account.setZone(EFosCloudZone.COM);
        }
        // The database save runs on a pool thread, so it may finish after this method has
        // returned.
        AppGlobals.cachedThreadPool.submit(new Runnable() {

            @Override
            public void run() {
                AppDatabaseDao.saveAccountInfo();

            }
        });
        PreferenceHelper preferenceHelper=new PreferenceHelper(context);
        preferenceHelper.setLoggedIn(true);
        AppGlobals.isLoadingCloud = true;
    }
}
