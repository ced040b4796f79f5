/*
 * Checks that the doorbell call screen, started for a simulated doorbell that has logged in, hides
 * its still picture and loading image once the call connects, and shows no connect error. The
 * ShadowWindowSurfaceView shadow is installed for the whole test class.
 */
package com.zendevo.zendevo.module.doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.host.ShadowWindowSurfaceView;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.common.sdk.SimulatedCameras;
import com.zendevo.zendevo.entity.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class DoorbellCallActivityTest {

    /** A doorbell push opens the call screen with the bell's MAC; the bell's video replaces the still. */
    @Test
    public void ringingCallShowsTheDoorbellVideo() {
        AppHost.cloud();
        AppHost.grantPermissions();
        SimulatedDevice device = SimulatedDevice.add("DEVJOBS00000000000007BEL", "admin", "pw-bell");
        // The screen is given only the MAC, so the logged-in camera is put in the global camera
        // list first.
        Camera camera = SimulatedCameras.listed(device, "pw-bell");
        AppGlobals.cameras.add(camera);

        // The call tag is the current time in seconds, as a string.
        Activity call = AppHost.start(new Intent(AppHost.app(), DoorbellCallActivity.class)
                .putExtra(AppConstants.EXTRA_DEVICE_MAC, device.mac)
                .putExtra(AppConstants.EXTRA_CALL_TAG, String.valueOf(System.currentTimeMillis() / 1000)));
        // Idled in real time for up to 20 s, because the connection runs on device threads and the
        // screen's own timeouts have to measure real time.
        assertTrue(SimulatedCameras.idleInRealTime(
                () -> call.findViewById(R.id.richmedia_pic).getVisibility() == View.GONE, 20000));
        assertEquals(View.GONE, call.findViewById(R.id.imgv_loading).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.tv_connect_error_describe).getVisibility());
    }
}
