/*
 * Checks that a doorbell's motion detection area is stored on the simulated device, shows again on
 * reopening, and survives being saved again. The test reaches the motion screen through
 * CameraSettingActivityTest.motionDetection and opens the area screen with openArea. It shapes the
 * frame with drag, which sends synthetic touches through the activity. Stored values are read back
 * with a CGI query, in which x coordinates are scaled to 10000 over the view's width.
 */
package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.common.sdk.SimulatedCameras;
import com.zendevo.zendevo.common.userwidget.DoorbellCropImageView;
import com.zendevo.zendevo.entity.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoorbellAlarmAreaSettingActivityTest {

    /** Settings, alarm, detection area of a doorbell: an area dragged and saved shows again on reopening. */
    @Test
    public void savedAreaShowsAgainAndIsKeptBySavingAgain() {
        AppHost.cloud();
        SimulatedDevice device = SimulatedDevice.add("DEVJOBS00000000000007ARE", "admin", "pw-area");
        Camera camera = SimulatedCameras.listed(device, "pw-area");
        Activity motion = CameraSettingActivityTest.motionDetection(camera);

        Activity area = openArea(motion);
        area.findViewById(R.id.add_area).performClick();
        DoorbellCropImageView crop = area.findViewById(R.id.cropImageView);
        RectF full = new RectF(crop.getFrameRect1());
        // The bottom-right corner is dragged from one pixel inside the full frame to (199, 139),
        // then the top-left corner to (40, 25). The assertion expects the resulting frame to be
        // 40, 25, 200, 140.
        drag(area, crop, full.right - 1, full.bottom - 1, 199, 139);
        drag(area, crop, full.left, full.top, 40, 25);
        RectF saved = new RectF(crop.getFrameRect1());
        assertEquals(new RectF(40, 25, 200, 140), saved);
        area.findViewById(R.id.save_area).performClick();
        assertTrue(AppHost.idleUntil(area::isFinishing, 10000));
        String stored = EllaRaJNI.doCGI(camera.getHandlerNO(), "cmd=getPolygonAreaConfig");
        // X0 is the left edge scaled and truncated: for a view 400 px wide, 40 * 10000 / 400 =
        // 1000.
        assertTrue(stored, stored.contains("<X0>" + (int) (40 * 10000d / crop.getWidth()) + "</X0>"));

        Activity again = openArea(motion);
        DoorbellCropImageView shown = again.findViewById(R.id.cropImageView);
        // Each edge may be off by up to one pixel after being scaled down and back up.
        assertEquals(saved.left, shown.getFrameRect1().left, 1);
        assertEquals(saved.top, shown.getFrameRect1().top, 1);
        assertEquals(saved.right, shown.getFrameRect1().right, 1);
        assertEquals(saved.bottom, shown.getFrameRect1().bottom, 1);
        // saving it unchanged keeps the area (to the pixel that the screen's rounding loses)
        again.findViewById(R.id.save_area).performClick();
        assertTrue(AppHost.idleUntil(again::isFinishing, 10000));
        String kept = EllaRaJNI.doCGI(camera.getHandlerNO(), "cmd=getPolygonAreaConfig");
        // The value between the X2 tags is cut out; 4 is the length of "<X2>".
        int x2 = Integer.parseInt(kept.substring(kept.indexOf("<X2>") + 4, kept.indexOf("</X2>")));
        // The tolerance is one scaled pixel plus one. With a 400 px view, the expected value is
        // 200 * 10000 / 400 = 5000, and it may be off by 26.
        assertEquals(200 * 10000d / shown.getWidth(), x2, 10000d / shown.getWidth() + 1);
    }

    /** Opens the detection area from the motion screen, and waits for it to have read the doorbell's areas. */
    private static Activity openArea(Activity motion) {
        motion.findViewById(R.id.ly_specify_detect_area).performClick();
        Activity area = AppHost.next(5000);
        assertEquals(DoorbellAlarmAreaSettingActivity.class, area.getClass());
        // The loading view being gone means the area screen has finished reading the doorbell's
        // areas.
        assertTrue(AppHost.idleUntil(() -> area.findViewById(R.id.fl_loading).getVisibility() == View.GONE, 10000));
        return area;
    }

    /** A finger pressed on the crop view at one point of it and lifted at another, 20 ms an event. */
    private static void drag(Activity activity, DoorbellCropImageView crop, float fromX, float fromY, float toX, float toY) {
        // Touch coordinates are relative to the window, so the view's position in the window is
        // added to each point.
        int[] at = new int[2];
        crop.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // The end point appears twice so that the lift happens exactly where the last move ended.
        float[][] points = {{fromX, fromY}, {(fromX + toX) / 2, (fromY + toY) / 2}, {toX, toY}, {toX, toY}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < points.length; i++) {
            // All events share one down time, and event time grows 20 ms per step while the loop
            // idles the same 20 ms.
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, actions[i], at[0] + points[i][0], at[1] + points[i][1], 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
            AppHost.idle(20);
        }
    }
}
