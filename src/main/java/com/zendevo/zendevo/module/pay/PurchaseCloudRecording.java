/*
 * Resolves the message's device to one of the shared cameras, shows the device name, and lets the
 * user continue to the cloud plan web page with that camera as EXTRA_CAMERA. Both buttons close
 * this screen.
 */
package com.zendevo.zendevo.module.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;

/**
 * 购买云录像
 * Opened from a system message without a link: it names the device of the message
 * ("system_devname", "system_devmac") and offers its cloud recording plans.
 */
public class PurchaseCloudRecording extends BaseActivity implements View.OnClickListener {

    private Camera camera;

    @Override
    public void create() {
        setContentView(R.layout.activity_pay_message);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.purchase_cloud_recording_title);
        // The displayed name comes from the message, so it shows even when no camera matches.
        String name = getIntent().getStringExtra("system_devname");
        String mac = getIntent().getStringExtra("system_devmac");
        for (Camera c : AppGlobals.cameras) {
            // A camera matches on either the device MAC or the original MAC extra; the first
            // camera matching either one is used.
            if (c.getMacAddr().equals(mac) || c.getMacAddr().equals(getIntent().getStringExtra("system_originalMac"))) {
                camera = c;
                break;
            }
        }
        ((TextView) findViewById(R.id.tv_pay_message)).setText(getString(R.string.purchase_cloud_recording_message,
                name == null ? "" : name));
        Button buy = (Button) findViewById(R.id.btn_pay_message_action);
        buy.setText(R.string.cloud_product_buy);
        // Buy is disabled when nothing matched, so the buy branch of onClick never stores a null
        // camera.
        buy.setEnabled(camera != null);
        buy.setOnClickListener(this);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay_message_action) {
            ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);
            Intent intent = new Intent(this, CloudServiceProductH5Activity.class);
            intent.putExtra("fromPg", "PurchaseCloudRecording");
            startActivity(intent);
        }
        // Finishes after either button, so going back from the plan page skips this screen.
        finish();
    }
}
