/*
 * A two-way branch in the add flow. Each choice button opens its next screen with a copy of this
 * screen's start intent, so every extra reaches it. The back arrow and any other click close the
 * screen.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;

/**
 * Lets the user pick how a scanned camera gets on the network: over Wi-Fi (AddCameraWifiConfig) or
 * with a network cable (AddCameraWiredWayActivity). The extras it was started with, the UID and the
 * add type, go on unchanged.
 */
public class AddCameraChooseWay extends BaseActivity implements View.OnClickListener {

    @Override
    public void create() {
        setContentView(R.layout.activity_add_camera_choose_way);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_camera_title);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_choose_wifi).setOnClickListener(this);
        findViewById(R.id.btn_choose_wired).setOnClickListener(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_wifi:
                startWithExtras(AddCameraWifiConfig.class);
                break;
            case R.id.btn_choose_wired:
                startWithExtras(AddCameraWiredWayActivity.class);
                break;
            // The back arrow lands here.
            default:
                finish();
                break;
        }
    }

    /**
     * Copies the whole start intent and swaps only its target class, so extras such as the UID and
     * add type need no listing here. This screen stays on the back stack under the next one.
     */
    private void startWithExtras(Class<?> next) {
        Intent intent = new Intent(getIntent());
        intent.setClass(this, next);
        startActivity(intent);
    }
}
