/*
 * Drives the live video screen under Robolectric against simulated cameras: playback with a
 * snapshot, push-to-talk and sound, adding a preset, and recovery from a wrong password. Each test
 * sets up the simulated cloud and permissions, registers a SimulatedDevice, and passes the
 * matching Camera through play before starting LiveVideoActivity; the intent itself carries no
 * camera. Each test then waits for the camera's thumbnail file in the frame cache, which marks the
 * first decoded frame, before it touches any control. Outcomes are polled with bounded waits from
 * AppHost and SimulatedCameras and read from view visibility, view selection and the simulated
 * device's own state.
 */
package com.zendevo.zendevo.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.host.ShadowWindowSurfaceView;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.sdk.SimulatedCameras;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.PresetInfo;
import com.zendevo.zendevo.request.AddCameraEntity;
import com.zendevo.zendevo.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Every test here runs with ShadowWindowSurfaceView installed as a Robolectric shadow, so that
 * shadow handles the framework class it replaces while the live surface is in use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class LiveVideoActivityTest {

    /**
     * Builds the Camera that the device list would hold for this device and password, and stores
     * the same object under both the "global_current_camera" key and EXTRA_CAMERA. The password
     * need not match the device's own, which the wrong-password test relies on. The returned
     * reference is the one the tests inspect afterwards, for its identifier, its saved password
     * and its connected flag.
     */
    private static Camera play(SimulatedDevice device, String password) {
        Camera camera = SimulatedCameras.listed(device, password);
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
        ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);
        return camera;
    }

    /** The device list's play button: the camera in the app's extras, then LiveVideoActivity. */
    @Test
    public void playShowsVideoAndSnapshotIsSaved() {
        AppHost.cloud();
        AppHost.grantPermissions();
        // External storage is marked mounted before the activity starts, because this test checks
        // for a snapshot file written under the camera's image directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SimulatedDevice device = SimulatedDevice.add("DEVJOBS0000000000000LIVE", "admin", "pw-live");
        // The password given here matches the one the device was added with, so the login succeeds
        // and video can start.
        Camera camera = play(device, "pw-live");

        // The intent is built on the application context, and Android only lets a non-activity
        // context start an activity when FLAG_ACTIVITY_NEW_TASK is set.
        Activity live = AppHost.start(new Intent(AppHost.app(), LiveVideoActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // the first decoded frame ends the loading state and is kept as the device list's picture
        File thumbnail = new File(CommonUtils.getFrameCacheDir() + CommonUtils.getCameraIdentifier(camera) + ".jpg");
        // The thumbnail path is the frame cache directory followed by the camera's identifier and
        // ".jpg"; the wait allows up to 20000.
        assertTrue(SimulatedCameras.idleInRealTime(thumbnail::exists, 20000));
        assertEquals(View.GONE, live.findViewById(R.id.imgv_loading).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.tv_connect_error_describe).getVisibility());

        File dir = new File(CommonUtils.getImageDirectory(camera));
        // Counts the files already in the image directory, or 0 if it does not exist yet, so that
        // only a new file passes the check: with 2 files before, the capture has to bring the
        // count to 3.
        int before = dir.exists() ? dir.list().length : 0;
        live.findViewById(R.id.ib_menu_capture).performClick();
        // dir.list() returns null while the directory does not exist, so it is tested for null
        // before its length is read.
        assertTrue(AppHost.idleUntil(() -> dir.list() != null && dir.list().length > before, 10000));
    }

    /**
     * Holding the talk button sends the microphone to the camera's talk channel; release closes it
     * and turns the camera's sound on, which the sound button turns off again, the video playing on.
     */
    @Test
    public void talkReachesTheCamera() {
        AppHost.cloud();
        AppHost.grantPermissions();
        SimulatedDevice device = SimulatedDevice.add("DEVJOBS0000000000000TALK", "admin", "pw-talk");
        Camera camera = play(device, "pw-talk");
        Activity live = AppHost.start(new Intent(AppHost.app(), LiveVideoActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        File thumbnail = new File(CommonUtils.getFrameCacheDir() + CommonUtils.getCameraIdentifier(camera) + ".jpg");
        assertTrue(SimulatedCameras.idleInRealTime(thumbnail::exists, 20000));

        View talk = live.findViewById(R.id.ib_menu_talk);
        long down = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent here, so the button stays held while the device is polled for
        // received talk audio.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(AppHost.idleUntil(() -> device.talkReceived().length > 0, 10000));
        assertEquals(View.VISIBLE, live.findViewById(R.id.ll_talk_indicator).getVisibility());
        // ACTION_UP reuses the same downTime, so the view treats it as the end of the press that
        // began above.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(AppHost.idleUntil(() -> !device.isTalkOpen(), 10000));
        assertEquals(View.GONE, live.findViewById(R.id.ll_talk_indicator).getVisibility());

        View sound = live.findViewById(R.id.ib_audio);
        assertTrue(AppHost.idleUntil(sound::isSelected, 10000));
        sound.performClick();
        assertTrue(AppHost.idleUntil(() -> !sound.isSelected(), 10000));
        VideoSurfaceView video = live.findViewById(R.id.live_surface_view);
        // The current time is taken once the sound is off; the wait below passes only when the
        // surface records a frame more than 1000 after that moment, for example a frame at
        // soundOff + 1200.
        long soundOff = System.currentTimeMillis();
        assertTrue(SimulatedCameras.idleInRealTime(() -> video.lastFrameTime > soundOff + 1000, 10000));
    }

    /** The preset panel's add button keeps a new preset point on a pan-tilt camera and in the grid. */
    @Test
    public void presetIsAddedToTheCamera() {
        AppHost.cloud();
        AppHost.grantPermissions();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SimulatedDevice device = SimulatedDevice.add("DEVJOBS00000000000PRESET", "admin", "pw-preset");
        // Makes the simulated device a pan-tilt camera before play.
        device.panTilt = true;
        Camera camera = play(device, "pw-preset");
        Activity live = AppHost.start(new Intent(AppHost.app(), LiveVideoActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        File thumbnail = new File(CommonUtils.getFrameCacheDir() + CommonUtils.getCameraIdentifier(camera) + ".jpg");
        assertTrue(SimulatedCameras.idleInRealTime(thumbnail::exists, 20000));

        // Opens the menu panel, whose preset grid is polled until it exists and has an empty view
        // set.
        live.findViewById(R.id.cb_menu_more).performClick();
        // the panel has read the camera's points (only the four end stops, which it leaves out)
        assertTrue(AppHost.idleUntil(() -> live.findViewById(R.id.gv_preset_list) != null
                && ((GridView) live.findViewById(R.id.gv_preset_list)).getEmptyView() != null, 10000));
        live.findViewById(R.id.ib_preset_add).performClick();
        assertTrue(AppHost.idleUntil(() -> device.presets().contains("scene01"), 10000));
        GridView grid = live.findViewById(R.id.gv_preset_list);
        // The count has to reach exactly 1, since the end stops read from the camera are not shown
        // and the added point is the only entry.
        assertTrue(AppHost.idleUntil(() -> grid.getCount() == 1, 10000));
        assertEquals("scene01", ((PresetInfo) grid.getItemAtPosition(0)).get_name());
    }

    /**
     * A wrong password shows its error and opens the account screen; the right password entered
     * there logs in and is saved to the cloud, and the live screen comes back with the video.
     */
    @Test
    public void wrongPasswordIsFixedOnTheAccountScreen() {
        AppHost.cloud();
        AppHost.grantPermissions();
        // An account is signed in because this test adds the camera to the cloud and expects the
        // corrected password to be stored there.
        AppHost.signUp("devjobs-pass@example.com", "Secret123");
        AppHost.signIn("devjobs-pass@example.com", "Secret123");
        SimulatedDevice device = SimulatedDevice.add("DEVJOBS0000000000000PASS", "admin", "pw-right");
        // The camera is handed over with "pw-wrong" while the device was added with "pw-right", so
        // the first login is refused.
        Camera camera = play(device, "pw-wrong");
        // Adds the camera to the signed-in account and keeps the id returned by the cloud on the
        // same Camera object.
        camera.setId((String) AppHost.call(new AddCameraEntity(camera, false)));

        Activity live = AppHost.start(new Intent(AppHost.app(), LiveVideoActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The account screen is expected to open on its own within 10000, with no tap.
        Activity account = AppHost.next(10000);
        assertEquals(LiveAccountConfirmActivity.class, account.getClass());
        // The expected error text is the two string resources joined with nothing between them.
        assertEquals(live.getString(R.string.s_err_userorpwd) + live.getString(R.string.live_video_connect_try_again),
                ((TextView) live.findViewById(R.id.tv_connect_error_describe)).getText().toString());

        ((CommonEditText) account.findViewById(R.id.et_add_camera_username)).setText("admin");
        ((CommonEditText) account.findViewById(R.id.et_add_camera_password)).setText("pw-right");
        account.findViewById(R.id.btn_conn).performClick();
        assertTrue(AppHost.idleUntil(account::isFinishing, 10000));
        // The password is read from the Camera object that play returned, so the account screen
        // must have updated that same object.
        assertEquals("pw-right", camera.getPassword());

        File thumbnail = new File(CommonUtils.getFrameCacheDir() + CommonUtils.getCameraIdentifier(camera) + ".jpg");
        assertTrue(SimulatedCameras.idleInRealTime(thumbnail::exists, 20000));
        assertTrue(camera.getIsConnected());
        assertEquals(View.GONE, live.findViewById(R.id.imgv_loading).getVisibility());
    }
}
