package com.zendevo.zendevo.module.add;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddIOTDeviceActivityTest {

    /** The add screen for the uid, signed in and with the phone on Wi-Fi. */
    private static Activity open(String user, String uid) {
        AddCameraTest.signedInOnWifi(user);
        return AppHost.start(new Intent(AppHost.app(), AddIOTDeviceActivity.class)
                .putExtra("add_device_uid", uid).putExtra("add_device_type", 8));
    }

    /** The screen opens and logs in to the camera of the uid. */
    @Test
    public void cameraIsLoggedIn() {
        SimulatedDevice device = SimulatedDevice.add("IOTLOGIN0000000000000000", "admin", null);
        Activity add = open("iot-login@example.com", device.uid);
        TextView progress = add.findViewById(R.id.tv_add_camera_progress);
        assertTrue(AppHost.idleUntil(() -> "20%".equals(progress.getText().toString()), 5000));
    }
}
