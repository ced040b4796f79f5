package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

import java.util.UUID;

import signin.SignInSetting;

/**
 * Stands in for Weibo's SsoHandler. Weibo can't be reached from here: a sign-in succeeds, on the
 * main thread, as the user of the setting "signin.weibo" (see SignInSetting; Weibo uids are numbers),
 * with a token of the stand-in's own, and is cancelled when no user is set.
 */
public class SsoHandler {

    private static final long TOKEN_LIFETIME_MILLIS = 30L * 24 * 60 * 60 * 1000;

    /**
     * The activity is ignored here, while Weibo's SsoHandler uses it to start the sign-in.
     */
    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] user = SignInSetting.user("weibo");
            if (WbSdk.getAuthInfo() == null) {
                listener.onFailure(new WbConnectErrorMessage("WbSdk.install was not called"));
            } else if (user == null) {
                listener.cancel();
            } else {
                listener.onSuccess(new Oauth2AccessToken(user[0], UUID.randomUUID().toString().replace("-", ""),
                        System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS));
            }
        });
    }

    /** The answer comes straight to the listener, so no activity result is ever one of Weibo's. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
