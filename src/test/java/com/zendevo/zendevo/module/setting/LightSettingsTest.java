/*
 * Checks that choosing Off for the white light is kept by a simulated camera and shown when the
 * screen is opened again. The camera is shared through the app's "global_current_camera" extra.
 * The light settings screen stays open throughout, while the white light screen is opened from it,
 * changed and closed with the back button.
 */
package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.sdk.SimulatedCameras;
import com.zendevo.zendevo.entity.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightSettingsTest {

    /** Light settings, white light: "Off" is kept by the camera and shown when the screen is reopened. */
    @Test
    public void whiteLightModeIsReadBack() {
        AppHost.cloud();
        SimulatedDevice device = SimulatedDevice.add("DEVJOBS000000000000LIGHT", "admin", "pw-light");
        Camera camera = SimulatedCameras.listed(device, "pw-light");
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);

        Activity light = AppHost.start(new Intent(AppHost.app(), LightSettingsActivity.class));
        light.findViewById(R.id.ly_white_wight_settings).performClick();
        Activity white = AppHost.next(5000);
        assertEquals(WhiteLightScheduleActivity.class, white.getClass());
        // Auto being checked first shows that the choice starts elsewhere, so an Off seen later
        // comes from the change.
        assertTrue(((RadioButton) white.findViewById(R.id.rb_night_vision_auto)).isChecked());
        white.findViewById(R.id.rb_night_vision_off).performClick();
        white.findViewById(R.id.btn_navigate_left).performClick();

        // reopened, and closed again, until the camera's answer has reached the light settings
        assertTrue(AppHost.idleUntil(() -> {
            // Each poll taps the row again, so every check reads a newly created white light
            // screen.
            light.findViewById(R.id.ly_white_wight_settings).performClick();
            Activity again = AppHost.next(5000);
            boolean off = ((RadioButton) again.findViewById(R.id.rb_night_vision_off)).isChecked();
            // A screen that still shows the old mode is closed, so the next poll does not stack
            // screens; a screen that shows Off is left open.
            if (!off) {
                again.findViewById(R.id.btn_navigate_left).performClick();
            }
            return off;
        }, 10000));
    }
}
