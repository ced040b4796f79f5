package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stands in for Weibo's AccessTokenKeeper: keeps the token in the shared preferences
 * "com_weibo_sdk_android".
 */
public final class AccessTokenKeeper {

    private AccessTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }
}
