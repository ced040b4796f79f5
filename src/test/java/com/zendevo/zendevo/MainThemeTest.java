/*
 * Signs a user in, opens MainActivity, follows the first-start prompt to AppThemeActivity and
 * picks dark. It then checks that the main screen's drawer background changes from the light
 * colour to the dark one.
 */
package com.zendevo.zendevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.module.about.AppThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainThemeTest {

    /** The main screen's first-start prompt leads to the theme screen; dark rebuilds the main screen dark. */
    @Test
    public void mainScreenTurnsDarkWhenDarkIsChosen() {
        AppHost.cloud();
        AppHost.signUp("theme-main@example.com", "Passw0rd!");
        AppHost.signIn("theme-main@example.com", "Passw0rd!");
        // Emptied so that the last entry afterwards is a screen stopped during this test.
        AppGlobals.stoppedActivities.clear();
        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        assertEquals(AppHost.app().getColor(R.color.light_main_bg), background(main));

        // Every shown dialog is searched, since other prompts may be open as well; only the one
        // holding the theme switch is clicked.
        for (Dialog prompt : ShadowDialog.getShownDialogs()) {
            if (prompt.findViewById(R.id.tv_theme_switch) != null) {
                prompt.findViewById(R.id.tv_theme_switch).performClick();
            }
        }
        Activity theme = AppHost.next(2000);
        assertTrue(theme instanceof AppThemeActivity);
        theme.findViewById(R.id.app_theme_dark).performClick();
        // Gives the main screen time to be rebuilt with the new theme before the stopped list is
        // read.
        AppHost.idle(100);
        Activity rebuilt = AppGlobals.stoppedActivities.get(AppGlobals.stoppedActivities.size() - 1);
        assertTrue(rebuilt instanceof MainActivity);
        assertEquals(AppHost.app().getColor(R.color.dark_main_bg), background(rebuilt));
    }

    private static int background(Activity main) {
        // The drawer layout's background must be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) main.findViewById(R.id.drawer_layout).getBackground()).getColor();
    }
}
