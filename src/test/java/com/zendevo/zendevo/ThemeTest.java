/*
 * Checks, under the night qualifier, that the app's start picks the dark theme, that the theme
 * screen reached from the about screen changes the accent colour and then switches to light, and
 * that the about screen left open is rebuilt in light. It also checks that a later onCreate brings
 * back the saved light choice. background reads the resolved theme colour off a screen. click taps
 * a view and runs the looper for 100 ms, so the tap's work is done before the next assertion.
 */
package com.zendevo.zendevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.module.about.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The look that the start reads from setting.security and the theme screen changes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "night")
public class ThemeTest {

    /** The background colour that the screen's theme gives. */
    private static int background(Activity screen) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a reference is followed to its final value, so data holds the
        // colour itself and can be compared with getColor.
        screen.getTheme().resolveAttribute(R.attr.app_theme_bg, value, true);
        return value.data;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.idle(100);
    }

    @Test
    public void nightFollowedUntilLightIsChosenAndKeptOnTheNextStart() {
        AppHost.cloud();
        // Emptied here so that, after the theme change, the last entry can only be the screen the
        // change rebuilt and not one left over from the start.
        AppGlobals.stoppedActivities.clear();
        // the start followed the system's night flag: dark theme, dark block's first accent colour
        assertEquals(1, AppGlobals.appSetting.themeStyle);
        assertEquals("#0A84FF", AppGlobals.appSetting.variableColorNor);
        Activity about = AppHost.start(new Intent(AppHost.app(), AboutActivity.class));
        assertEquals(AppHost.app().getColor(R.color.dark_main_bg), background(about));

        click(about, R.id.rl_app_theme);
        Activity theme = AppHost.next(2000);
        click(theme, R.id.fl_block_3);
        assertEquals("#FF9F0A", AppGlobals.appSetting.variableColorNor);
        // Switching to light replaces the accent colour as well as themeStyle.
        click(theme, R.id.app_theme_light);
        assertEquals(0, AppGlobals.appSetting.themeStyle);
        assertEquals("#FF9500", AppGlobals.appSetting.variableColorNor);
        // Choosing a theme finishes the theme screen itself.
        assertTrue(theme.isFinishing());
        // the screen left open is rebuilt in the light theme
        Activity rebuilt = AppGlobals.stoppedActivities.get(AppGlobals.stoppedActivities.size() - 1);
        // The about screen is the only other screen open, so it is the one that was stopped and
        // recreated.
        assertTrue(rebuilt instanceof AboutActivity);
        assertEquals(AppHost.app().getColor(R.color.light_main_bg), background(rebuilt));

        // the next start keeps the chosen theme and colour though the system stays at night
        AppGlobals.appSetting.themeStyle = 1;
        // Together with themeStyle set to the night value just above, this overwrites the setting
        // in memory. The asserts after onCreate can therefore pass only if onCreate reads the
        // saved choice back.
        AppGlobals.appSetting.essentialColorMode = 0;
        ((ZendevoApplication) AppHost.app()).onCreate();
        assertEquals(0, AppGlobals.appSetting.themeStyle);
        assertEquals("#FF9500", AppGlobals.appSetting.variableColorNor);
    }
}
