/*
 * Covers two cloud refusals that come after a camera has logged in on the LAN. A camera already
 * bound to another account shows the repeat-add failure and stays off that account's list. An
 * access token the cloud rejects sends the app to the login screen with the token cleared. add
 * reports Wi-Fi as connected through the ConnectivityManager shadow, then starts AddCameraControl
 * with the device's uid, MAC, IP and port as extras.
 */
package com.zendevo.zendevo.module.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.setting.DeviceManageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The cloud's refusals at the end of adding a camera that logged in fine. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraRefusedTest {

    /** The add screen for a camera found on the LAN, with the phone on Wi-Fi. */
    private static Activity add(SimulatedDevice device) {
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return AppHost.start(new Intent(AppHost.app(), AddCameraControl.class)
                .putExtra("add_device_uid", device.uid).putExtra("add_device_type", 8)
                .putExtra("add_device_mac", device.mac).putExtra("add_device_ip", device.ip)
                .putExtra("add_device_ipport", device.port)
                .putExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal()));
    }

    @Test
    public void cameraOfAnotherAccountIsRefusedAndAnExpiredSignInSignsOut() {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp("add-owner@example.com", "Passw0rd!");
        AppHost.signIn("add-owner@example.com", "Passw0rd!");
        // uids of this class have their password made from the uid
        SimulatedDevice owned = AppHost.addCamera("RULESBND00000000000000AA");
        // The second account signs in, so the add below runs for someone who is not the camera's
        // owner.
        AppHost.signUp("add-other@example.com", "Passw0rd!");
        AppHost.signIn("add-other@example.com", "Passw0rd!");

        Activity control = add(owned);
        View loading = control.findViewById(R.id.ll_add_loading);
        // Loading hides once the add ends either way. What matters is that the failure panel, and
        // not the success panel, is left showing, with the repeat-add tip.
        assertTrue(AppHost.idleUntil(() -> loading.getVisibility() == View.GONE, 15000));
        assertEquals(View.VISIBLE, control.findViewById(R.id.ll_add_faild).getVisibility());
        assertEquals(View.GONE, control.findViewById(R.id.ll_add_success).getVisibility());
        assertEquals(control.getString(R.string.add_camera_setup_add_repeat_tip),
                ((TextView) control.findViewById(R.id.add_faild_error)).getText().toString());
        // The camera must not appear for the second account.
        assertNull(DeviceManageTest.listed(owned.mac));

        // the cloud no longer knows the sign-in: the add signs the account out to the login screen
        Account.getInstance().setAccessToken("expired");
        // A new uid with a null password, like the uid-derived ones above. The login on the LAN
        // goes through, and the refusal can only come from the cloud's check of the token.
        add(SimulatedDevice.add("RULESEXP00000000000000AA", "admin", null));
        Activity next = AppHost.next(15000);
        assertTrue(String.valueOf(next), next instanceof LoginActivity);
        // Signing out leaves an empty token, not null.
        assertEquals("", Account.getInstance().getAccessToken());
    }
}
