/*
 * Permissions go into a mutable synchronized set that GraphRequest clears on revoke; Facebook's
 * getPermissions gives an unmodifiable set.
 */
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for Facebook's AccessToken: the current one is what sign-in gave and logOut cleared.
 */
public final class AccessToken {

    private static AccessToken current;

    private final String token;

    private final String userId;

    private final Set<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.synchronizedSet(new HashSet<>(permissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
