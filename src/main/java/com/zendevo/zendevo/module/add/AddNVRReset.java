/*
 * Shows a text chosen by noteResId, which subclasses override to reuse this screen for other
 * devices. No device is touched.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;

/**
 * How to reset an NVR whose password is lost. Instructions only; both buttons return to the
 * password screen.
 */
public class AddNVRReset extends BaseActivity implements View.OnClickListener {

    @Override
    public void create() {
        setContentView(R.layout.activity_add_nvr_reset);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.reset_device);
        ((TextView) findViewById(R.id.tv_reset_note)).setText(noteResId());
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_reset_ok).setOnClickListener(this);
    }

    /** The reset instructions shown. */
    protected int noteResId() {
        return R.string.add_nvr_reset_note;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        // The back arrow and OK both just close the screen, so the user lands on whichever screen
        // opened it.
        finish();
    }
}
