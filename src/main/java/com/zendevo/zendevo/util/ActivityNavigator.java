/*
 * Static helpers used by the screens. Every startActivity overload falls through to the
 * five-argument form, which builds the Intent, starts it, then optionally animates and finishes
 * the caller. applyWindowStyle edits the decor view's system UI flags, and isUiModeChanged reuses
 * it after a night-mode switch. The brightness methods pair system readings (0 to 255) with
 * per-window overrides (0 to 1).
 */
package com.zendevo.zendevo.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens screens and sets up their windows: status bar, night-mode changes and screen brightness.
 */
public class ActivityNavigator {

    public static void startActivity(Activity activity, Class<?> target) {
        // Defaults: keep the caller, no extras, no animation.
        startActivity(activity, target, false, null, false);
    }

    public static void startActivity(Activity activity, Class<?> target, boolean finishCurrent) {
        startActivity(activity, target, finishCurrent, null, false);
    }

    public static void startActivity(Activity activity, Class<?> target, boolean finishCurrent, boolean animate) {
        startActivity(activity, target, finishCurrent, null, animate);
    }

    public static void startActivity(Activity activity, Class<?> target, boolean finishCurrent,
                                     Map<String, ? extends Serializable> extras) {
        startActivity(activity, target, finishCurrent, extras, false);
    }

    /**
     * Opens target with the extras as intent extras; finishCurrent closes the calling screen,
     * animate slides the new screen in from the right.
     */
    public static void startActivity(Activity activity, Class<?> target, boolean finishCurrent,
                                     Map<String, ? extends Serializable> extras, boolean animate) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            for (Map.Entry<String, ? extends Serializable> entry : extras.entrySet()) {
                // Each value goes through putExtra's Serializable overload, so the target reads it
                // with getSerializableExtra under the same key.
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        activity.startActivity(intent);
        if (animate) {
            // overridePendingTransition must come right after startActivity to apply to this
            // transition.
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
        if (finishCurrent) {
            activity.finish();
        }
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * Status bar set-up: translucent lays the content out under a transparent status bar;
     * followTheme gives the light theme dark status bar icons.
     */
    public static void applyWindowStyle(Activity activity, boolean translucent, boolean followTheme) {
        Window window = activity.getWindow();
        // Starts from the current flags so bits set elsewhere survive; only the layout and
        // light-status-bar bits change here.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (translucent) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect.
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE puts content under the bar without it jumping
            // when the bar shows or hides.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // Dark icons need SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which exists from Android M. themeStyle
        // 0 is the only case that sets it; every other case clears it, so a setting from an
        // earlier call does not linger.
        if (followTheme && AppGlobals.appSetting.themeStyle == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * True when the night-mode part of the configuration differs from lastUiMode; the window style
     * is then applied again with the given flags.
     */
    public static boolean isUiModeChanged(Activity activity, int lastUiMode, boolean translucent, boolean followTheme) {
        // Compares only the night bits. For example, UI_MODE_NIGHT_NO before and UI_MODE_NIGHT_YES
        // now differ, so the style is reapplied and true returned; a change in other uiMode bits
        // returns false.
        int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode == (lastUiMode & Configuration.UI_MODE_NIGHT_MASK)) {
            return false;
        }
        applyWindowStyle(activity, translucent, followTheme);
        return true;
    }

    /**
     * 1 when the system adjusts the brightness by itself, 0 otherwise.
     */
    public static int getBrightnessMode(Activity activity) {
        // Falls back to SCREEN_BRIGHTNESS_MODE_MANUAL (0) when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * The system brightness, 0 to 255.
     */
    public static int getBrightness(Activity activity) {
        // Falls back to 255, full brightness, when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Sets this screen's brightness, 0 to 1.
     */
    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Affects only this window, not the system setting; a negative value such as
        // BRIGHTNESS_OVERRIDE_NONE hands control back to the system.
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Sets this screen back to a system brightness value (0 to 255) read by getBrightness.
     */
    public static void restoreBrightness(Activity activity, int brightness) {
        // Maps the 0-255 scale to 0-1 with float division: 128 gives about 0.502, where integer
        // division would give 0.
        setBrightness(activity, brightness / 255f);
    }
}
