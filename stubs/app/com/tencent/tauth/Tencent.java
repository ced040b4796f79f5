package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import signin.SignInSetting;

/**
 * Stands in for QQ's Tencent. QQ can't be reached from here: a sign-in succeeds, on the main thread,
 * as the user of the setting "signin.qq" (see SignInSetting), with a token of the stand-in's own,
 * and is cancelled when no user is set. One instance per app id, as with QQ.
 */
public class Tencent {

    private static final String EXPIRES_IN_SECONDS = "7776000";

    private static final Map<String, Tencent> instances = new HashMap<>();

    private final QQToken token = new QQToken();

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = instances.get(appId);
        if (tencent == null) {
            tencent = new Tencent();
            instances.put(appId, tencent);
        }
        return tencent;
    }

    /** The answer comes straight to the listener, so no activity result is ever one of QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * The activity and scope are ignored, while QQ's login uses the activity to show its sign-in
     * and asks for the scope's permissions.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] user = SignInSetting.user("qq");
            if (user == null) {
                listener.onCancel();
                return;
            }
            try {
                listener.onComplete(new JSONObject().put("ret", 0).put("openid", user[0])
                        .put("access_token", UUID.randomUUID().toString().replace("-", ""))
                        .put("expires_in", EXPIRES_IN_SECONDS));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }
}
