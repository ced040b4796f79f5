/*
 * Initializing only keeps the application context.
 */
package com.facebook;

import android.content.Context;

/**
 * Stands in for Facebook's FacebookSdk: sign-in works only after sdkInitialize.
 */
public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
