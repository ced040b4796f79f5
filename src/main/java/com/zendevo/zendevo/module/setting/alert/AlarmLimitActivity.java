/*
 * Builds a screen with two signed number fields and an OK button, then loads the subclass's alarm
 * config from the camera and fills the fields from it. The loaded config is kept, and it is the
 * object later written. saveLimits checks the typed limits, writes them into that config, and has
 * the subclass send it on a device call, putting the old limits back if the call fails. Subclasses
 * supply only the read, the getters, the setter and the save.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ellara.sdk.ipc.AlarmConfig;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.SettingRowsActivity;

/**
 * A camera alarm that goes off outside a range (temperature, humidity): the screen reads the
 * lower and upper limits and writes the ones typed in. The camera comes from the app-wide
 * "global_current_camera" extra.
 */
public abstract class AlarmLimitActivity<T extends AlarmConfig> extends SettingRowsActivity {
    protected Camera camera;
    /**
     * Signed, so limits below zero, such as a temperature of -10, can be typed.
     */
    private static final int NUMBER = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
    protected final EllaRaMethodImpl api = new EllaRaMethodImpl();
    private T config;
    private EditText lowerEdit;
    private EditText upperEdit;

    /** Reads the alarm; onProgress gets the config. */
    protected abstract void load(TaskCallback callback);

    protected abstract int getLower(T config);

    protected abstract int getUpper(T config);

    protected abstract void setLimits(T config, int lower, int upper);

    /** Writes the config to the camera; 0 is success. */
    protected abstract int save(T config);

    @Override
    protected void createRows() {
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        lowerEdit = addEdit(R.string.setting_alarm_lower_limit, "", NUMBER);
        upperEdit = addEdit(R.string.setting_alarm_upper_limit, "", NUMBER);
        addButton(R.string.s_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLimits();
            }
        });
        // The rows exist even with no camera; config then stays null, so OK does nothing.
        if (camera == null) {
            return;
        }
        showProgress();
        load(new TaskCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onProgress(Object reply) {
                hideProgress();
                // onProgress is the only callback that sets config, so saving stays off until a
                // read delivers one. onStart and onResult end the wait with the read-failure
                // message.
                config = (T) reply;
                lowerEdit.setText(String.valueOf(getLower(config)));
                upperEdit.setText(String.valueOf(getUpper(config)));
            }

            @Override
            public void onStart() {
                hideProgress(R.string.failed_get_device_info);
            }

            @Override
            public void onResult(Object reply, int errorCode) {
                hideProgress(R.string.failed_get_device_info);
            }
        });
    }

    /** Both limits must be numbers and the lower one below the upper one. */
    private void saveLimits() {
        // Empty fields, or a config never read, leave the screen silently unchanged.
        if (config == null || TextUtils.isEmpty(lowerEdit.getText()) || TextUtils.isEmpty(upperEdit.getText())) {
            return;
        }
        final int lower;
        final int upper;
        try {
            lower = Integer.parseInt(lowerEdit.getText().toString());
            upper = Integer.parseInt(upperEdit.getText().toString());
        } catch (NumberFormatException e) {
            // Text the parser rejects, such as a lone "-" or a number beyond the int range, is
            // dropped without a message.
            return;
        }
        // Equal limits are rejected too: 30 and 30 show the order message, and nothing is sent.
        if (lower >= upper) {
            hideProgress(R.string.setting_alarm_limit_order);
            return;
        }
        // The old limits are kept because setLimits changes the kept config before the write. On
        // failure they go back, so config matches the camera again.
        final int oldLower = getLower(config);
        final int oldUpper = getUpper(config);
        setLimits(config, lower, upper);
        showProgress();
        runOnDevice(camera, new DeviceCall() {
            @Override
            public int run() {
                return save(config);
            }
        }, new DeviceResult() {
            @Override
            public void onDone(boolean success) {
                if (success) {
                    hideProgress(R.string.setting_saved);
                } else {
                    setLimits(config, oldLower, oldUpper);
                    hideProgress(R.string.set_fail);
                }
            }
        });
    }
}
