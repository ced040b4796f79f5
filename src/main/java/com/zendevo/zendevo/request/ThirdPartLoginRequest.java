/*
 * Logs in through a third-party account. The constructor builds the authorization call for a zone,
 * and parse reads the reply's needBind value. Only when needBind is the string "false" does
 * saveLoginAccount fill the shared Account with ids, tokens and profile fields, write it to
 * preferences, pick its cloud zone, queue a database save on a background thread and mark the app
 * as logged in. Any other needBind value returns without changing local state.
 */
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ThirdPartLoginRequest extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "ThirdPartLoginEntity";
    private String zone;
    /**
     * Kept for saveLoginAccount, which passes it to writeSharePreference and to PreferenceHelper.
     */
    private Context context;
    public ThirdPartLoginRequest(Context context, Map<String, String> map, String zone) {
        super("ThirdPartLoginEntity",0,0);
        this.context=context;
        // zone is used twice: to build the request here, and later to choose CN or COM on the
        // account.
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
     * Returns the needBind string on success, an Integer 0 if reading the reply throws JSONException, and
     * null on a failed response. Callers must handle all three.
     */
    @Override
    public Object parse(JSONObject data) {
        if (isSuccess(data)) {
            try {
                JSONObject jsonObject = data.getJSONObject("data");
                String needBind = "";
                if (!jsonObject.isNull("needBind")){
                    needBind = jsonObject.getString("needBind");
                }
                // Example: needBind "true", or a missing key (which leaves ""), skips the save and
                // is returned as it is; "false" saves the account and then returns "false".
                if ("false".equals(needBind)) {
                    saveLoginAccount(jsonObject);
                }    return needBind;
            } catch (JSONException e) {
                e.printStackTrace();
                return 0;
            }
        }else{
            return null;
        }

    }

    /**
     * Each field falls back to a default when it is absent or JSON null: an empty string, "0" for
     * betaStatus and -1 for expires.
     */
    private void saveLoginAccount(JSONObject jsonObject) throws JSONException {
        String userId = "";
        String username = "";
        String openId = "";
        String accessToken = "";
        String refreshToken = "";
        int expires = -1;
        String betaStatus = "0";
        String countryCode = "";
        String nickName ="";
        if(!jsonObject.isNull("userId")){
            userId = jsonObject.getString("userId");
        }
        if(!jsonObject.isNull("username")){
            username = jsonObject.getString("username");
        }
        if(!jsonObject.isNull("openId")){
            openId = jsonObject.getString("openId");
        }
        if(!jsonObject.isNull("accessToken")){
            accessToken = jsonObject.getString("accessToken");
        }
        if(!jsonObject.isNull("refreshToken")){
            refreshToken = jsonObject.getString("refreshToken");
        }
        if(!jsonObject.isNull("expiresIn")){
            // getInt throws JSONException when the value can't be read as an int; no Account
            // setter has run yet at that point, so the account stays unchanged and parse returns
            // 0.
            expires = jsonObject.getInt("expiresIn");
        }
        if(!jsonObject.isNull("betaStatus")){
            betaStatus = jsonObject.getString("betaStatus");
        }
        if(!jsonObject.isNull("country")){
            countryCode = jsonObject.getString("country");
        }
        if(!jsonObject.isNull("nickname")){
            nickName = jsonObject.getString("nickname");
        }
        Account account = Account.getInstance();
        account.setUserId(userId);
        account.setOpenID(openId);
        account.setAccessToken(accessToken);
        account.setRefreshToken(refreshToken);
        account.setTokenExpires(expires);
        account.setIsLogin(true);
        account.setBetaStatus(betaStatus);
        account.setNickName(nickName);
        account.setUserName(username);
        account.setCountryCode(countryCode);
        account.writeSharePreference(context);
        // CN is chosen only when zone equals the string form of EFosCloudZone.CN, and any other
        // value, including null, gives COM. This runs after writeSharePreference has already been
        // called.
        if (EFosCloudZone.CN.toString().equals(zone)) {
            account.setZone(EFosCloudZone.CN);
        } else {
            account.setZone(EFosCloudZone.COM);
        }
        // saveAccountInfo is queued on the shared cached pool, so parse can return before the
        // database save finishes.
        AppGlobals.cachedThreadPool.submit(new Runnable() {

            @Override
            public void run() {
                AppDatabaseDao.saveAccountInfo();

            }
        });
        // Login is also recorded through PreferenceHelper, and AppGlobals.isLoadingCloud is set
        // last, after every account field has been set.
        PreferenceHelper preferenceHelper=new PreferenceHelper(context);
        preferenceHelper.setLoggedIn(true);
        AppGlobals.isLoadingCloud = true;
    }
}
