package com.zendevo.zendevo.module.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AddIOTDeviceActivityTest {

    /** The add screen for the uid, signed in and with the phone on Wi-Fi. */
    private static Activity open(String user, String uid) {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp(user, "Passw0rd!");
        AppHost.signIn(user, "Passw0rd!");
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return AppHost.start(new Intent(AppHost.app(), AddIOTDeviceActivity.class)
                .putExtra("add_device_uid", uid).putExtra("add_device_type", 8));
    }

    /** The screen opens on its adding panel. */
    @Test
    public void screenOpens() {
        Activity add = open("iot-open@example.com", "IOTOPEN00000000000000000");
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_add_loading).getVisibility());
    }

    /** The camera of the uid is logged in to. */
    @Test
    public void cameraIsLoggedIn() {
        SimulatedDevice device = SimulatedDevice.add("IOTLOGIN0000000000000000", "admin", null);
        Activity add = open("iot-login@example.com", device.uid);
        TextView progress = add.findViewById(R.id.tv_add_camera_progress);
        assertTrue(AppHost.idleUntil(() -> "20%".equals(progress.getText().toString()), 5000));
    }
}
