package com.sina.weibo.sdk.auth;

/**
 * Stands in for Weibo's WbAuthListener.
 */
public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void onFailure(WbConnectErrorMessage errorMessage);

    void cancel();
}
