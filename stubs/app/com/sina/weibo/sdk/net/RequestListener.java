package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stands in for Weibo's RequestListener.
 */
public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException exception);
}
