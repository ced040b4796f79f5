/*
 * Provides helpers that other setting tests reuse to own a camera on a fresh cloud account, and
 * checks renaming and deleting a camera from its settings screen. ownCamera signs up, signs in and
 * adds the camera through the cloud request, then calls listed. listed reloads the device list, so
 * the Camera it returns is the app's own instance in AppGlobals.cameras. The test calls listed
 * after each change to compare against what the cloud now holds.
 */
package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.request.AddCameraEntity;
import com.zendevo.zendevo.request.DeviceListQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {

    /** Signs a new account up and in, adds a camera to it and loads the device list as the app does. */
    public static Camera ownCamera(String user, String mac, String name) {
        AppHost.cloud();
        AppHost.signUp(user, "Passw0rd!");
        AppHost.signIn(user, "Passw0rd!");
        Camera camera = new Camera();
        camera.setMacAddr(mac);
        // The uid is the mac followed by twelve zeros; for example, C0FFEE000002 gives
        // C0FFEE000002000000000000.
        camera.setIpcUid(mac + "000000000000");
        camera.setDeviceName(name);
        camera.setUsername("admin");
        camera.setPassword("");
        AppHost.call(new AddCameraEntity(camera, false));
        // Returns the instance from the reloaded list rather than the local object, so screens and
        // tests share one Camera; it is null if the add did not reach the list.
        return listed(mac);
    }

    /** Reloads the signed-in account's device list from the cloud; gives the camera with the mac, or null. */
    public static Camera listed(String mac) {
        AppHost.call(new DeviceListQuery());
        // Linear search in which the first camera with a matching mac wins.
        for (Camera camera : AppGlobals.cameras) {
            if (camera.getMacAddr().equals(mac)) {
                return camera;
            }
        }
        return null;
    }

    @Test
    public void renameAndDeleteFromCameraSettings() {
        Camera camera = ownCamera("manage-settings@example.com", "C0FFEE000002", "Porch");
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
        Activity setting = AppHost.start(new Intent(AppHost.app(), CameraSettingActivity.class));

        setting.findViewById(R.id.ly_cameraInfo).performClick();
        Activity info = AppHost.next(2000);
        ((EditText) info.findViewById(R.id.et_camera_name)).setText("Garage");
        info.findViewById(R.id.ly_navigate_rightsave).performClick();
        assertTrue(AppHost.idleUntil(info::isFinishing, 3000));
        // listed reloads from the cloud, so this checks that the rename was stored remotely and
        // not only shown.
        assertEquals("Garage", listed("C0FFEE000002").getDeviceName());

        AppHost.idle(100);
        setting.findViewById(R.id.ly_delete_camera).performClick();
        // the delete prompt comes at once, or after the cloud has answered the delete check
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        // Confirming the delete must bring up the main screen and finish the settings screen;
        // afterwards the reloaded list no longer holds the mac.
        assertTrue(AppHost.next(3000) instanceof MainActivity);
        assertTrue(setting.isFinishing());
        assertEquals(null, listed("C0FFEE000002"));
    }
}
