package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.nvr.NVR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NVRPlayBackActivityTest {

    /** The NVR settings open the recordings of today, which the NVR lists for its first channel. */
    @Test
    public void todaysNvrRecordingsAreListed() {
        AppHost.cloud();
        SimulatedDevice device = SimulatedDevice.add("PLAYNVR00000000000004200", "admin", "pw-nvr");
        device.type = 1002;
        NVR nvr = new NVR();
        nvr.setUid(device.uid);
        nvr.setUserName("admin");
        nvr.setPassword("pw-nvr");
        nvr.setMacAddr(device.mac);
        ZendevoApplication.getInstance().putExtra("global_current_nvr", nvr);

        Activity screen = AppHost.start(new Intent(AppHost.app(), NVRPlayBackActivity.class));
        ViewGroup rows = screen.findViewById(R.id.ll_setting_rows);
        ViewGroup records = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(AppHost.idleUntil(() -> records.getChildCount() > 0, 10000));
    }
}
