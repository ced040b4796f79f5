/*
 * Covers the NVR live screen, with one page per NVR channel. ownNvr prepares a signed-in account,
 * a simulated NVR device, and a cloud NVR record holding a chosen password. The first test opens
 * the screen from the device list's NVR row and looks at channel 1. The second starts the screen
 * straight from the application's extras with a refused password, then fixes it on the account
 * screen.
 */
package com.zendevo.zendevo.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.sdk.SimulatedCameras;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.liveframe.NvrLiveVideoView;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.main.holder.NvrViewHolder;
import com.zendevo.zendevo.request.AddNvrEntity;
import com.zendevo.zendevo.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Unlike the other live tests, no shadows are configured here.
 */
@RunWith(RobolectricTestRunner.class)
public class NVRLiveVideoActivity3Test {

    /**
     * An NVR on the account comes with the device list; once it told the app its cameras, its play
     * button opens a page per channel and the first channel's video arrives.
     */
    @Test
    public void nvrFromDeviceListShowsItsChannelsAndPlaysTheFirst() {
        // Only the MAC is kept, because the test later looks up the app's own NVR object by it.
        // That object is the one that receives the channel list.
        String mac = ownNvr("nvr-live@example.com", "NVRLIVE00000000000004201", "pw-nvr").getMacAddr();

        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        // A one-element array, so the lambda below can store the row it finds.
        NvrViewHolder[] row = new NvrViewHolder[1];
        // Keeps searching the main screen's view tree until some view's tag holds an
        // NvrViewHolder.
        assertTrue(AppHost.idleUntil(() -> (row[0] = nvrRow(main.getWindow().getDecorView())) != null, 10000));
        // Play is pressed only once the app's NVR has learned all four channels.
        NVR nvr = CommonUtils.findNvrByMac(mac);
        assertTrue(AppHost.idleUntil(() -> nvr.getNvripcInfos().size() == 4, 10000));

        row[0].playButton.performClick();
        Activity live = AppHost.next(5000);
        assertEquals(NVRLiveVideoActivity3.class, live.getClass());
        ViewGroup pages = live.findViewById(R.id.nvr_live_video_window);
        // One page per channel, four in all.
        assertEquals(4, pages.getChildCount());
        View first = pages.getChildAt(0);
        assertEquals("CH1", ((TextView) first.findViewById(R.id.tv_nvr_live_play_channel)).getText().toString());
        // the first picture of channel 1 ends its loading state, with no error shown
        assertTrue(SimulatedCameras.idleInRealTime(() -> nvr.getNvripcInfos().get(0).connected, 20000));
        // Once channel 1 is connected, neither its loading image nor its failure image may be
        // showing.
        assertEquals(View.GONE, first.findViewById(R.id.imgv_loading_nvr).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.imgv_conn_fail_nvr).getVisibility());
        ((NvrLiveVideoView) first).stopPlayback();
    }

    /**
     * A refused password opens the account screen straight away; the right one entered there logs
     * in and is saved to the cloud.
     */
    @Test
    public void wrongNvrPasswordIsFixedOnTheAccountScreen() {
        // The device accepts pw-nvr, but the cloud record is created with pw-wrong.
        NVR nvr = ownNvr("nvr-pass@example.com", "NVRPASS00000000000004201", "pw-wrong");
        // The activity takes its NVR from this extras key, so it must be set before the activity
        // starts.
        ZendevoApplication.getInstance().putExtra("global_current_nvr", nvr);

        // No device-list row is involved here. The refused login alone must bring up the account
        // screen.
        AppHost.start(new Intent(AppHost.app(), NVRLiveVideoActivity3.class));
        Activity account = AppHost.next(10000);
        assertEquals(LiveAccountConfirmActivity.class, account.getClass());
        ((CommonEditText) account.findViewById(R.id.et_add_camera_password)).setText("pw-nvr");
        // Only the password field is filled, and the username is left as the screen shows it.
        account.findViewById(R.id.btn_conn).performClick();
        assertTrue(AppHost.idleUntil(account::isFinishing, 10000));
        // The fixed password must land on the NVR object the test put in the extras.
        assertEquals("pw-nvr", nvr.getPassword());
    }

    /** A signed-in account with a simulated NVR (password pw-nvr) added under the given password. */
    private static NVR ownNvr(String user, String uid, String password) {
        // Each call signs up a new account, so every test passes its own user name.
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp(user, "Secret123");
        AppHost.signIn(user, "Secret123");
        SimulatedDevice device = SimulatedDevice.add(uid, "admin", "pw-nvr");
        // The device type is set before the NVR is registered, so the device presents itself with
        // this type.
        device.type = 1002;
        NVR nvr = new NVR();
        nvr.setUid(device.uid);
        nvr.setMacAddr(device.mac);
        nvr.setPassword(password);
        // Registers the NVR with the cloud and stores the id string it returns.
        nvr.setNVRId((String) AppHost.call(new AddNvrEntity(nvr)));
        return nvr;
    }

    /**
     * Searches depth first and checks a view's own tag before its children. It returns the first
     * holder found, or null when the subtree has none.
     */
    private static NvrViewHolder nvrRow(View view) {
        if (view.getTag() instanceof NvrViewHolder) {
            return (NvrViewHolder) view.getTag();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NvrViewHolder row = nvrRow(((ViewGroup) view).getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
