/*
 * Lets the user mark where in the picture a camera watches for motion, then writes that choice
 * back to the camera. createRows reads the kept motion detection once. It builds either one switch
 * per platform 1 rectangle or a 10 by 10 check box grid, and each widget edits only the private
 * copy in areasOn or cells. The OK button runs saveArea, which moves that copy into the kept
 * config, remembers the prior values and hands the write to writeMotionConfig. With no camera, no
 * config, or no config for the camera's kind, neither rows nor an OK button appear.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;

import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;

/**
 * Where in the picture the camera detects motion. Most cameras divide the picture into 10 x 10
 * cells, a row per area value with column j as bit j; platform 1 cameras have up to three
 * rectangles, each switched on or off. The camera is the app-wide "global_current_camera", whose
 * motion detection the motion detection screen has read.
 */
public class AlarmAreaSettingActivity extends SettingRowsActivity {
    private final EllaRaMethodImpl api = new EllaRaMethodImpl();
    private Camera camera;
    /**
     * One mask per grid row, cloned so that ticks change nothing in the kept config until saved; a
     * row value of 5 (binary 101) marks columns 0 and 2.
     */
    private int[] cells;
    private int[] areasOn;

    @Override
    protected int getTitleRes() {
        return R.string.setting_detect_area_title;
    }

    @Override
    protected void createRows() {
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        if (camera == null || camera.getDetectConfig() == null) {
            return;
        }
        MotionDetectConfig1 config1 = camera.getDetectConfig().getMotionDetectConfig1();
        MotionDetectConfig config = camera.getDetectConfig().getMotionDetectConfig();
        if (isPlatform1(camera) && config1 != null) {
            areasOn = new int[config1.area.length];
            for (int i = 0; i < areasOn.length; i++) {
                final int area = i;
                areasOn[i] = config1.area[i].enable;
                // Every switch gets the same title resource, and setText below appends the number,
                // so the rectangles read as title 1, title 2 and so on.
                CompoundButton toggle = addSwitch(R.string.setting_detect_area_title, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        areasOn[area] = isChecked ? 1 : 0;
                    }
                });
                toggle.setText(getString(R.string.setting_detect_area_title) + " " + (i + 1));
                // The listener is already attached, so this can call it, but it only writes the
                // value areasOn already holds.
                toggle.setChecked(areasOn[i] == 1);
            }
        } else if (!isPlatform1(camera) && config != null) {
            cells = config.area.clone();
            GridLayout grid = new GridLayout(this);
            grid.setColumnCount(10);
            for (int row = 0; row < 10; row++) {
                for (int column = 0; column < 10; column++) {
                    // Column 3 gives bit 8, so ticking it on a row of 0 makes the row 8; clearing
                    // uses & ~bit and leaves the other columns as they were.
                    final int bit = 1 << column;
                    final int cellRow = row;
                    CheckBox cell = new CheckBox(this);
                    // This is set before the listener is attached, so the initial state writes
                    // nothing into cells.
                    cell.setChecked((cells[row] & bit) != 0);
                    cell.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            cells[cellRow] = isChecked ? cells[cellRow] | bit : cells[cellRow] & ~bit;
                        }
                    });
                    grid.addView(cell);
                }
            }
            rows.addView(grid);
        } else {
            return;
        }
        addButton(R.string.s_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveArea();
            }
        });
    }

    /** Writes the whole motion detection with the new area; the kept one goes back on failure. */
    private void saveArea() {
        final MotionDetectConfig1 config1 = camera.getDetectConfig().getMotionDetectConfig1();
        final MotionDetectConfig config = camera.getDetectConfig().getMotionDetectConfig();
        final int[] old = new int[isPlatform1(camera) ? areasOn.length : cells.length];
        for (int i = 0; i < old.length; i++) {
            if (isPlatform1(camera)) {
                old[i] = config1.area[i].enable;
                config1.area[i].enable = areasOn[i];
            } else {
                old[i] = config.area[i];
                config.area[i] = cells[i];
            }
        }
        // The runnable puts the remembered values back into the kept config; it is the undo for a
        // failed write.
        TaskCallback callback = closeOnSave(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < old.length; i++) {
                    if (isPlatform1(camera)) {
                        config1.area[i].enable = old[i];
                    } else {
                        config.area[i] = old[i];
                    }
                }
            }
        });
        showProgress();
        writeMotionConfig(api, camera, callback);
    }
}
