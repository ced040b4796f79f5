/*
 * Base for Weibo open API calls that holds a context, a user id and an OAuth2 token; subclasses
 * call sendWeiboRequest to run a request asynchronously.
 */
package com.zendevo.zendevo.module.login;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public abstract class WeiboRequestBase {

    protected Context context;
    protected String userId;
    protected Oauth2AccessToken accessToken;

    public WeiboRequestBase(Context context, String userId, Oauth2AccessToken accessToken){
        this.context = context;
        this.userId = userId;
        this.accessToken = accessToken;
    }

    protected void sendWeiboRequest(String url, WeiboParameters params, String httpMethod, RequestListener requestListener) {
        // Any missing piece silently drops the request, and requestListener is never called in
        // that case.
        if (accessToken == null || TextUtils.isEmpty(url) || params == null ||
                TextUtils.isEmpty(httpMethod) || requestListener == null) {
            return;
        }

        // The token is added to the caller's own params object before it is sent.
        params.put("access_token", accessToken.getToken());
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(context);
        weiboRunner.requestAsync(url, params, httpMethod, requestListener);
    }
}
