/*
 * Shows a note before a base station or an NVR is added, then hands over to the code scanner. The
 * intent extra is read once in create(); any other value, including none, means a base station.
 * Next starts CaptureActivity with the matching ECaptureType, sent by its ordinal.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.ECaptureType;
import com.zxing.activity.CaptureActivity;

/**
 * What to do before a base station or an NVR is added ("add_device_choise" tells which). Next opens
 * the scanner for that kind of device's code.
 */
public class AddBaseStationNoteActivity extends BaseActivity implements View.OnClickListener {
    private boolean isNvr;

    @Override
    public void create() {
        setContentView(R.layout.activity_add_base_station_note);
        isNvr = "add_device_choise_nvr".equals(getIntent().getStringExtra("add_device_choise"));
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.tittle_add_device);
        ((TextView) findViewById(R.id.tv_note)).setText(isNvr ? R.string.add_nvr_note : R.string.add_base_station_note);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_note_next).setOnClickListener(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_note_next) {
            Intent intent = new Intent(this, CaptureActivity.class);
            // The ordinal goes as an int, so reordering ECaptureType's constants changes the
            // number this screen sends.
            intent.putExtra("capture_type", (isNvr ? ECaptureType.CAPTURE_NVR_UID : ECaptureType.CAPTURE_BASESTATION_UID).ordinal());
            startActivity(intent);
        } else {
            // Any other click, here only the back button, closes the note.
            finish();
        }
    }
}
