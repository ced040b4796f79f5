/*
 * Implements ThirdPartyLogin for Weibo. init installs the SDK and creates the SsoHandler. login
 * starts SSO authorization and keeps the returned token, and onActivityResult passes the activity
 * result back to the handler so that authorization can complete. fetchUserInfo then uses the kept
 * token's uid to load the profile into a ThirdLoginInfo. The accessToken field is shared by login,
 * fetchUserInfo and logout. Calls must follow that order, because fetchUserInfo dereferences
 * accessToken, which only a successful login sets.
 */
package com.zendevo.zendevo.module.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.ThirdLoginInfo;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博登陆
 */

public class WeiboLogin implements ThirdPartyLogin {

    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    /**
     * Comma-separated permission list sent with the authorization request through AuthInfo.
     */
    private static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * Created once in init; login and onActivityResult silently do nothing while it is still null.
     */
    private SsoHandler ssoHandler;

    private WeiboUserInfoRequest userInfoApi;
    /**
     * Set only by the authorization success callback.
     */
    private Oauth2AccessToken accessToken;
    private Activity activity;

    @Override
    public void init(Activity activity) {

        this.activity = activity;
        WbSdk.install(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, SCOPE));
        // The guard keeps the first handler on repeated init calls, so it stays bound to the first
        // activity passed in.
        if (ssoHandler == null) {
            ssoHandler = new SsoHandler(activity);
        }
    }

    @Override
    public void login(LoginCallback callback) {
        if (ssoHandler != null) {
            // The outcome arrives in one of the three listener methods after onActivityResult
            // forwards the result to authorizeCallBack.
            ssoHandler.authorize(new WbAuthListener() {
                @Override
                public void onSuccess(final Oauth2AccessToken token) {

                    // Stored before notifying the caller, so a fetchUserInfo issued from the
                    // caller's onSuccess already sees the token.
                    accessToken = token;
                    if (callback != null) {
                        callback.onSuccess(token);
                    }
                    // Saving is posted to the UI thread after the caller has been notified, and
                    // only a token whose session is still valid is written.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (accessToken.isSessionValid()) {
                                AccessTokenKeeper.writeAccessToken(activity, accessToken);
                            }
                        }
                    });

                }

                @Override
                public void onFailure(WbConnectErrorMessage e) {
                    if (callback != null) {
                        callback.onError(e.getErrorMessage());
                    }
                }

                @Override
                public void cancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
    }

    @Override
    public void fetchUserInfo(LoginCallback callback) {
        userInfoApi = new WeiboUserInfoRequest(activity, APP_KEY, accessToken);

        final ThirdLoginInfo userInfo = new ThirdLoginInfo();
        // Long.parseLong throws NumberFormatException for a null or non-decimal uid, so the
        // token's uid must be a plain decimal string.
        long uid = Long.parseLong(accessToken.getUid());

        userInfoApi.getBasicInfo(uid, new RequestListener() {
            @Override
            public void onComplete(String s) {
                // openid is the parsed uid turned back into a string, so a uid such as "0042"
                // comes back as "42".
                userInfo.openid = uid + "";
                Logger.debug("WeiboLogin", "WeiboLogin.getBasicInfo onComplete result==" + s);
                // A parse failure is only printed; execution falls through to onSuccess with
                // whatever fields were already set, and openid is always among them.
                try {
                    JSONObject dataJsonObj = new JSONObject(s);
                    if (!dataJsonObj.isNull("screen_name")) {
                        userInfo.nickname = dataJsonObj.getString("screen_name");
                    }
                    if (!dataJsonObj.isNull("name")) {
                        userInfo.name = dataJsonObj.getString("name");
                    }
                    if (!dataJsonObj.isNull("gender")) {
                        String sex = dataJsonObj.getString("gender");
                        if (sex != null) {
                            // "m" maps to gender "1"; every other present value, for example "f"
                            // or "n", maps to "2".
                            if (sex.equals("m")) {
                                userInfo.gender = "1";
                            } else {
                                userInfo.gender = "2";
                            }
                        }
                    }
                    if (!dataJsonObj.isNull("profile_image_url")) {
                        userInfo.head_img = dataJsonObj.getString("profile_image_url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (callback != null) callback.onSuccess(userInfo);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Logger.error("WeiboLogin", "WeiboLogin.getBasicInfo onWeiboException result==" + e.getMessage());
                // With a token present, a failed profile request is still reported as success
                // carrying only openid; onError is used only when no token was ever stored.
                if (accessToken != null) {
                    if (callback != null && !TextUtils.isEmpty(accessToken.getUid())) {
                        userInfo.openid = accessToken.getUid();
                        callback.onSuccess(userInfo);
                    }
                } else if (callback != null) {
                    callback.onError(e.getMessage());
                }

            }
        });
    }

    @Override
    public void logout() {
        new WeiboRequest(activity, APP_KEY, accessToken);
    }

    //切记一定要加上
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwards every result so the handler can finish the SSO flow that login started.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
