/*
 * Shows and edits a camera's scheduled-recording settings: whether scheduled recording is on,
 * whether audio is recorded, what happens when storage fills, and a link to edit the schedule
 * itself. The camera comes from the application's extras in create. Each onResume fetches the
 * record status and paints the toggles, the settings panel and the warning from the camera's
 * ScheduleRecordConfig. A toggle click writes its new value into that same config object and sends
 * the camera through cameraApi. If the call fails, the failure callbacks flip the toggle back and
 * write the reverted value, so the view and the config stay in step.
 */
package com.zendevo.zendevo.module.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.VariableToggleButton;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.alert.AlertCycleActivity2;
import com.zendevo.zendevo.module.setting.alert.AlertType;
import com.zendevo.zendevo.util.CommonUtils;
import com.ellara.sdk.ipc.ScheduleRecordConfig;

public class ScheduleRecordingActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = ScheduleRecordingActivity.class.getSimpleName();
    @BindView(R.id.tb_record_full_strategy)
    VariableToggleButton tb_record_full_strategy;
    @BindView(R.id.tb_voice_recording)
    VariableToggleButton tb_voice_recording;
    @BindView(R.id.tb_schedule_record_enable)
    ToggleButton tb_schedule_record_enable;
    @BindView(R.id.ll_schedule_record_setting)
    View ll_schedule_record_setting;
    @BindView(R.id.tv_schedule_time)
    TextView tv_schedule_time;

    @BindView(R.id.ly_motion_alarm_warning)
    View ly_motion_alarm_warning;
    /**
     * Created in initView, so it is null until create has run, and every update and load method
     * uses it.
     */
    CameraCommands cameraApi;
    private Camera camera;

    @Override
    public void create() {
        // Read once here; the schedule row puts the same object back under this key before opening
        // the schedule editor, so both screens work on one Camera.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        setContentView(R.layout.schedule_recording_view);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void destroy() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in create, refreshes the schedule text and the
        // warning after the user returns from the schedule editor.
        loadScheduleConfig();
    }

    private void initView() {
        cameraApi = new EllaRaMethodImpl();
        ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.recording_schedule));
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // For toggle ids, isChecked() read here is already the state after the click, and that is
        // the value the update sends.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tb_record_full_strategy: {
                // A checked full-strategy toggle becomes spaceFullMode 0 inside
                // updateSpaceFullStrategy.
                updateSpaceFullStrategy(tb_record_full_strategy.isChecked());
                break;
            }
            case R.id.tb_voice_recording:
                updateAudioRecording(tb_voice_recording.isChecked());
                break;
            case R.id.rl_schedule:
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                Intent intent = new Intent(this, AlertCycleActivity2.class);
                intent.putExtra("alertType", AlertType.SCHEDULE_RECORD);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.tb_schedule_record_enable:
                updateScheduleEnable(tb_schedule_record_enable.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * With no loaded config there is nothing to change, so the user only sees set_fail. The config
     * is edited in place, and the callbacks decide its final value: onProgress keeps it, while
     * onStart and onResult flip the toggle back and recompute the field. For example, checking the
     * toggle sets isEnableAudio to 1; if onResult then fires, the toggle returns to unchecked and
     * isEnableAudio to 0.
     */
    private void updateAudioRecording(boolean isEnable) {
        ScheduleRecordConfig scheduleRecordConfig = camera.getScheduleRecordConfig();
        if (scheduleRecordConfig != null) {
            showProgress();
            // The config object on the camera is changed before the save. getCameraOption24
            // receives the camera, not a separate copy of the value.
            camera.getScheduleRecordConfig().isEnableAudio = isEnable ? 1 : 0;
            cameraApi.getCameraOption24(camera, new TaskCallback() {
                @Override
                public void onProgress(Object result) {
                    hideProgress("");
                }

                @Override
                public void onStart() {
                    // Computing the field from the reverted toggle, rather than storing the old
                    // value, keeps the field equal to what the user sees.
                    tb_voice_recording.setChecked(!tb_voice_recording.isChecked());
                    camera.getScheduleRecordConfig().isEnableAudio = tb_voice_recording.isChecked() ? 1 : 0;
                    hideProgress("");
                }

                @Override
                public void onResult(Object error_code, int taskFlag) {
                    tb_voice_recording.setChecked(!tb_voice_recording.isChecked());
                    camera.getScheduleRecordConfig().isEnableAudio = tb_voice_recording.isChecked() ? 1 : 0;
                    hideProgress("");
                }
            });
        } else {
            if (popwindow != null) {
                popwindow.show(ly_include, R.string.set_fail);
            }
        }
    }

    /**
     * Follows the same pattern as updateAudioRecording, but the mapping is inverted: checked gives
     * spaceFullMode 0 and unchecked gives 1. This matches updateScheduleUi, which checks the
     * toggle only when spaceFullMode is 0.
     */
    private void updateSpaceFullStrategy(boolean isEnable) {
        ScheduleRecordConfig scheduleRecordConfig = camera.getScheduleRecordConfig();
        if (scheduleRecordConfig != null) {
            showProgress();
            camera.getScheduleRecordConfig().spaceFullMode = isEnable ? 0 : 1;
            cameraApi.getCameraOption24(camera, new TaskCallback() {
                @Override
                public void onProgress(Object result) {
                    hideProgress("");
                }

                @Override
                public void onStart() {
                    tb_record_full_strategy.setChecked(!tb_record_full_strategy.isChecked());
                    camera.getScheduleRecordConfig().spaceFullMode = tb_record_full_strategy.isChecked() ? 0 : 1;
                    hideProgress("");
                }

                @Override
                public void onResult(Object error_code, int taskFlag) {
                    tb_record_full_strategy.setChecked(!tb_record_full_strategy.isChecked());
                    camera.getScheduleRecordConfig().spaceFullMode = tb_record_full_strategy.isChecked() ? 0 : 1;
                    hideProgress("");
                }
            });
        } else {
            if (popwindow != null) {
                popwindow.show(ly_include, R.string.set_fail);
            }
        }
    }

    /**
     * Unlike the other two updaters, a missing camera or config returns with no message and
     * without showing progress.
     */
    private void updateScheduleEnable(boolean isEnable) {
        if (null == camera || camera.getScheduleRecordConfig() == null) {
            return;
        }
        showProgress();
        camera.getScheduleRecordConfig().isEnable = isEnable ? 1 : 0;
        cameraApi.getCameraOption24(camera, new TaskCallback() {
            // On success the panel and the warning are repainted, because switching scheduled
            // recording on or off shows or hides the settings panel and can change whether the
            // warning applies.
            @Override
            public void onProgress(Object result) {
                updateScheduleUi(camera.getScheduleRecordConfig());
                updateMotionAlarmWarning(camera.getScheduleRecordConfig());
                hideProgress("");
            }

            @Override
            public void onStart() {
                tb_schedule_record_enable.setChecked(!tb_schedule_record_enable.isChecked());
                camera.getScheduleRecordConfig().isEnable = tb_schedule_record_enable.isChecked() ? 1 : 0;
                hideProgress("");
            }

            @Override
            public void onResult(Object error_code, int taskFlag) {
                tb_schedule_record_enable.setChecked(!tb_schedule_record_enable.isChecked());
                camera.getScheduleRecordConfig().isEnable = tb_schedule_record_enable.isChecked() ? 1 : 0;
                hideProgress("");
            }
        });
    }

    /**
     * With no camera, the screen keeps its layout defaults. On success the config is read back
     * from the camera object, not from result, so the UI shows whatever getRecordStatus left on
     * camera. onStart and onResult both report failed_get_device_info.
     */
    private void loadScheduleConfig() {
        if (camera == null) {
            return;
        }
        showProgress();
        cameraApi.getRecordStatus(camera, new TaskCallback() {
            @Override
            public void onProgress(Object result) {
                ScheduleRecordConfig recordConfig = camera.getScheduleRecordConfig();
                updateScheduleUi(recordConfig);
                updateMotionAlarmWarning(recordConfig);
                hideProgress("");
            }

            @Override
            public void onStart() {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.failed_get_device_info);
                }
            }

            @Override
            public void onResult(Object error_code, int taskFlag) {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.failed_get_device_info);
                }
            }
        });
    }

    /**
     * A null config leaves every toggle as it is. The schedule text is set only while recording is
     * enabled; when disabled the panel is hidden and keeps its old text. Audio is checked only
     * when isEnableAudio is exactly 1, so any other value reads as off.
     */
    private void updateScheduleUi(ScheduleRecordConfig scheduleRecordConfig) {
        if (null == scheduleRecordConfig) {
            return;
        }
        if (scheduleRecordConfig.isEnable == 1) {
            tb_schedule_record_enable.setChecked(true);
            ll_schedule_record_setting.setVisibility(View.VISIBLE);
            tv_schedule_time.setText(CommonUtils.getScheduleDescription(this, scheduleRecordConfig.schedule));
        } else {
            tb_schedule_record_enable.setChecked(false);
            ll_schedule_record_setting.setVisibility(View.GONE);
        }
        tb_voice_recording.setChecked(1 == scheduleRecordConfig.isEnableAudio);
        tb_record_full_strategy.setChecked(scheduleRecordConfig.spaceFullMode == 0);
    }

    // Warns when recording is enabled but no schedule time is set
    private void updateMotionAlarmWarning(ScheduleRecordConfig scheduleRecordConfig) {
        // The test compares the rendered description with the schedule_close string, so it depends
        // on getScheduleDescription returning exactly that text. The schedule comes from camera's
        // config and isEnable from the parameter, and every caller passes camera's config, so both
        // read one object.
        String des = CommonUtils.getScheduleDescription(this, camera.getScheduleRecordConfig().schedule);
        if (des.equals(getResources().getString(R.string.schedule_close)) && scheduleRecordConfig.isEnable == 1) {
            ly_motion_alarm_warning.setVisibility(View.VISIBLE);
        } else {
            ly_motion_alarm_warning.setVisibility(View.GONE);
        }
    }
}
