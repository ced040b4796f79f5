/*
 * Offers the alarm trigger of one base station camera as a choice between activity and people,
 * reading and writing the alarmType of the camera's motion detection.
 */
package com.zendevo.zendevo.module.setting;

import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.zendevo.cloudipc.R;

/**
 * What sets off a base station camera's alarm: any activity (0) or people (5).
 */
public class AlerTypeActivity extends BpiOptionsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.setting_alert_type_title;
    }

    @Override
    protected CharSequence[] getLabels() {
        return new CharSequence[]{getString(R.string.alarm_setting_activity_detection),
                getString(R.string.alarm_setting_human_detection)};
    }

    @Override
    protected int[] getValues() {
        return new int[]{0, 5};
    }

    @Override
    protected void loadValue() {
        loadMotionConfig(new MotionReader() {
            @Override
            public int read(MotionDetectConfig1 config) {
                return config.alarmType;
            }
        });
    }

    @Override
    protected void saveValue(int value) {
        MotionDetectConfig1 config = bpiInfo.getDetecConfig();
        // Sensitivity, switch and schedule are resent unchanged from the config read at load; the
        // chosen value is both the new alarm type and the value reported back to the option list.
        saveMotionConfig(config.sensitivity[0], config.isEnable, config.schedules, value, value);
    }
}
