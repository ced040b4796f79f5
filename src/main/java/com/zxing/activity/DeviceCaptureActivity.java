/*
 * Scan screen for adding any device: it reuses CaptureActivity's scanning and click handling and
 * changes only what the no-code button does.
 */
package com.zxing.activity;

import android.view.View;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.module.add.AddCameraOtherWay;
import com.zendevo.zendevo.util.ActivityNavigator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The scan that the add-device screens open for any device. It scans and routes like
 * CaptureActivity; only "no code" leads to the other ways of adding, marked as coming from here,
 * so their LAN search looks for every kind of device.
 */
public class DeviceCaptureActivity extends CaptureActivity {

    @Override
    public void clickListener(View view) {
        // Only the no-code button is taken over; the return keeps the superclass from handling the
        // same click as well.
        if (view.getId() == R.id.btn_nocode) {
            Map<String, Serializable> map = new HashMap<>();
            map.put("from", "DeviceCaptureActivity");
            ActivityNavigator.startActivity(this, AddCameraOtherWay.class, false, map);
            return;
        }
        super.clickListener(view);
    }
}
