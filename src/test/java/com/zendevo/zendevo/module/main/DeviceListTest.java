package com.zendevo.zendevo.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.DeviceManageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @Test
    public void renameAndDeleteFromDeviceList() {
        Camera camera = DeviceManageTest.ownCamera("manage-list@example.com", "C0FFEE000003", "Yard");
        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.et_cameraname) != null, 5000));

        EditText name = main.findViewById(R.id.et_cameraname);
        name.setText("Shed");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.idle(500);
        assertEquals("Shed", DeviceManageTest.listed("C0FFEE000003").getDeviceName());

        main.findViewById(R.id.tv_delete).performClick();
        AppHost.idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        AppHost.idle(500);
        assertFalse(AppGlobals.cameras.contains(camera));
        assertNull(DeviceManageTest.listed("C0FFEE000003"));
    }
}
