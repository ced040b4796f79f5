/*
 * Concrete WeiboRequestBase with no additions, so package code can instantiate the abstract base.
 */
package com.zendevo.zendevo.module.login;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

class WeiboRequest extends WeiboRequestBase {

    public WeiboRequest(Context context, String userId, Oauth2AccessToken accessToken) {
        super(context, userId, accessToken);
    }

}
