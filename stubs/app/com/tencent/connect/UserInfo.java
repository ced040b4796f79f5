package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import signin.SignInSetting;

/**
 * Stands in for QQ's UserInfo. QQ can't be reached from here: for a valid session of the user of the
 * setting "signin.qq" (see SignInSetting) the answer, on the main thread, is that user's nickname;
 * any other session gets an error.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] user = SignInSetting.user("qq");
            if (user == null || !token.isSessionValid() || !user[0].equals(token.getOpenId())) {
                listener.onError(new UiError(-1, "access token is invalid", "no valid session for this user"));
                return;
            }
            try {
                listener.onComplete(new JSONObject().put("ret", 0).putOpt("nickname", user[1]));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
