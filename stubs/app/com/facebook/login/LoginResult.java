/*
 * Carries only the token, while Facebook's LoginResult also gives the recently granted and denied
 * permissions.
 */
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stands in for Facebook's LoginResult.
 */
public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
