/*
 * Checks that a name chosen for a camera in the Alexa control screen is still shown when that
 * screen is opened again. A freshly signed-up account with one camera is put in the app's extras
 * under "global_current_camera", where the screens look for their camera. The test then opens the
 * naming screen, fills two fields, saves, and starts the control screen anew to read the name
 * back.
 */
package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.ZendevoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlexaControlActivityTest {

    @Test
    public void alexaNameIsKeptForTheCamera() {
        ZendevoApplication.getInstance().putExtra("global_current_camera",
                DeviceManageTest.ownCamera("alexa-owner@example.com", "C0FFEE000010", "Porch"));
        // The extra has to be set before this start, because the intent carries no camera of its
        // own.
        Activity alexa = AppHost.start(new Intent(AppHost.app(), AlexaControlActivity.class));
        // the loading box closes once the cloud has given the camera's smart-home settings
        assertTrue(AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        alexa.findViewById(R.id.ll_change_alexa_name).performClick();
        Activity naming = AppHost.next(2000);
        // Rows are addressed by position: children 1 and 3 are cast to edit fields and child 4 is
        // tapped to save, so reordering the layout breaks these casts.
        ViewGroup rows = naming.findViewById(R.id.ll_setting_rows);
        ((EditText) rows.getChildAt(1)).setText("Front door");
        ((EditText) rows.getChildAt(3)).setText("Hall");
        rows.getChildAt(4).performClick();
        assertTrue(AppHost.idleUntil(naming::isFinishing, 3000));

        Activity again = AppHost.start(new Intent(AppHost.app(), AlexaControlActivity.class));
        TextView name = again.findViewById(R.id.tv_alexa_name);
        // The name is polled rather than read once, because the reopened screen fills it in after
        // its own load.
        assertTrue(AppHost.idleUntil(() -> "Front door".equals(name.getText().toString()), 3000));
    }
}
