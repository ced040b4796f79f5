package com.zendevo.zendevo.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.host.ShadowWindowSurfaceView;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.sdk.SimulatedCameras;
import com.zendevo.zendevo.common.userwidget.liveframe.MultiLiveVideoGroup;
import com.zendevo.zendevo.entity.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class MultiDeviceLiveVideoActivityTest {

    /** The main screen's quad button opens the tiles, and each camera's tile gets its video. */
    @Test
    public void quadViewShowsEachCamerasVideo() {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp("multi-live@example.com", "Secret123");
        AppHost.signIn("multi-live@example.com", "Secret123");
        AppHost.addCamera("MULTILIVE000000000000001");
        AppHost.addCamera("MULTILIVE000000000000002");

        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        View quad = main.findViewById(R.id.img_navigate_quad);
        // as a person does, taps the button once the list has logged both cameras in
        assertTrue(AppHost.idleUntil(() -> AppGlobals.cameras.size() == 2 && quad.isShown()
                && online(AppGlobals.cameras.get(0)) && online(AppGlobals.cameras.get(1)), 10000));
        quad.performClick();
        Activity multi = AppHost.next(5000);
        assertEquals(MultiDeviceLiveVideoActivity.class, multi.getClass());

        // a tile's first picture ends its loading state
        MultiLiveVideoGroup group = multi.findViewById(R.id.vp_multi_live_video_window);
        assertTrue(SimulatedCameras.idleInRealTime(() -> loaded(group, 0) && loaded(group, 1), 20000));
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, group.frames.get(i).findViewById(R.id.tv_multi_conn_fail_desc).getVisibility());
        }
        group.stopPlaying();
    }

    /** A quick swipe past the middle of the tiles turns to the next page and plays its camera. */
    @Test
    public void swipeToTheNextPagePlaysItsCamera() {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp("multi-page@example.com", "Secret123");
        AppHost.signIn("multi-page@example.com", "Secret123");
        for (int i = 1; i <= 5; i++) {
            AppHost.addCamera("MULTIPAGE00000000000000" + i);
        }

        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        View quad = main.findViewById(R.id.img_navigate_quad);
        assertTrue(AppHost.idleUntil(() -> AppGlobals.cameras.size() == 5 && quad.isShown(), 10000));
        quad.performClick();
        Activity multi = AppHost.next(5000);
        MultiLiveVideoGroup group = multi.findViewById(R.id.vp_multi_live_video_window);
        assertTrue(AppHost.idleUntil(() -> loaded(group, 0), 20000));

        // from near the right edge to near the left one, in a tenth of a second
        long down = SystemClock.uptimeMillis();
        float y = group.getHeight() / 4f;
        group.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, group.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 10; step++) {
            float x = group.getWidth() * (0.9f - 0.08f * step);
            group.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        group.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, group.getWidth() * 0.1f, y, 0));

        // the fifth camera's tile, the first of the second page, gets its video
        assertTrue(AppHost.idleUntil(() -> loaded(group, 4), 20000));
        group.stopPlaying();
    }

    private static boolean online(Camera camera) {
        return EllaRaJNI.CheckHandle(camera.getHandlerNO()) == 2;
    }

    private static boolean loaded(MultiLiveVideoGroup group, int tile) {
        return group.frames.get(tile).findViewById(R.id.imgv_multi_loading).getVisibility() == View.GONE;
    }
}
