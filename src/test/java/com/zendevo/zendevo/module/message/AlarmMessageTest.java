package com.zendevo.zendevo.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.request.CloudServerInfoRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmMessageTest {

    private static final String MAC = "C0FFEE000001";

    @Test
    public void cloudAlarmIsListedMarkedReadAndDeleted() throws Exception {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp("msg-alarm@example.com", "Passw0rd!");
        AppHost.signIn("msg-alarm@example.com", "Passw0rd!");
        AppHost.call(new CloudServerInfoRequest());
        Camera camera = new Camera();
        camera.setMacAddr(MAC);
        camera.setDeviceName("Porch");
        camera.setHasusertag(2);
        AppGlobals.cameras.add(camera);
        AppHost.cloud().addAlarmMessage("com", "msg-alarm@example.com", MAC, 1, "Motion", "Motion at the porch");

        // the device list's message button: the camera goes in the application's extras
        ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);
        Activity screen = AppHost.start(new Intent(AppHost.app(), AlarmMessageActivity2.class)
                .putExtra("alarmmessage_from", "ipc_meaasge"));
        ListView list = screen.findViewById(R.id.lv_alarm);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 8000));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Motion", ((TextView) row.findViewById(R.id.tv_message_type)).getText().toString());
        assertEquals("Porch", ((TextView) row.findViewById(R.id.tv_message_devicename)).getText().toString());
        assertTrue(AppDatabaseDao.hasUnreadAlarmMsg(MAC, ""));

        click(screen, R.id.btn_mark_allread);
        assertFalse(AppDatabaseDao.hasUnreadAlarmMsg(MAC, ""));

        click(screen, R.id.ly_navigate_rightselect_pic);
        click(screen, R.id.btn_select_all_none);
        click(screen, R.id.ly_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        View empty = screen.findViewById(R.id.ly_view_no_message);
        assertTrue(AppHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
        assertEquals(0, AppDatabaseDao.queryAlarmMsgs(MAC, "", "", 0).length);
    }

    /** A tap, then the time a person takes before the next one. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.idle(100);
    }
}
