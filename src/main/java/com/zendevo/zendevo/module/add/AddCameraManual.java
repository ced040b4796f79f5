/*
 * Reads one typed UID and picks the next screen from it. The NVR path checks the UID's shape and
 * hands the NVR over through the application's extra store. The camera path asks the SDK's LAN
 * discovery whether that UID is already on the network.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;

/**
 * Adds a device by the UID typed from its label, as if its code had been scanned. With device_type
 * NVR the UID must be an NVR's (24 characters, "42" at index 20) and the NVR goes to AddNVRControl;
 * otherwise a camera found on the LAN goes straight to AddCameraControl and any other one to
 * AddCameraChooseWay.
 */
public class AddCameraManual extends BaseActivity implements View.OnClickListener {
    private EditText etUid;

    @Override
    public void create() {
        setContentView(R.layout.activity_add_camera_manual);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.manually_enter);
        etUid = (EditText) findViewById(R.id.et_manual_uid);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_manual_next).setOnClickListener(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        // Any click other than Next, such as the back arrow, closes the screen.
        if (v.getId() != R.id.btn_manual_next) {
            finish();
            return;
        }
        // Surrounding spaces are cut, so a UID made only of blanks counts as empty.
        String uid = etUid.getText().toString().trim();
        if (TextUtils.isEmpty(uid)) {
            ToastUtil.showResourceLong(R.string.add_camera_uid_blank);
        } else if (getIntent().getIntExtra("device_type", -1) == EDeviceType.NVR.getValue()) {
            addNvr(uid);
        } else {
            Intent intent = new Intent();
            intent.putExtra("add_device_uid", uid);
            // A camera already visible on the LAN skips the network choice and is marked type 3.
            // One not seen is marked type 1 and must first be put on the network.
            if (new EllaRaMethodImpl().getDiscoveryNode(uid) != null) {
                intent.putExtra("add_device_type", 3);
                intent.setClass(this, AddCameraControl.class);
            } else {
                intent.putExtra("add_device_type", 1);
                intent.setClass(this, AddCameraChooseWay.class);
            }
            startActivity(intent);
        }
    }

    private void addNvr(String uid) {
        // The length test runs first, so a UID shorter than 22 characters never reaches substring
        // and cannot throw. Upper-casing does not affect the two digits compared.
        if (uid.length() != 24 || !"42".equals(uid.toUpperCase().substring(20, 22))) {
            ToastUtil.showResourceLong(R.string.s_not_avilabel_uid);
            return;
        }
        NVR nvr = new NVR();
        nvr.setUid(uid);
        nvr.setAddNvrType(3);
        // Any NVR left from an earlier attempt is dropped before the new one is stored for
        // AddNVRControl to read.
        ZendevoApplication.getInstance().popExtra("add_nvr_type_method_info");
        ZendevoApplication.getInstance().putExtra("add_nvr_type_method_info", nvr);
        startActivity(new Intent(this, AddNVRControl.class));
        // RESULT_OK tells the caller the UID was taken, and this screen does not stay behind the
        // NVR add.
        setResult(RESULT_OK);
        finish();
    }
}
