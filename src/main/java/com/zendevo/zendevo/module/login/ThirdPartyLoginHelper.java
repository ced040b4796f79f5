/*
 * The constructor wires the five provider buttons to onClick, which records the login type and
 * starts that provider's flow. Every step reports to an Outcome, whose success passes a
 * ThirdLoginInfo into login. login builds the request parameters, picks the zone and sends them.
 * The hosting screen must forward onActivityResult for QQ, Weibo and Facebook, and must call
 * handlePendingResults after the WeChat or Twitter screens return.
 */
package com.zendevo.zendevo.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.ThirdLoginInfo;
import com.zendevo.zendevo.request.ThirdPartLoginRequest;
import com.zendevo.zendevo.wxapi.WXEntryActivity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Signs in with a QQ, Weibo, WeChat, Facebook or Twitter account from the login screen's buttons.
 * The account's profile is sent with ThirdPartLoginRequest, whose reply goes to the login screen's
 * listener; the type and profile are also left under "ThirdPartyLoginType" and "ThirdLoginInfo" for
 * the binding screens. Types: QQ 1, Weibo 2, WeChat 4 (CN zone), Facebook 101, Twitter 102 (COM
 * zone).
 */
public class ThirdPartyLoginHelper implements View.OnClickListener {

    /** Told when a signed-in account is being sent to the cloud. */
    public interface LoginSaveListener {
        void onLoginStart();
    }

    /**
     * Passed to ThirdPartLoginRequest, while activity is what the provider objects and screens are
     * started with.
     */
    private final Context context;
    private final ResponseListener responseListener;
    private final Activity activity;
    /**
     * Optional; when it is null, nobody is told before the request goes out.
     */
    private LoginSaveListener listener;
    private ThirdPartyLogin sdkLogin;
    private FacebookLogin facebookLogin;
    private WeChatLogin weChatLogin;
    private TwitterOAuthHelper twitterHelper;
    /**
     * Set on each click and read later by login, so the type sent is that of the button clicked
     * last.
     */
    private int loginType;
    /**
     * Empty until login has run once.
     */
    private String zone = "";

    public ThirdPartyLoginHelper(Context context, ResponseListener responseListener, Activity activity) {
        this.context = context;
        this.responseListener = responseListener;
        this.activity = activity;
        // Buttons missing from the layout are skipped, so a screen can offer only some providers.
        for (int id : new int[]{R.id.ly_qq, R.id.ly_wb, R.id.ly_wx, R.id.ly_fb, R.id.ly_tw}) {
            View button = activity.findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    public void setListener(LoginSaveListener listener) {
        this.listener = listener;
    }

    /** The zone of the account last signed in with. */
    public String getCountryCode() {
        return zone;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly_qq || id == R.id.ly_wb) {
            loginType = id == R.id.ly_qq ? 1 : 2;
            // A new provider object is made on every click. On sign-in the same object fetches the
            // profile, and that fetch's Outcome passes the profile to login.
            sdkLogin = id == R.id.ly_qq ? new QQLogin() : new WeiboLogin();
            sdkLogin.init(activity);
            sdkLogin.login(new Outcome() {
                @Override
                public void onSuccess(Object token) {
                    sdkLogin.fetchUserInfo(new Outcome());
                }
            });
        } else if (id == R.id.ly_wx) {
            loginType = 4;
            // Replaces any earlier WeChat object, and handlePendingResults only goes on while one
            // is set.
            weChatLogin = new WeChatLogin(activity);
            weChatLogin.authorize(new Outcome() {
                @Override
                public void onSuccess(Object nothing) {
                    // The code arrives in WXEntryActivity; handlePendingResults takes it on.
                }
            });
        } else if (id == R.id.ly_fb) {
            loginType = 101;
            // The Facebook object and its Outcome are made only once and then reused, so later
            // clicks only request permissions again.
            if (facebookLogin == null) {
                facebookLogin = new FacebookLogin(activity);
                facebookLogin.startLogin(new Outcome());
            }
            facebookLogin.requestPermissions();
        } else if (id == R.id.ly_tw) {
            loginType = 102;
            // Success gives the authorize URL, which opens in TwitterLoginWebActivity, and the
            // verifier that screen leaves is read in handlePendingResults.
            twitterHelper = new TwitterOAuthHelper(activity);
            twitterHelper.fetchRequestToken(new Outcome() {
                @Override
                public void onSuccess(Object authorizeUrl) {
                    Intent intent = new Intent(activity, TwitterLoginWebActivity.class);
                    intent.putExtra("redirectUrl", authorizeUrl.toString());
                    intent.putExtra("extar_third_web_tittle", "Twitter");
                    activity.startActivity(intent);
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each provider object that exists receives the result, and this method does not filter by
        // request code.
        if (sdkLogin != null) {
            sdkLogin.onActivityResult(requestCode, resultCode, data);
        }
        if (facebookLogin != null) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Takes on the WeChat code and the Twitter verifier that other screens leave behind. */
    public void handlePendingResults() {
        // Runs only for a WeChat flow started here and only once a code has been stored. Clearing
        // both the code and the object keeps the same code from being used twice.
        if (weChatLogin != null && !TextUtils.isEmpty(WXEntryActivity.authCode)) {
            weChatLogin.requestAccessToken(new Outcome());
            WXEntryActivity.authCode = "";
            weChatLogin = null;
        }
        if (twitterHelper != null) {
            // The helper is dropped whether or not a verifier is found, so a Twitter flow without
            // one ends, and a new click must start it again.
            Object verifier = ZendevoApplication.getInstance().popExtra("oauth_verifier");
            if (verifier != null) {
                twitterHelper.fetchAccessToken(new Outcome(), verifier.toString());
            }
            twitterHelper = null;
        }
    }

    /** Sends the profile of the signed-in account. */
    private void login(ThirdLoginInfo info) {
        // Without an openid there is no account id, so nothing is stored or sent and no notice is
        // shown.
        if (info == null || TextUtils.isEmpty(info.openid)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("thirdUserId", info.openid);
        // Missing fields go out as empty strings, never as null.
        params.put("nickname", TextUtils.isEmpty(info.nickname) ? "" : info.nickname);
        params.put("name", TextUtils.isEmpty(info.name) ? "" : info.name);
        params.put("gender", TextUtils.isEmpty(info.gender) ? "" : info.gender);
        params.put("head_img", TextUtils.isEmpty(info.head_img) ? "" : info.head_img);
        params.put("thirdPartyType", String.valueOf(loginType));
        // Types below 100 (QQ 1, Weibo 2, WeChat 4) go to CN and the rest (Facebook 101, Twitter
        // 102) go to COM, so 102 gives COM.
        zone = (loginType < 100 ? EFosCloudZone.CN : EFosCloudZone.COM).toString();
        ZendevoApplication.getInstance().putExtra("ThirdPartyLoginType", loginType);
        // A copy of the map is stored, so the stored map is separate from the one handed to the
        // request.
        ZendevoApplication.getInstance().putExtra("ThirdLoginInfo", (Serializable) params.clone());
        if (listener != null) {
            listener.onLoginStart();
        }
        // The reply goes to the responseListener the caller supplied, not to this helper.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener,
                new ThirdPartLoginRequest(context, params, zone)).build());
    }

    /** A sign-in step whose success carries the account's profile; failures show a notice. */
    private class Outcome implements LoginCallback {
        @Override
        public void onSuccess(Object info) {
            login((ThirdLoginInfo) info);
        }

        @Override
        public void onError(String message) {
            // Errors and cancellations show the same notice and send nothing.
            ToastUtil.showResourceLong(R.string.third_login_authorize_error);
        }

        @Override
        public void onCancel() {
            ToastUtil.showResourceLong(R.string.third_login_authorize_error);
        }
    }
}
