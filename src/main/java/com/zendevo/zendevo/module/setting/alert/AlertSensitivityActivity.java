/*
 * Maps five labels to the camera's sensitivity codes and reads or writes the code in whichever
 * motion config type the platform uses.
 */
package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.AlarmConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.zendevo.cloudipc.R;

/**
 * The camera's motion detection sensitivity, from lowest (4) and lower (3) to low (0), medium (1)
 * and high (2). Platform 1 cameras keep one per area; the first enabled area's is shown and the
 * choice goes to every area.
 */
public class AlertSensitivityActivity extends MotionOptionsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.setting_sensitivity_title;
    }

    @Override
    protected CharSequence[] getLabels() {
        return new CharSequence[]{getString(R.string.lowest), getString(R.string.lower), getString(R.string.low),
                getString(R.string.medium), getString(R.string.high)};
    }

    @Override
    protected int[] getValues() {
        // Parallel to getLabels: the label at an index shows the value at that index, so "low"
        // writes 0 and "lowest" writes 4.
        return new int[]{4, 3, 0, 1, 2};
    }

    @Override
    protected int readValue(AlarmConfig config) {
        if (config instanceof MotionDetectConfig) {
            return ((MotionDetectConfig) config).sensitivity;
        }
        MotionDetectConfig1.AreaInfo[] areas = ((MotionDetectConfig1) config).area;
        // Areas enabled as [off, on, on] with sensitivities [2, 3, 1] show 3, the first enabled
        // area's value.
        for (MotionDetectConfig1.AreaInfo area : areas) {
            if (area.enable == 1) {
                return area.sensitivity;
            }
        }
        // With no enabled area, the first area's value is shown; with no areas at all, 0 is shown.
        return areas.length > 0 ? areas[0].sensitivity : 0;
    }

    @Override
    protected void applyValue(AlarmConfig config, int value) {
        if (config instanceof MotionDetectConfig) {
            ((MotionDetectConfig) config).sensitivity = value;
        } else {
            // Every area gets the value, disabled ones included.
            for (MotionDetectConfig1.AreaInfo area : ((MotionDetectConfig1) config).area) {
                area.sensitivity = value;
            }
        }
    }
}
