package com.freshchat.consumer.sdk.util;

import android.content.Context;

import com.freshchat.consumer.sdk.FaqOptions;

/**
 * Stands in for Freshchat's FaqNavigatorFactory.
 */
public final class FaqNavigatorFactory {

    private FaqNavigatorFactory() {
    }

    /**
     * The options argument is ignored in this stub.
     */
    public static FaqNavigator create(Context context, FaqOptions options) {
        return new FaqNavigator(context);
    }
}
