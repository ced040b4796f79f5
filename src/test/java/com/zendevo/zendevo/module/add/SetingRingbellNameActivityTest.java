/*
 * Opens the doorbell naming screen on its own, with no extras and no signed-in account, taps the
 * title bar's left button and waits up to 5000 ms for the screen to be finishing.
 */
package com.zendevo.zendevo.module.add;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetingRingbellNameActivityTest {

    /** The title bar's back button closes the doorbell naming screen. */
    @Test
    public void backClosesTheScreen() {
        Activity naming = AppHost.start(new Intent(AppHost.app(), SetingRingbellNameActivity.class));
        naming.findViewById(R.id.btn_navigate_left).performClick();
        assertTrue(AppHost.idleUntil(naming::isFinishing, 5000));
    }
}
