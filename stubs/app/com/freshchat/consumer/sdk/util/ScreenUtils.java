package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Stands in for Freshchat's ScreenUtils.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** A screen whose shorter side is at least 600 dp. */
    public static boolean isLargeScreen(Context context, WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density >= 600;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
