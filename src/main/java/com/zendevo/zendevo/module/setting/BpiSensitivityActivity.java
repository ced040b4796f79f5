/*
 * Sets the motion sensitivity of a base station camera, reading and writing only the first entry
 * of the config's sensitivity array.
 */
package com.zendevo.zendevo.module.setting;

import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.zendevo.cloudipc.R;

/**
 * The motion detection sensitivity of a base station camera: low (0), medium (1) or high (2).
 */
public class BpiSensitivityActivity extends BpiOptionsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.setting_sensitivity_title;
    }

    @Override
    protected CharSequence[] getLabels() {
        return new CharSequence[]{getString(R.string.alarm_setting_low), getString(R.string.alarm_setting_medium),
                getString(R.string.alarm_setting_high)};
    }

    @Override
    protected int[] getValues() {
        return new int[]{0, 1, 2};
    }

    @Override
    protected void loadValue() {
        loadMotionConfig(new MotionReader() {
            @Override
            public int read(MotionDetectConfig1 config) {
                return config.sensitivity[0];
            }
        });
    }

    @Override
    protected void saveValue(int value) {
        MotionDetectConfig1 config = bpiInfo.getDetecConfig();
        // Switch, schedules and alarm type are resent as loaded; the chosen level is both the new
        // sensitivity and the value reported back.
        saveMotionConfig(value, config.isEnable, config.schedules, config.alarmType, value);
    }
}
