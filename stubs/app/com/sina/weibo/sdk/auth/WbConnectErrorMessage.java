package com.sina.weibo.sdk.auth;

/**
 * Stands in for Weibo's WbConnectErrorMessage.
 */
public class WbConnectErrorMessage {

    private final String errorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
