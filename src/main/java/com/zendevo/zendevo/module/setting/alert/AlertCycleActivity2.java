/*
 * Copies the schedule chosen by alertType off the camera object and shows one switch per weekday,
 * named from the locale's weekday names. On OK it copies the edited days into the camera's own
 * array and writes them. Switching a day sets all 48 bits or none. currentSchedule finds the array
 * for alertType, using motionConfig to pick the motion config of the camera's platform. Every step
 * looks it up again, so it always refers to the camera's current object.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.view.View;
import android.widget.CompoundButton;

import com.ellara.sdk.ipc.AlarmConfig;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.SettingRowsActivity;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The weekly schedule of the camera's motion alarm or of its schedule recording, as the intent's
 * "alertType" says. Each day of the schedule is 48 bits, one per half hour, Monday first; a day is
 * switched on or off as a whole, and a day set only in part keeps its half hours unless switched.
 */
public class AlertCycleActivity2 extends SettingRowsActivity {
    /** Every half hour of a day set. */
    private static final long FULL_DAY = (1L << 48) - 1;
    /**
     * Calendar day constants in schedule order. They index the getWeekdays array, which is laid
     * out by those constants, to name each switch.
     */
    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private final EllaRaMethodImpl api = new EllaRaMethodImpl();
    private Camera camera;
    private AlertType alertType;
    private long[] schedule;

    @Override
    protected int getTitleRes() {
        return R.string.setting_schedule_title;
    }

    @Override
    protected void createRows() {
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        alertType = (AlertType) getIntent().getSerializableExtra("alertType");
        // Without a camera, a type, or a schedule already read, no rows are made and schedule
        // stays null.
        if (camera == null || alertType == null || currentSchedule() == null) {
            hideProgress(R.string.failed_get_device_info);
            return;
        }
        // A copy, so switching days changes nothing on the camera object until OK.
        schedule = currentSchedule().clone();
        String[] names = DateFormatSymbols.getInstance().getWeekdays();
        for (int i = 0; i < DAYS.length; i++) {
            final int day = i;
            // The listener is attached before setChecked, so it runs whenever setChecked changes
            // the switch state; for a full day it just writes the same full day again.
            CompoundButton toggle = addSwitch(R.string.setting_schedule_title, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    schedule[day] = isChecked ? FULL_DAY : 0;
                }
            });
            toggle.setText(names[DAYS[i]]);
            toggle.setChecked(schedule[i] == FULL_DAY);
        }
        addButton(R.string.s_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSchedule();
            }
        });
    }

    private AlarmConfig motionConfig() {
        return isPlatform1(camera) ? camera.getDetectConfig().getMotionDetectConfig1()
                : camera.getDetectConfig().getMotionDetectConfig();
    }

    /** The schedule kept on the camera, or null when the screen that opened this one read none. */
    private long[] currentSchedule() {
        if (alertType == AlertType.SCHEDULE_RECORD) {
            return camera.getScheduleRecordConfig() == null ? null : camera.getScheduleRecordConfig().schedule;
        }
        return camera.getDetectConfig() == null || motionConfig() == null ? null : motionConfig().schedule;
    }

    private void saveSchedule() {
        // Copies in place into the camera's array, because the write sends the camera's config.
        // The saved copy lets the runnable handed to closeOnSave put the old bits back.
        final long[] old = currentSchedule().clone();
        System.arraycopy(schedule, 0, currentSchedule(), 0, schedule.length);
        TaskCallback callback = closeOnSave(new Runnable() {
            @Override
            public void run() {
                System.arraycopy(old, 0, currentSchedule(), 0, old.length);
            }
        });
        showProgress();
        if (alertType == AlertType.SCHEDULE_RECORD) {
            api.getCameraOption24(camera, callback);
        } else {
            writeMotionConfig(api, camera, callback);
        }
    }
}
