/*
 * Checks that ModifyStationAccountActivity sends a new account to a simulated base station and
 * still finishes when it is paused and stopped before the reply comes. The station is owned
 * through BpiSettingActivityTest.ownStation, logged in, and put in AppGlobals.currentBaseStation
 * before the screen is built with no intent extras. Success is judged on the simulated device,
 * whose user must become the new name.
 */
package com.zendevo.zendevo.module.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.module.setting.BpiSettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModifyStationAccountActivityTest {

    /** The user leaves the app while the new account is sent; the screen still closes once it is saved. */
    @Test
    public void savedWhileAwayStillCloses() {
        BaseStation station = new BaseStation();
        SimulatedDevice device = BpiSettingActivityTest.ownStation("station-account@example.com",
                "STATIONACC00000000000001", station);
        // A return of 0 from login counts as success; the screen is opened on a station that is
        // already logged in.
        assertEquals(0, station.login());
        AppGlobals.currentBaseStation = station;

        ActivityController<ModifyStationAccountActivity> screen =
                Robolectric.buildActivity(ModifyStationAccountActivity.class).setup();
        ModifyStationAccountActivity modify = screen.get();
        ((CommonEditText) modify.findViewById(R.id.et_username)).setText("keeper");
        ((CommonEditText) modify.findViewById(R.id.et_password1)).setText("abc123x");
        ((CommonEditText) modify.findViewById(R.id.et_password2)).setText("abc123x");
        modify.findViewById(R.id.btn_modify_save).performClick();
        // The screen is paused and stopped right after save, so the reply arrives while it is in
        // the background; finishing must still happen within 15000 ms.
        screen.pause().stop();
        assertTrue(AppHost.idleUntil(modify::isFinishing, 15000));
        assertEquals("keeper", device.user);
    }
}
