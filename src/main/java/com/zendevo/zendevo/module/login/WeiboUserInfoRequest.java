/*
 * A WeiboRequestBase built from the token and the token's own uid. getBasicInfo sends a GET to
 * users/show with the app key and the given uid, and the listener receives the answer.
 */
package com.zendevo.zendevo.module.login;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Reads a Weibo user's public profile (users/show) with the signed-in account's token.
 */
class WeiboUserInfoRequest extends WeiboRequestBase {
    private static final String USERS_SHOW_URL = "https://api.weibo.com/2/users/show.json";

    private final String appKey;

    WeiboUserInfoRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, accessToken.getUid(), accessToken);
        this.appKey = appKey;
    }

    /** The profile arrives as JSON text in the listener's onComplete. */
    void getBasicInfo(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        // The uid travels as decimal text, which may differ from the token's uid given to the
        // base.
        params.put("uid", String.valueOf(uid));
        sendWeiboRequest(USERS_SHOW_URL, params, "GET", listener);
    }
}
