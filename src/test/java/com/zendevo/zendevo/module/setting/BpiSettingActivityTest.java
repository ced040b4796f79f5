package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ellara.api.SdkClient;
import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.userwidget.BpiStatusView;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.module.main.holder.BaseStationViewHolder;
import com.zendevo.zendevo.request.AddBaseStationRequest;
import com.zendevo.zendevo.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BpiSettingActivityTest {

    /**
     * A base station on the account lists its two battery cameras on its row; its settings open the
     * first camera's settings, whose status light switch is written to the station.
     */
    @Test
    public void stationRowListsItsCamerasAndACameraSettingIsWritten() {
        BaseStation added = new BaseStation();
        added.setDeviceName("Porch");
        SimulatedDevice device = ownStation("station@example.com", "STATION00000000000000001", added);

        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        BaseStationViewHolder[] row = new BaseStationViewHolder[1];
        assertTrue(AppHost.idleUntil(() -> (row[0] = stationRow(main.getWindow().getDecorView())) != null
                && row[0].bpiContainer.getChildCount() == 2, 10000));
        BpiStatusView first = (BpiStatusView) row[0].bpiContainer.getChildAt(0);
        assertEquals("Battery camera 1", ((TextView) first.findViewById(R.id.tv_bpianame)).getText().toString());
        assertNotNull(first.findViewById(R.id.iv_battery).getBackground());
        assertNotNull(first.findViewById(R.id.iv_signal).getBackground());

        row[0].settingButton.performClick();
        Activity settings = AppHost.next(5000);
        assertEquals(BaseStationSettingActivity.class, settings.getClass());
        ViewGroup rows = settings.findViewById(R.id.ll_setting_rows);
        rows.getChildAt(2).performClick();
        Activity camera = AppHost.next(5000);
        assertEquals(BpiSettingActivity.class, camera.getClass());
        // the status light reads on from the station; switched off, the station keeps it off
        CompoundButton led = (CompoundButton) ((ViewGroup) camera.findViewById(R.id.ll_setting_rows)).getChildAt(2);
        assertTrue(AppHost.idleUntil(led::isChecked, 10000));
        led.performClick();
        BaseStation station = CommonUtils.findStationByMac(device.mac);
        assertTrue(AppHost.idleUntil(() -> SdkClient.execute(station.getSDKHandler(), 26063, "{\"channel\":0}")
                .data.optInt("isEnable") == 0, 10000));
    }

    /**
     * Signs a new account in and puts a simulated base station with the uid on it, through the
     * request that the add flow sends; the station takes the device's uid, MAC, user and password,
     * and the id that the cloud gives it.
     */
    public static SimulatedDevice ownStation(String user, String uid, BaseStation station) {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp(user, "Secret123");
        AppHost.signIn(user, "Secret123");
        SimulatedDevice device = SimulatedDevice.add(uid, "admin", "pw-bs");
        device.type = 1002;
        station.setUid(device.uid);
        station.setMacAddr(device.mac);
        station.setUser("admin");
        station.setPwd("pw-bs");
        station.setStationId((String) AppHost.call(new AddBaseStationRequest(station)));
        return device;
    }

    private static BaseStationViewHolder stationRow(View view) {
        if (view.getTag() instanceof BaseStationViewHolder) {
            return (BaseStationViewHolder) view.getTag();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BaseStationViewHolder row = stationRow(((ViewGroup) view).getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
