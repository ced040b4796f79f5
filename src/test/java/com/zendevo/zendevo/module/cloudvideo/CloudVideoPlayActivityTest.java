/*
 * Checks the cloud playback screen against the simulated cloud. With a recording stored for the
 * day, it lists the recording's start time and plays it over HLS. With neither a plan nor
 * recordings, it shows the buy prompt instead of the list. openToday passes the camera and today's
 * date through ZendevoApplication's extras, not through the intent, and then starts
 * CloudVideoPlayActivity.
 */
package com.zendevo.zendevo.module.cloudvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.cloudvideo.userwidget.FosCloudVideoView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CloudVideoPlayActivityTest {

    private static void signedIn(String user) {
        AppHost.cloud();
        AppHost.signUp(user, "Passw0rd!");
        AppHost.signIn(user, "Passw0rd!");
    }

    /** Opens cloud playback of today for a camera, as the device list's picture button does. */
    private static Activity openToday(String mac) {
        Camera camera = new Camera();
        camera.setMacAddr(mac);
        // Both extras are set before the start, since the intent itself carries nothing.
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
        ZendevoApplication.getInstance().putExtra("current_custom_date", CalendarUtils.getCurrentDate());
        return AppHost.start(new Intent(AppHost.app(), CloudVideoPlayActivity.class));
    }

    @Test
    public void recordingsOfTheDayAreListedAndPlayedOverHls() throws Exception {
        Calendar today = Calendar.getInstance();
        // The recording starts at 01:00:00 local time today, so the list shows 01:00:00 whatever
        // the current hour is.
        today.set(Calendar.HOUR_OF_DAY, 1);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // Divided by 1000, since the cloud and the playback address use seconds.
        long start = today.getTimeInMillis() / 1000;
        signedIn("cloud-play@example.com");
        // A 60 s recording. The "com" argument is the same segment that the playback address below
        // carries.
        AppHost.cloud().addCloudRecording("com", "cloud-play@example.com", "C0FFEE000001", start, start + 60);
        Activity screen = openToday("C0FFEE000001");

        ListView list = screen.findViewById(R.id.lv_cloud_video_list);
        // Rows appear only after the list request has returned, so the child count is polled.
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 0, 10000));
        assertEquals("01:00:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_cloud_video_time)).getText().toString());
        assertTrue(list.isShown());
        assertEquals(View.GONE, screen.findViewById(R.id.go_to_buy).getVisibility());
        // the day's first recording plays at once, from the address the storage server gives
        FosCloudVideoView video = screen.findViewById(R.id.videoView);
        // The player and its current item appear after the list, so they are polled as well.
        assertTrue(AppHost.idleUntil(() -> video.getPlayer() != null && video.getPlayer().getCurrentMediaItem() != null, 10000));
        MediaItem item = video.getPlayer().getCurrentMediaItem();
        // The address joins the cloud's base URL, "/com/store/hls/", the MAC and the start in
        // seconds, then ".m3u8". A start of 3600 would give "/C0FFEE000001/3600.m3u8".
        assertEquals(AppHost.cloud().getBaseUrl() + "/com/store/hls/C0FFEE000001/" + start + ".m3u8",
                item.localConfiguration.uri.toString());
    }

    /** Without recordings the unpaid camera gets the "buy a plan" prompt instead of a list. */
    @Test
    public void withoutPlanOrRecordingsThePlanIsOffered() {
        signedIn("cloud-unpaid@example.com");
        Activity screen = openToday("C0FFEE000002");

        View buy = screen.findViewById(R.id.go_to_buy);
        // isShown is true only when the prompt and all of its ancestors are visible.
        assertTrue(AppHost.idleUntil(buy::isShown, 10000));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_cloud_video_list).getVisibility());
        assertEquals(screen.getString(R.string.cloudvideo_not_have_purchased),
                ((TextView) screen.findViewById(R.id.cloud_video_tip)).getText().toString());
    }
}
