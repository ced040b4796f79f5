/*
 * Supplies MotionOptionsActivity with everything for the alarm trigger interval choice: a title,
 * one label per stored value, the values themselves, and how to read and write the triggerInterval
 * field of AlarmConfig.
 */
package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.AlarmConfig;
import com.zendevo.cloudipc.R;

/**
 * The shortest time between two motion alarms of the camera. The device counts 5 seconds less
 * than the user sees: 0 is 5 s, 5 is 10 s, 10 is 15 s, 25 is 30 s and 55 is 60 s.
 */
public class TriggerIntervalActivity extends MotionOptionsActivity {
    private static final int[] INTERVALS = {0, 5, 10, 25, 55};

    @Override
    protected int getTitleRes() {
        return R.string.setting_trigger_interval_title;
    }

    @Override
    protected CharSequence[] getLabels() {
        CharSequence[] labels = new CharSequence[INTERVALS.length];
        for (int i = 0; i < INTERVALS.length; i++) {
            // Adds back the 5 s the device leaves out, so the stored 25 is shown as "30" followed
            // by the seconds string.
            labels[i] = (INTERVALS[i] + 5) + getString(R.string.second);
        }
        return labels;
    }

    @Override
    protected int[] getValues() {
        return INTERVALS;
    }

    @Override
    protected int readValue(AlarmConfig config) {
        return config.triggerInterval;
    }

    @Override
    protected void applyValue(AlarmConfig config, int value) {
        config.triggerInterval = value;
    }
}
