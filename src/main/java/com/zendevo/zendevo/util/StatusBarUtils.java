/*
 * Sets bar colours on the window and toggles the light-bar flags on the decor view, changing only
 * one flag bit per call.
 */
package com.zendevo.zendevo.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zendevo.zendevo.AppGlobals;

/**
 * Colours the status and navigation bars; lightBar gives a light bar dark icons.
 */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity, boolean lightBar, int colorRes) {
        Window window = activity.getWindow();
        // This flag lets the window paint the bar background in the colour set next.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
        // Light status bars exist from Android M; on older versions the flag is cleared even when
        // lightBar is true.
        setLightFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, lightBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    public static void setNavigationBarColor(Activity activity, boolean lightBar, int colorRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(activity.getResources().getColor(colorRes));
        // Light navigation bars need Android O, so below it the flag is cleared.
        setLightFlag(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, lightBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    /**
     * A transparent status bar over the content, with icons that suit the app's theme.
     */
    public static void setDefaultStatusBar(Activity activity) {
        // Passes true, and whether the app setting's themeStyle is 0.
        ActivityNavigator.applyWindowStyle(activity, true, AppGlobals.appSetting.themeStyle == 0);
    }

    private static void setLightFlag(Window window, int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // OR sets the one bit and AND-NOT clears it, keeping every other visibility flag already
        // on the decor view.
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
