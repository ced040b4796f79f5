/*
 * Shows the camera reset instruction screen, with the title set and the right navigation button
 * hidden. The left navigation button and the reset button both close the screen and return no
 * result.
 */
package com.zendevo.zendevo.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;

/**
 * 添加摄像机重置设备界面
 *
 */
public class AddCameraReset extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.add_camera_reset);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_camera_ipc_reset);
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        // The activity itself is the listener for both buttons, and onClick tells them apart by
        // view id.
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_add_camera_reset).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;

            // The reset button only closes the screen, the same as the back arrow, so the caller
            // gets no result from it.
            case R.id.btn_add_camera_reset:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Left empty because this screen is never added to AppGlobals.activityStack, so there is
     * nothing to remove.
     */
    @Override
    public void destroy() {

    }
}
