package com.freshchat.consumer.sdk.util;

import android.content.Context;

/**
 * Stands in for Freshchat's DisplayUtils.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static float pxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
