/*
 * Exercises the NVR playback screen against a simulated device, with ShadowWindowSurfaceView
 * applied to the whole class. listRecordings builds an NVR record from the device and puts it in
 * the app's extras under "global_current_nvr". It then opens the screen and waits for recordings
 * to be listed. It returns the settings rows so that the tests can find the recordings list and
 * the video view by position.
 */
package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.host.ShadowWindowSurfaceView;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.sdk.SimulatedCameras;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.setting.view.SDVideoSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class NVRPlayBackActivityTest {

    /** The NVR settings open the recordings of today, which the NVR lists for its first channel. */
    @Test
    public void todaysNvrRecordingsAreListed() {
        // Each test uses its own uid, so their simulated devices differ.
        listRecordings("PLAYNVR00000000000004200");
    }

    /** A tapped recording is opened on the NVR and its pictures reach the video view. */
    @Test
    public void tappedNvrRecordingPlays() {
        ViewGroup rows = listRecordings("PLAYNVR00000000000004201");
        // The recordings list is the last row and the video view is the row before it.
        ViewGroup records = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        SDVideoSurfaceView video = (SDVideoSurfaceView) rows.getChildAt(rows.getChildCount() - 2);
        records.getChildAt(0).performClick();
        // This wait uses SimulatedCameras.idleInRealTime with a 20000 ms limit, and passes once
        // the view's firstFrame flag is false.
        assertTrue(SimulatedCameras.idleInRealTime(() -> !video.firstFrame, 20000));
        // Playback is stopped before the test ends.
        video.stopPlay();
    }

    /** The recordings screen of a simulated NVR, once it lists today's recordings. */
    private static ViewGroup listRecordings(String uid) {
        AppHost.cloud();
        SimulatedDevice device = SimulatedDevice.add(uid, "admin", "pw-nvr");
        device.type = 1002;
        NVR nvr = new NVR();
        nvr.setUid(device.uid);
        nvr.setUserName("admin");
        nvr.setPassword("pw-nvr");
        nvr.setMacAddr(device.mac);
        ZendevoApplication.getInstance().putExtra("global_current_nvr", nvr);

        Activity screen = AppHost.start(new Intent(AppHost.app(), NVRPlayBackActivity.class));
        ViewGroup rows = screen.findViewById(R.id.ll_setting_rows);
        ViewGroup records = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(AppHost.idleUntil(() -> records.getChildCount() > 0, 10000));
        return rows;
    }
}
