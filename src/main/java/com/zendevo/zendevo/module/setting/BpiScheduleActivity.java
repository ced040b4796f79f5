/*
 * Switches a base station camera's motion alarm between off and around the clock. The shown choice
 * comes from the switch and the seven day schedule masks in the camera's motion detection.
 */
package com.zendevo.zendevo.module.setting;

import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.zendevo.cloudipc.R;

import java.util.Arrays;

/**
 * When a base station camera's motion alarm is on: never (0) or all the time (1). A schedule of
 * some half hours only shows neither.
 */
public class BpiScheduleActivity extends BpiOptionsActivity {
    /** Every half hour of a day set: the low 48 bits. */
    private static final long FULL_DAY = (1L << 48) - 1;

    @Override
    protected int getTitleRes() {
        return R.string.setting_schedule_title;
    }

    @Override
    protected CharSequence[] getLabels() {
        return new CharSequence[]{getString(R.string.schedule_close), getString(R.string.full_time_mode)};
    }

    @Override
    protected int[] getValues() {
        return new int[]{0, 1};
    }

    @Override
    protected void loadValue() {
        loadMotionConfig(new MotionReader() {
            @Override
            public int read(MotionDetectConfig1 config) {
                if (config.isEnable == 0) {
                    return 0;
                }
                // Any day that does not cover every half hour yields 2, which matches neither
                // choice; for example, a day with only the first half hour set, value 1, gives 2.
                for (long day : config.schedules) {
                    if (day != FULL_DAY) {
                        return 2;
                    }
                }
                return 1;
            }
        });
    }

    @Override
    protected void saveValue(int value) {
        MotionDetectConfig1 config = bpiInfo.getDetecConfig();
        long[] schedules = config.schedules;
        // Off keeps the existing schedules and sends only isEnable 0; all the time replaces them
        // with seven full days.
        if (value == 1) {
            schedules = new long[7];
            Arrays.fill(schedules, FULL_DAY);
        }
        saveMotionConfig(config.sensitivity[0], value, schedules, config.alarmType, value);
    }
}
