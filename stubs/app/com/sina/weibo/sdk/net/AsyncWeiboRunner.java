package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

import signin.SignInSetting;

/**
 * Stands in for Weibo's AsyncWeiboRunner. Weibo's API can't be reached from here: the stand-in
 * answers, on the main thread, "users/show.json" for the uid of the user of the setting
 * "signin.weibo" (see SignInSetting) with that user's id and name; any other request fails with a
 * WeiboException.
 */
public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    /**
     * The context and httpMethod are ignored, while Weibo's runner sends the request over HTTP
     * with that method.
     */
    public void requestAsync(final String url, final WeiboParameters params, String httpMethod,
            final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] user = SignInSetting.user("weibo");
            Object uid = params.get("uid");
            if (user == null || !url.endsWith("users/show.json") || uid == null || !user[0].equals(uid.toString())) {
                listener.onWeiboException(new WeiboException("Weibo's API can't be reached: " + url));
                return;
            }
            try {
                listener.onComplete(new JSONObject().put("id", Long.parseLong(user[0])).put("idstr", user[0])
                        .putOpt("screen_name", user[1]).putOpt("name", user[1]).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
