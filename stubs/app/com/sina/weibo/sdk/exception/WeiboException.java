package com.sina.weibo.sdk.exception;

/**
 * Stands in for Weibo's WeiboException.
 */
public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
