/*
 * A fixed page with two actions. Next starts the guide steps and tags them as a camera add. Every
 * other click, such as the back arrow, just closes the page.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.EAddCameraType;

/**
 * First page of adding a camera: how to get it ready. Next opens the guide steps
 * (AddDeviceGuideTip1Activity) for an IPC camera.
 */
public class AddCameraGuide extends BaseActivity implements View.OnClickListener {

    @Override
    public void create() {
        setContentView(R.layout.activity_add_camera_guide);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_camera_title);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_guide_next).setOnClickListener(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_guide_next) {
            Intent intent = new Intent(this, AddDeviceGuideTip1Activity.class);
            // The enum's ordinal is sent rather than its name, so the receiver must map it back by
            // position in EAddCameraType.
            intent.putExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
            startActivity(intent);
        } else {
            finish();
        }
    }
}
