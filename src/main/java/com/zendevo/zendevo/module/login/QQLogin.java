/*
 * Implements ThirdPartyLogin on the Tencent QQ SDK. init must run first, because login and
 * fetchUserInfo use the Tencent instance it creates. login starts the SDK login through the shared
 * uiListener, and onActivityResult must forward activity results to that same listener for the
 * login to complete. On completion, the tokens in the result are stored on the Tencent instance,
 * and fetchUserInfo then uses them to load the profile and map it into a ThirdLoginInfo.
 */
package com.zendevo.zendevo.module.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.ThirdLoginInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin implements ThirdPartyLogin {

    private Tencent tencent;
    private Activity activity;
    private LoginCallback callback;
    private boolean authorizing = false;
    private UserInfo userInfo;

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        // The Tencent instance is created once and kept across later init calls, while the
        // activity is replaced each time.
        if (tencent == null){
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        }
    }

    @Override
    public void login(LoginCallback callback) {
        this.callback = callback;

        // A new login always starts; a valid session is logged out first, so the login
        // result reaches callback.
        if (!tencent.isSessionValid()) {
            doLogin();
        } else {
            if(authorizing){
                tencent.logout(activity);
                doLogin();
            }
            tencent.logout(activity);
            if (!authorizing) {
                doLogin();
            }
        }

    }

    @Override
    public void fetchUserInfo(final LoginCallback callback) {
        // UserInfo is built from the token that saveTokens stored, so it depends on a completed
        // login.
        userInfo = new UserInfo(this.activity, tencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object result) {
                Logger.info("QQLogin", "QQLogin.getBasicInfo onComplete result==" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    ThirdLoginInfo info = new ThirdLoginInfo();
                    if (tencent != null){
                        // openid comes from the Tencent instance, not from the profile JSON.
                        info.openid = tencent.getOpenId();
                    }
                    if (!jsonObject.isNull("nickname")){
                        info.nickname = jsonObject.getString("nickname");
                    }
                    if (!jsonObject.isNull("name")){
                        // name is set only when the profile has a name key, and it takes the
                        // nickname value, so it stays null if nickname was missing.
                        info.name = info.nickname;
                    }
                    if (!jsonObject.isNull("gender")){
                        String qqGender = jsonObject.getString("gender");
                        if (qqGender != null){
                            // A gender value of 男 maps to 1 and any other present value to 2; an
                            // absent gender leaves the field unset.
                            if (qqGender.equals("男")){
                                info.gender = "1";
                            }else {
                                info.gender = "2";
                            }
                        }
                    }
                    if (!jsonObject.isNull("figureurl_1")){
                        info.head_img = jsonObject.getString("figureurl_1");
                    }

                    if (callback != null){
                        callback.onSuccess(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null){
                        // A parse failure still calls onSuccess, with null, rather than onError,
                        // so callers must handle a null info.
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onError(UiError error) {
                Logger.error("QQLogin", "QQLogin.getBasicInfo onError onError result==" + error.errorDetail);
                if (callback != null){
                    callback.onError(error.errorMessage);
                }
            }

            @Override
            public void onCancel() {
                Logger.error("QQLogin", "QQLogin.getBasicInfo onCancel");
                if (callback != null){
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public void logout() {
        if (tencent!=null) {
            tencent.logout(this.activity);
        }
    }

    private void doLogin() {
        if (this.tencent == null){
            return;
        }
        // Requests the all scope; the result arrives on uiListener, directly or through
        // onActivityResult.
        this.tencent.login(activity, "all", uiListener);
    }

    /**
     * Shared by doLogin and onActivityResult; onComplete hands the raw JSON result, not a
     * ThirdLoginInfo, to the callback.
     */
    private IUiListener uiListener = new IUiListener(){

        @Override
        public void onComplete(Object result) {
            // The result is cast to JSONObject, and the tokens are saved before the callback so
            // that fetchUserInfo can use them.
            saveTokens((JSONObject) result);
            if (callback != null){
                callback.onSuccess(result);
            }
        }

        @Override
        public void onError(UiError error) {
            if (callback != null){
                callback.onError(error.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (authorizing) {
                authorizing = false;
            }

            if (callback != null){
                callback.onCancel();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    private void saveTokens(JSONObject jb) {
        try {
            // getString throws when a key is missing; the catch logs it and leaves the Tencent
            // tokens as they were.
            String access_token = jb.getString("access_token");
            String expires_in = jb.getString("expires_in");
            String openid = jb.getString("openid");

            // Tokens are applied only when all three values are non-empty.
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in)
                    && !TextUtils.isEmpty(openid)) {
                tencent.setAccessToken(access_token, expires_in);
                tencent.setOpenId(openid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
