/*
 * Sets up the shared layout of a settings screen, a title bar with a back button over a vertical
 * container, then calls createRows so the subclass fills the container through the add helpers.
 * Each helper appends to rows, so rows appear in call order. Besides the row helpers it offers two
 * others. runOnDevice logs a camera in and runs a blocking call on the shared thread pool, posting
 * the outcome back to the main thread. closeOnSave turns a camera write into either closing the
 * screen or undoing the change.
 */
package com.zendevo.zendevo.module.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.util.ActivityNavigator;

import java.io.Serializable;
import java.util.Map;

/**
 * A settings screen made of rows under a title bar: rows that open another screen or do one thing
 * when tapped, and rows with a switch. Subclasses give the title and add their rows.
 */
public abstract class SettingRowsActivity extends BaseActivity {
    /**
     * The row container; set in create just before createRows, so it is null before then.
     */
    protected LinearLayout rows;

    @Override
    public void create() {
        setContentView(R.layout.activity_setting_rows);
        ((TextView) findViewById(R.id.navigate_title)).setText(getTitleRes());
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The slide animation follows finish so that it applies to leaving this screen.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        rows = (LinearLayout) findViewById(R.id.ll_setting_rows);
        // Runs last, once rows and the title bar exist.
        createRows();
    }

    protected abstract int getTitleRes();

    /** Reads the screen's extras and adds its rows. */
    protected abstract void createRows();

    /**
     * Adds a row that calls listener when tapped (a null listener makes a row that only shows);
     * its detail line is returned for the value it shows.
     */
    protected TextView addRow(CharSequence title, View.OnClickListener listener) {
        View row = LayoutInflater.from(this).inflate(R.layout.item_setting_action, rows, false);
        ((TextView) row.findViewById(R.id.tv_setting_item_title)).setText(title);
        // The layout's action button is hidden; these rows act through a tap on the whole row
        // instead.
        row.findViewById(R.id.btn_setting_item_action).setVisibility(View.GONE);
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        rows.addView(row);
        // The detail line keeps whatever the layout gives it until the caller sets its text.
        return (TextView) row.findViewById(R.id.tv_setting_item_detail);
    }

    protected TextView addRow(int titleRes, View.OnClickListener listener) {
        return addRow(getString(titleRes), listener);
    }

    /** Adds a row that opens target with the given extras (may be null), sliding it in. */
    protected TextView addLink(int titleRes, final Class<?> target, final Map<String, ? extends Serializable> extras) {
        return addRow(titleRes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras map may be null and is passed on unchanged.
                ActivityNavigator.startActivity(SettingRowsActivity.this, target, false, extras, true);
            }
        });
    }

    /** Adds a row with a switch; the listener hears only the user's changes. */
    protected CompoundButton addSwitch(int titleRes, final CompoundButton.OnCheckedChangeListener listener) {
        Switch toggle = new Switch(this);
        toggle.setText(titleRes);
        // 8 dp in pixels: on a density 2 screen the padding is 16 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        toggle.setPadding(padding, padding, padding, padding);
        // A click listener rather than a checked-change listener, so setChecked from code never
        // reaches listener; by the time onClick runs, the switch already holds its new state.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompoundButton button = (CompoundButton) v;
                listener.onCheckedChanged(button, button.isChecked());
            }
        });
        rows.addView(toggle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return toggle;
    }

    /** Adds a titled text field holding value, typed as inputType says. */
    protected EditText addEdit(int titleRes, CharSequence value, int inputType) {
        // The title is a plain row with no listener, and the field goes below it.
        addRow(titleRes, null);
        EditText edit = new EditText(this);
        edit.setInputType(inputType);
        edit.setText(value);
        rows.addView(edit);
        return edit;
    }

    /** Adds a full-width button, for actions such as restarting or removing the device. */
    protected Button addButton(int textRes, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(textRes);
        button.setOnClickListener(listener);
        rows.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** A blocking device call that gives 0 on success. */
    protected interface DeviceCall {
        int run();
    }

    /** Hears on the main thread whether a device call succeeded. */
    protected interface DeviceResult {
        void onDone(boolean success);
    }

    /** Logs the camera in and runs call off the main thread; done hears the outcome. */
    protected void runOnDevice(final Camera camera, final DeviceCall call, final DeviceResult done) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Because of &&, call runs only after login returned 0; a nonzero result from
                // either makes success false.
                final boolean success = camera.login() == 0 && call.run() == 0;
                // The result is posted to the main handler so that done can touch views.
                AppGlobals.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        done.onDone(success);
                    }
                });
            }
        });
    }

    /** Platform 1 cameras keep their motion detection in MotionDetectConfig1, the others in MotionDetectConfig. */
    protected static boolean isPlatform1(Camera camera) {
        // A camera without product info counts as not platform 1.
        return camera.getProductAllInfo() != null && camera.getProductAllInfo().platType == 1;
    }

    /** Sends the motion detection kept on the camera, whichever of the two it keeps. */
    protected static void writeMotionConfig(EllaRaMethodImpl api, Camera camera, TaskCallback callback) {
        // Platform 1 cameras use getCameraOption25 and the others getCameraOption26; callback is
        // passed straight through.
        if (isPlatform1(camera)) {
            api.getCameraOption25(camera, callback);
        } else {
            api.getCameraOption26(camera, callback);
        }
    }

    /**
     * A camera write after which the screen closes; on failure undo puts back what the screen
     * changed and the screen stays.
     */
    protected TaskCallback closeOnSave(final Runnable undo) {
        return new TaskCallback() {
            @Override
            public void onProgress(Object reply) {
                hideProgress(R.string.setting_saved);
                // Success shows the saved message and closes the screen.
                finish();
            }

            @Override
            public void onStart() {
                failed();
            }

            @Override
            public void onResult(Object reply, int errorCode) {
                failed();
            }

            private void failed() {
                // undo runs before the failure message, and the screen stays open.
                undo.run();
                hideProgress(R.string.set_fail);
            }
        };
    }

    @Override
    public void destroy() {
    }
}
