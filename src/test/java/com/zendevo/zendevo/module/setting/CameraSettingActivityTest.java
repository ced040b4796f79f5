package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.sdk.SimulatedCameras;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.alert.MotionDetectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {

    /** Settings (camera put in the app's extras, as the live screen does), alarm, motion switch. */
    @Test
    public void motionSwitchIsWrittenToTheCameraAndReadBack() {
        AppHost.cloud();
        SimulatedDevice device = SimulatedDevice.add("DEVJOBS0000000000000SETT", "admin", "pw-set");
        Camera camera = SimulatedCameras.listed(device, "pw-set");
        Activity motion = motionDetection(camera);
        // the screen shows the camera's detection, off: its alert settings hidden
        View alertSettings = motion.findViewById(R.id.ll_alert_setting);
        assertTrue(AppHost.idleUntil(() -> camera.getDetectConfig().getMotionDetectConfig() != null
                && alertSettings.getVisibility() == View.GONE, 10000));
        ToggleButton toggle = motion.findViewById(R.id.tb_detection);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        assertTrue(AppHost.idleUntil(() -> {
            MotionDetectConfig stored = new MotionDetectConfig();
            return EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), stored) == 0 && stored.enable == 1;
        }, 10000));
        camera.getDetectConfig().setMotionDetectConfig(null);
        Activity again = AppHost.start(new Intent(AppHost.app(), MotionDetectionActivity.class));
        assertTrue(AppHost.idleUntil(() -> camera.getDetectConfig().getMotionDetectConfig() != null
                && ((ToggleButton) again.findViewById(R.id.tb_detection)).isChecked(), 10000));
    }

    /** Settings of the camera (put in the app's extras, as the live screen does), then its alarm row. */
    static Activity motionDetection(Camera camera) {
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
        Activity setting = AppHost.start(new Intent(AppHost.app(), CameraSettingActivity.class));
        // the screen logs in and loads what the camera can do; only then does the alarm row open
        assertTrue(AppHost.idleUntil(() -> camera.getProductAllInfo() != null, 10000));
        AppHost.idle(200);
        setting.findViewById(R.id.tv_alarm).performClick();
        Activity motion = AppHost.next(5000);
        assertEquals(MotionDetectionActivity.class, motion.getClass());
        return motion;
    }

    /** Advanced settings, detection line: saving the line the camera has sends back its trigger interval unchanged. */
    @Test
    public void crossLineSaveKeepsTheTriggerInterval() {
        AppHost.cloud();
        SimulatedDevice device = SimulatedDevice.add("DEVJOBS000000000000XLINE", "admin", "pw-line");
        Camera camera = SimulatedCameras.listed(device, "pw-line");
        // a line across the middle, crossed from a to b, with a trigger interval of 10
        EllaRaJNI.doCGI(camera.getHandlerNO(), "cmd=setCrossLineDetectConfig&isEnable=1&linkage=0&snapInterval=0"
                + "&sensitivity=1&triggerInterval=10&reserve=0&startX=1000&startY=5000&endX=9000&endY=5000"
                + "&arrowStartX=5000&arrowStartY=5000&arrowEndX=5000&arrowEndY=4999");
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);

        Activity line = AppHost.start(new Intent(AppHost.app(), CrossLineDetectionActivity.class));
        RadioButton aToB = line.findViewById(R.id.crossing_from_a_to_b);
        assertTrue(AppHost.idleUntil(aToB::isChecked, 10000));
        // the screen shows the line (its arrow is placed as it is drawn), then save is tapped
        View screen = line.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        line.findViewById(R.id.save_area).performClick();
        assertTrue(AppHost.idleUntil(line::isFinishing, 10000));
        String stored = EllaRaJNI.doCGI(camera.getHandlerNO(), "cmd=getCrossLineDetectConfig");
        assertTrue(stored, stored.contains("<triggerInterval>10</triggerInterval>"));
    }

    /** Security settings: the user leaves the app while the new login is sent; the screen still closes once it is set. */
    @Test
    public void loginChangedWhileAwayStillCloses() {
        AppHost.cloud();
        SimulatedDevice device = SimulatedDevice.add("DEVJOBS00000000000SECURE", "admin", "pw-sec1");
        Camera camera = SimulatedCameras.listed(device, "pw-sec1");
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);

        ActivityController<SecuritySettingActivity> screen =
                Robolectric.buildActivity(SecuritySettingActivity.class).setup();
        SecuritySettingActivity security = screen.get();
        ((CommonEditText) security.findViewById(R.id.et_camera_username)).setText("admin");
        ((CommonEditText) security.findViewById(R.id.et_camera_password)).setText("pw-sec1");
        ((CommonEditText) security.findViewById(R.id.et_camera_username_new)).setText("keeper");
        ((CommonEditText) security.findViewById(R.id.et_camera_password_new1)).setText("abc123x");
        ((CommonEditText) security.findViewById(R.id.et_camera_password_new2)).setText("abc123x");
        security.findViewById(R.id.btn_submit).performClick();
        screen.pause().stop();
        assertTrue(AppHost.idleUntil(security::isFinishing, 15000));
        assertEquals("keeper", device.user);
    }
}
