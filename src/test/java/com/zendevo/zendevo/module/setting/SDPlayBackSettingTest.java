/*
 * Checks SD card playback on a simulated camera that is logged in directly, without the cloud
 * device list. The camera is built by hand, logged in, and put in the app's extras for the SD
 * playback screen. The test reads the first listed file, whose name is its recording time in epoch
 * seconds, and checks that it falls on today. It then taps the file and waits for the progress bar
 * to move.
 */
package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.host.ShadowWindowSurfaceView;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class SDPlayBackSettingTest {

    /** The camera settings screen opens SD playback for its logged-in camera. */
    @Test
    public void todaysRecordingsAreListedAndOnePlays() {
        AppHost.cloud();
        AppHost.grantPermissions();
        SimulatedDevice device = SimulatedDevice.add("PLAYSD00000000000000000A", "admin", "pw-sd");
        Camera camera = new Camera();
        camera.setIpcUid(device.uid);
        camera.setUsername("admin");
        camera.setPassword("pw-sd");
        camera.setMacAddr(device.mac);
        // login must return 0 before the screen opens, so a failed login stops the test here
        // rather than showing up as an empty list.
        assertEquals(0, camera.login());
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);

        Activity screen = AppHost.start(new Intent(AppHost.app(), SDPlayBackSetting.class));
        ListView list = screen.findViewById(R.id.lv_sdvideo);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 0, 10000));
        // the files of the day shown, named by the second they were recorded
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.tv_setting_item_title)).getText().toString();
        Calendar recorded = Calendar.getInstance();
        // A name such as 1700000000.mp4 loses its suffix and is multiplied by 1000 to give
        // milliseconds.
        recorded.setTimeInMillis(Long.parseLong(name.replace(".mp4", "")) * 1000);
        // Only the day of the year is compared, using the local calendar.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), recorded.get(Calendar.DAY_OF_YEAR));

        list.performItemClick(list.getChildAt(0), 0, 0);
        SeekBar progress = screen.findViewById(R.id.sb_progress);
        // Progress above 0 shows that playback has started; by then the loading view must be gone.
        assertTrue(AppHost.idleUntil(() -> progress.getProgress() > 0, 15000));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_loading_sdvideo).getVisibility());
        assertEquals(60000, progress.getMax());
    }
}
