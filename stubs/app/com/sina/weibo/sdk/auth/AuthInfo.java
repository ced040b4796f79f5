package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stands in for Weibo's AuthInfo (the app key, redirect URL and scope of the sign-in).
 */
public class AuthInfo {

    /**
     * Keeps none of its arguments, unlike Weibo's AuthInfo, which holds the app key, redirect URL
     * and scope.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
