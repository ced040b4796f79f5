/*
 * Checks that switching a camera's push notifications off is kept, and that the alarm screen then
 * links back to the push settings. The account and camera come from DeviceManageTest.ownCamera.
 * pushRow goes from the About screen to the push list and builds its first row straight from the
 * adapter. The test flips that row, waits for the camera's flag, and calls pushRow again on the
 * same About screen so the state is read fresh.
 */
package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.about.AboutActivity;
import com.zendevo.zendevo.module.about.GeneralActivity;
import com.zendevo.zendevo.module.message.AlarmMessageActivity2;
import com.zendevo.zendevo.request.UpdateCameraUserTagEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageSettingTest {

    /** Settings' "Push message" opened, once its answer has built the list; gives its one row. */
    private static CheckedTextView pushRow(Activity about) {
        about.findViewById(R.id.rl_push_message).performClick();
        Activity general = AppHost.next(5000);
        assertTrue(String.valueOf(general), general instanceof GeneralActivity);
        View empty = general.findViewById(R.id.ll_msg_camera_text_item);
        // The empty-list text is hidden once the list has entries; waiting for that makes sure the
        // adapter has a row 0.
        assertTrue(AppHost.idleUntil(() -> empty.getVisibility() == View.GONE, 10000));
        ListView list = general.findViewById(R.id.lv_msg_camera);
        // getView with no view to reuse builds a new row from the adapter's current data, even if
        // the list has not been laid out.
        return (CheckedTextView) list.getAdapter().getView(0, null, list);
    }

    @Test
    public void pushSwitchedOffReadsBackOff() {
        Camera camera = DeviceManageTest.ownCamera("push-setting@example.com", "C0FFEE000030", "Porch");
        // The tag update is sent to the cloud first; the row below is then expected to be checked.
        AppHost.call(new UpdateCameraUserTagEntity(camera, 2));
        Activity about = AppHost.start(new Intent(AppHost.app(), AboutActivity.class));

        CheckedTextView row = pushRow(about);
        assertTrue(row.isChecked());
        row.performClick();
        // The poll reads the same Camera that ownCamera returned, so it sees the flag the screen
        // changes.
        assertTrue(AppHost.idleUntil(() -> !camera.getHasGetPushScribeStatus(), 10000));

        assertFalse(pushRow(about).isChecked());

        // goes on to the camera's alarms from the device list: with no alarms they say that push
        // is off, and the link beside that opens the push settings
        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        // rl_msg is searched for until it exists, because the main screen builds its device list
        // after the cloud answers.
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.rl_msg) != null, 10000));
        main.findViewById(R.id.rl_msg).performClick();
        Activity alarms = AppHost.next(5000);
        assertTrue(String.valueOf(alarms), alarms instanceof AlarmMessageActivity2);
        AppHost.allow(alarms);
        TextView prompt = alarms.findViewById(R.id.tv_pushclose);
        TextView link = alarms.findViewById(R.id.tv_switch);
        assertTrue(AppHost.idleUntil(() -> prompt.isShown() && link.isShown(), 10000));
        // The exact English texts are compared, so changing those strings means changing this
        // test.
        assertEquals("Push notifications are off", prompt.getText().toString());
        assertEquals("Open push message settings", link.getText().toString());
        link.performClick();
        Activity general = AppHost.next(5000);
        assertTrue(String.valueOf(general), general instanceof GeneralActivity);
    }
}
