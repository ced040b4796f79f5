/*
 * Drives the add-camera flow against simulated devices. signedInOnWifi creates and signs in a new
 * account and marks Wi-Fi as connected on the shadow ConnectivityManager; it is package-visible,
 * and AddIOTDeviceActivityTest reuses it. The first test goes from the choice screen through LAN
 * search to AddCameraControl, names the camera and waits for the main screen to show that name.
 * The second starts AddCameraControl directly for a camera whose password is set, fills in the
 * password screen and hands its result back. Both tests use added to check for the add screen's
 * success state.
 */
package com.zendevo.zendevo.module.add;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.entity.EAddCameraType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {

    /** Signs a new account in with the phone on Wi-Fi, as adding over the LAN needs. */
    static void signedInOnWifi(String user) {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp(user, "Passw0rd!");
        AppHost.signIn(user, "Passw0rd!");
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a Wi-Fi NetworkInfo that is CONNECTED with available set to true, so the app's
        // connectivity checks see the phone on Wi-Fi.
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Both panels must agree at the same poll: success visible and loading gone. The limit is
     * 15000 ms, and on timeout this returns false, so callers assert on it.
     */
    private static boolean added(Activity control) {
        return AppHost.idleUntil(() -> control.findViewById(R.id.ll_add_success).getVisibility() == View.VISIBLE
                && control.findViewById(R.id.ll_add_loading).getVisibility() == View.GONE, 15000);
    }

    /** Add device → LAN search → the found camera → logged in, added to the account, named. */
    @Test
    public void cameraFoundOnLanIsAddedToAccount() {
        signedInOnWifi("add-lan@example.com");
        // this uid's class has its password made from the uid, which the app knows as well
        SimulatedDevice device = SimulatedDevice.add("ADDLAN0000000000000000AA", "admin", null);

        // Starts at the choice screen; tapping the WLAN search entry opens the search screen,
        // which is taken as the next started activity.
        Activity choice = AppHost.start(new Intent(AppHost.app(), NewAddDeviceChoiceActivity.class));
        choice.findViewById(R.id.ly_wlan_search).performClick();
        Activity search = AppHost.next(3000);
        ListView list = search.findViewById(R.id.lv_camerasearch);
        // A one-slot array lets the lambda below write the index it finds; -1 means no match yet.
        int[] found = {-1};
        assertTrue(AppHost.idleUntil(() -> {
            // Each poll rescans the whole adapter because results can arrive late; a match sets
            // the index and a non-matching row leaves it as it was, so with the camera at row 2 of
            // 3 the result is 2.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                found[0] = device.uid.equals(((DiscoveryNode) list.getAdapter().getItem(i)).uid) ? i : found[0];
            }
            return found[0] >= 0;
        }, 8000));
        // The row view comes from the list's own adapter, so the click goes through the list's
        // item listener just as a tap on that row would.
        list.performItemClick(list.getAdapter().getView(found[0], null, list), found[0], found[0]);

        Activity control = AppHost.next(3000);
        assertTrue(control instanceof AddCameraControl);
        assertTrue(added(control));
        ((EditText) control.findViewById(R.id.et_camera_name)).setText("Porch");
        // Committing the name leaves the add screen; the next started activity must be the main
        // screen.
        control.findViewById(R.id.btn_add_camera_name_commit).performClick();
        // the device list that the main screen reloads from the cloud holds the named camera
        Activity main = AppHost.next(8000);
        assertTrue(main instanceof MainActivity);
        // The name field can be absent until the device list has filled in, so the check accepts a
        // null view and polls for up to 10000 ms.
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.et_cameraname) != null
                && "Porch".equals(((EditText) main.findViewById(R.id.et_cameraname)).getText().toString()), 10000));
    }

    /** A camera that refuses the default login: the app asks for its password and then adds it. */
    @Test
    public void wrongPasswordAsksForItAndRetries() {
        signedInOnWifi("add-pwd@example.com");
        SimulatedDevice device = SimulatedDevice.add("ADDPWD000000000000000000", "admin", "s3cret");

        // Opens AddCameraControl directly, skipping the search, with the simulated device's uid,
        // MAC, IP and port, device type 8 and the IPC camera type passed as its ordinal.
        Activity control = AppHost.start(new Intent(AppHost.app(), AddCameraControl.class)
                .putExtra("add_device_uid", device.uid).putExtra("add_device_type", 8)
                .putExtra("add_device_mac", device.mac).putExtra("add_device_ip", device.ip)
                .putExtra("add_device_ipport", device.port)
                .putExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal()));
        // The device has a password set, so the default login fails and the account screen opens
        // within 8000 ms.
        Activity account = AppHost.next(8000);
        assertTrue(account instanceof AddCameraModifyAccount);
        ((CommonEditText) account.findViewById(R.id.et_add_camera_username)).setText("admin");
        ((CommonEditText) account.findViewById(R.id.et_add_camera_password)).setText("s3cret");
        account.findViewById(R.id.btn_conn).performClick();
        // The account screen only finishes with a result; the test hands its result code and
        // intent back to AddCameraControl with receiveResult, since nothing else delivers it here.
        assertTrue(account.isFinishing());
        Shadows.shadowOf(control).receiveResult(account.getIntent(), Shadows.shadowOf(account).getResultCode(),
                Shadows.shadowOf(account).getResultIntent());

        // success comes only once the reloaded cloud list holds the camera
        assertTrue(added(control));
    }
}
