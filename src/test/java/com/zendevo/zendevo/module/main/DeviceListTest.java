/*
 * Exercises the main screen's device list under Robolectric against the simulated cloud: row order
 * and per-row state for mixed device kinds, pull-to-refresh, renaming and deleting from a row, and
 * the siren dialog. Most tests sign a fresh account in and attach devices through AppHost or
 * direct requests; the rename test relies on DeviceManageTest.ownCamera instead. Each test then
 * starts MainActivity and polls with AppHost.idleUntil until the list, a row or a dialog reaches
 * the expected state. Gestures are hand-built MotionEvent sequences that share one downTime, so
 * each sequence reaches the view as one gesture.
 */
package com.zendevo.zendevo.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.Response;
import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.setting.DeviceManageTest;
import com.zendevo.zendevo.request.AddBaseStationRequest;
import com.zendevo.zendevo.request.AddNvrEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /** Two cameras, an NVR and a base station: the second row shows the second device's name and online state. */
    @Test
    public void secondRowShowsTheSecondDevicesOwnStatus() throws Exception {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp("list-rows@example.com", "Passw0rd!");
        AppHost.signIn("list-rows@example.com", "Passw0rd!");
        // The base station is built locally and sent to the cloud only, so no simulated device
        // answers for it.
        BaseStation station = new BaseStation();
        station.setMacAddr("B0B0B0000001");
        station.setUid("BASEROWS0000000000000000");
        station.setDeviceName("Station");
        station.setChannelCount(4);
        SimulatedDevice recorder = SimulatedDevice.add("NVRROWS00000000000004201", "admin", "pw-nvr");
        recorder.type = 1002;
        NVR nvr = new NVR();
        // The NVR record takes its uid and MAC from the simulated recorder, and the password set
        // below matches the recorder's, so the app's login can reach that device.
        nvr.setUid(recorder.uid);
        nvr.setMacAddr(recorder.mac);
        nvr.setPassword("pw-nvr");
        nvr.setDeviceName("Recorder");
        // added a second apart (the cloud keeps seconds), so that the list shows them newest first:
        // a camera, the NVR, the other camera, the station
        AppHost.call(new AddBaseStationRequest(station));
        Thread.sleep(1100);
        AppHost.addCamera("CAMBROWS0000000000000000");
        Thread.sleep(1100);
        AppHost.call(new AddNvrEntity(nvr));
        Thread.sleep(1100);
        AppHost.addCamera("CAMAROWS0000000000000000");

        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView();
        // Index of the second device row, counted past any header rows: with one header it is 2.
        int second = list.getHeaderViewsCount() + 1;
        // Four devices plus the headers give second + 3 rows in all (headers + 1 + 3). The list
        // must also have laid out the second row, so that a child view exists for it.
        assertTrue(AppHost.idleUntil(() -> list.getCount() == second + 3 && list.getLastVisiblePosition() >= second, 10000));
        assertEquals("Recorder", ((NVR) list.getItemAtPosition(second)).getDeviceName());
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible position: position 2 with position 0 at the top gives child 2.
        View row = list.getChildAt(second - list.getFirstVisiblePosition());
        assertEquals("Recorder", ((TextView) row.findViewById(R.id.tv_nvr_name)).getText().toString());
        // the NVR's own login marks its play button online
        assertTrue(AppHost.idleUntil(() -> row.findViewById(R.id.imgbtn_cameraplay).isSelected(), 10000));
    }

    /** Three cameras listed; a fourth added to the account meanwhile is listed once the list is pulled down at its top. */
    @Test
    public void pullAtTheTopListsACameraAddedMeanwhile() {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp("list-pull@example.com", "Passw0rd!");
        AppHost.signIn("list-pull@example.com", "Passw0rd!");
        AppHost.addCamera("CAMPULL1000000000000000");
        AppHost.addCamera("CAMPULL2000000000000000");
        AppHost.addCamera("CAMPULL3000000000000000");

        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        PullToRefreshListView pull = main.findViewById(R.id.lv_mycameras);
        ListView list = pull.getRefreshableView();
        // Expected row count: the headers plus the three cameras added so far.
        int rows = list.getHeaderViewsCount() + 3;
        assertTrue(AppHost.idleUntil(() -> list.getCount() == rows && list.getChildCount() > 0, 10000));
        // The fourth camera is added only after the list has loaded, so only a refresh can bring
        // it into the list.
        AppHost.addCamera("CAMPULL4000000000000000");

        // a finger on the rows pulls the list down by 300 px and lets go
        long down = SystemClock.uptimeMillis();
        // The finger starts halfway down the bottom edge of the last laid-out row, which keeps it
        // on the rows.
        float y = list.getChildAt(list.getChildCount() - 1).getBottom() / 2f;
        for (int step = 0; step <= 10; step++) {
            // Eleven events: DOWN at step 0, UP at step 10, MOVE in between, 20 apart in time and
            // 30 px apart in y, so the finger travels 300 px while x stays at 100.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, 100, y + step * 30, 0));
        }
        // Waits both for the extra row and for the refresh state to end.
        assertTrue(AppHost.idleUntil(() -> list.getCount() == rows + 1 && !pull.isRefreshing(), 10000));
    }

    @Test
    public void renameAndDeleteFromDeviceList() {
        // DeviceManageTest.ownCamera sets up the account and the camera named "Yard" used here;
        // the returned object is later looked for in AppGlobals.cameras.
        Camera camera = DeviceManageTest.ownCamera("manage-list@example.com", "C0FFEE000003", "Yard");
        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.et_cameraname) != null, 5000));

        EditText name = main.findViewById(R.id.et_cameraname);
        name.setText("Shed");
        // The DONE editor action submits the new name.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Polls the cloud's record for this MAC through DeviceManageTest.listed until its name
        // reads "Shed".
        assertTrue(AppHost.idleUntil(() -> "Shed".equals(DeviceManageTest.listed("C0FFEE000003").getDeviceName()), 10000));

        main.findViewById(R.id.tv_delete).performClick();
        // The confirm dialog may appear later, so the wait needs both a latest dialog and its
        // delete_ok button.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        // After confirming, the camera has to leave the app's global camera list and also the
        // cloud's listing.
        assertTrue(AppHost.idleUntil(() -> !AppGlobals.cameras.contains(camera), 10000));
        assertNull(DeviceManageTest.listed("C0FFEE000003"));
    }

    /** A floodlight camera's dialog: the siren volume set with the slider is kept when the siren is then switched off. */
    @Test
    public void sirenSwitchKeepsTheVolumeSetWithTheSlider() {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp("list-siren@example.com", "Passw0rd!");
        AppHost.signIn("list-siren@example.com", "Passw0rd!");
        AppHost.addCamera("CAMSIREN000000000000N000");

        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.more_fun) != null
                && main.findViewById(R.id.more_fun).isShown(), 10000));
        main.findViewById(R.id.more_fun).performClick();
        // The dialog is taken from ShadowDialog right after the click, so it must open
        // synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar volume = dialog.findViewById(R.id.home_alarm_seekbar);
        // the camera's volume (50) is read; the siren switched on enables the slider
        assertTrue(AppHost.idleUntil(() -> volume.getProgress() == 50, 10000));
        dialog.findViewById(R.id.alarm_switch).performClick();
        assertTrue(AppHost.idleUntil(volume::isEnabled, 10000));

        // a finger drags the slider to 80 and lets go, and the camera takes that volume
        long down = SystemClock.uptimeMillis();
        // All three events sit at 20% of the slider's height.
        float y = volume.getHeight() * 0.2f;
        volume.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 10, y, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 10, y, 0));
        // The list holds a single camera here, so index 0 gives its SDK handle.
        int handle = AppGlobals.cameras.get(0).getHandlerNO();
        Response set = new Response();
        // The volume is read back from the camera through the SDK: the call has to return 0 and
        // report 80.
        assertTrue(AppHost.idleUntil(() -> EllaRaJNI.GetAudioVolume(handle, 5000, set) == 0 && set.result == 80, 10000));

        dialog.findViewById(R.id.alarm_switch).performClick();
        assertTrue(AppHost.idleUntil(() -> !volume.isEnabled(), 10000));
        // After the siren is switched off, the camera's siren configuration, read through doCGI,
        // must still carry volume 80.
        assertTrue(EllaRaJNI.doCGI(handle, "cmd=getSirenConfig").contains("<sirenvolume>80</sirenvolume>"));
    }
}
