/*
 * Shows the alarm settings of one base-station channel (sensitivity, schedule, alarm type, record
 * mode and alarm audio) and opens a sub-screen for each. initData reads the channel from the
 * launching intent and the station from the application's shared extras, then sends three
 * asynchronous SDK requests. Each callback parses its reply, stores the result on that channel's
 * BpiInfo and calls the matching refresh method. onResume calls the same refresh methods, so the
 * rows show whatever the model holds at that moment. A click passes station, channel, cached
 * BpiInfo and handle checks, then republishes the station and starts the chosen sub-screen.
 */
package com.zendevo.zendevo.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.annotation.ApiMapping;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.BaseStationCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.common.userwidget.SettingSelectItem;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.RecordMode;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.parser.MotionConfigParser;
import com.ellara.sdk.nvr.MotionDetectConfig1;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

public class BpiAlarmSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to every sub-screen; it holds the channel under the same key this screen reads it
     * from.
     */
    private HashMap<String, Serializable> extras;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.rl_alarm_setting_sensitivity)
    SettingSelectItem mTvAlarmSensitivity;
    @BindView(R.id.rl_alarm_setting_schedule)
    SettingSelectItem mTvSchedule;
    @BindView(R.id.rl_alarm_setting_type)
    SettingSelectItem mTvAlarmType;
    @BindView(R.id.rl_alarm_setting_record_setting)
    SettingSelectItem mTvRecordSetting;
    @BindView(R.id.rl_alarm_setting_audio)
    SettingSelectItem mTvAlamrmAudio;
    private BaseStation station;
    /**
     * Taken once in initData. refreshRecordView and refreshAudioView read this reference, while
     * the fetch callbacks write through station.getBpiInfos()[channel].
     */
    private BpiInfo bpiInfo;
    /**
     * -1 means the intent carried no channel; every fetch, refresh and click path checks for it
     * before indexing getBpiInfos().
     */
    private int channel = -1;
    /**
     * The SDK client shared by the three fetch methods.
     */
    private BaseStationCommands sdkCommand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.bpi_alarm_setting_view);
        // initViews must run first because it binds the rows and creates sdkCommand, and both are
        // used by initData's fetches and their callbacks.
        initViews();
        initData();
    }

    @Override
    public void destroy() {

    }

    private void initViews() {
        // Binds through the generated ViewBinder, which fills the @BindView fields and routes
        // clicks to onClick.
        ButterKnife.bind(this);
        mNavigateTitle.setText(R.string.setting_alarm_settings);
        sdkCommand = new NvrMethodImpl();
    }

    private void initData() {
        Intent intent = getIntent();
        channel = intent.getIntExtra("setting_bpi_channel", -1);
        station = (BaseStation) ZendevoApplication.getInstance().getExtra("global_current_station", false);
        // For example, channel 2 with a station present selects getBpiInfos()[2]. With no station
        // or with channel -1, bpiInfo stays null and every sub-screen click falls through to the
        // error log.
        if (station != null&&channel!=-1) {
            bpiInfo =station.getBpiInfos()[channel];
        }
        extras = new HashMap<>();
        extras.put("setting_bpi_channel", channel);
        // The three requests are sent back to back without waiting; their replies may arrive in
        // any order, and each reply refreshes only its own rows.
        if (station != null && channel != -1) {
            this.fetchMotionConfig(station, channel);
            this.fetchAudioState(station, channel);
            this.fetchRecordMode(station, channel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Renders from the model as it is now. Before a fetch has answered, the motion and record
        // rows are skipped, while the audio row shows whatever status BpiInfo already holds.
        this.refreshMotionViews();
        this.refreshAudioView();
        this.refreshRecordView();
    }

    @Override
    @OnClick({R.id.rl_alarm_setting_record_setting, R.id.rl_alarm_setting_schedule, R.id.rl_alarm_setting_sensitivity,
            R.id.rl_alarm_setting_audio, R.id.rl_alarm_setting_type,
            R.id.btn_navigate_left})
    public void onClick(View v) {
        // Each sub-screen case takes the same steps: it checks station, channel and bpiInfo, stops
        // silently if the station handle is invalid, republishes the station under
        // global_current_station and then starts the target activity with extras.
        switch (v.getId()) {
            case R.id.rl_video_setting_bpi_detail:
                if (station != null && channel != -1&&bpiInfo!=null) {
                    if (isHandleInvalid()) {
                        return;
                    }
                    ZendevoApplication.getInstance().putExtra("global_current_station", station);
                    ActivityNavigator.startActivity(this, ImageQualityActivity.class, false, extras, true);
                } else {
                    Logger.error("", " station is null");
                }
                break;
            case R.id.rl_alarm_setting_sensitivity:
                if (station != null && channel != -1&&bpiInfo!=null) {
                    if (isHandleInvalid()) {
                        return;
                    }
                    ZendevoApplication.getInstance().putExtra("global_current_station", station);
                    ActivityNavigator.startActivity(this, BpiSensitivityActivity.class, false, extras, true);
                } else {
                    Logger.error("", " station is null");
                }
                break;
            case R.id.rl_alarm_setting_schedule:
                if (station != null && channel != -1&&bpiInfo!=null) {
                    if (isHandleInvalid()) {
                        return;
                    }
                    ZendevoApplication.getInstance().putExtra("global_current_station", station);
                    ActivityNavigator.startActivity(this, BpiScheduleActivity.class, false, extras, true);
                } else {
                    Logger.error("", " station is null");
                }
                break;
            case R.id.rl_alarm_setting_type:
                if (station != null && channel != -1&&bpiInfo!=null) {
                    if (isHandleInvalid()) {
                        return;
                    }
                    ZendevoApplication.getInstance().putExtra("global_current_station", station);
                    ActivityNavigator.startActivity(this, AlerTypeActivity.class, false, extras, true);
                } else {
                    Logger.error("", " station is null");
                }
                break;
            case R.id.rl_alarm_setting_record_setting:
            if (station != null && channel != -1&&bpiInfo!=null) {
                if (isHandleInvalid()) {
                    return;
                }
                ZendevoApplication.getInstance().putExtra("global_current_station", station);
                ActivityNavigator.startActivity(this, RecordModeSettingActivity.class, false, extras, true);
            } else {
                Logger.error("", " station is null");
            }
                break;
            case R.id.rl_alarm_setting_audio:
            if (station != null && channel != -1&&bpiInfo!=null) {
                if (isHandleInvalid()) {
                    return;
                }
                ZendevoApplication.getInstance().putExtra("global_current_station", station);
                ActivityNavigator.startActivity(this, BpiRecordAudioSwitchActivity.class, false, extras, true);
            } else {
                Logger.error("", " station is null");
            }
                break;
            case R.id.btn_navigate_left:
                // Back finishes this screen with a slide-right transition;
                // overridePendingTransition must follow finish to apply to this exit.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }

    private boolean isHandleInvalid() {
        // Callers have already checked station for null, so this is reached only with a station
        // present. An invalid handle turns the click into a no-op with no message.
        if (!station.checkHandle()) {
            return true;
        }
        return false;
    }


    /**
     * 获取录像模式
     * @param station  基站信息
     */
    @ApiMapping("getRecordMode")
    public void fetchRecordMode(final BaseStation station,final int channel) {
        // The reply arrives asynchronously in onSuccess. onSuccessCode and onFailure are empty, so
        // on failure the record row keeps its previous text.
        this.sdkCommand.getEleventhOption(station.getSDKHandler(), channel, new SimpleCallback() {

            @Override
            public void onSuccess(Object entity) {
                if (entity != null) {
                    // A fresh RecordMode replaces any earlier one on the channel rather than being
                    // merged with it.
                    RecordMode recordMode = new RecordMode();
                    // The cast assumes the SDK hands over a JSONObject; any other type throws
                    // ClassCastException here.
                    JSONObject jsonObject = (JSONObject) entity;
                    try {
                        // Each field is set only when isNull reports false for its key; otherwise it
                        // keeps the RecordMode default.
                        if (!jsonObject.isNull("duration")) {
                            recordMode.setDuration(jsonObject.getInt("duration"));
                        }
                        if (!jsonObject.isNull("mode")) {
                            recordMode.setMode(jsonObject.getInt("mode"));
                        }
                    } catch (JSONException e) {
                        // If getInt fails, the fields set before the failure are kept, and the
                        // partly filled RecordMode is still stored below.
                        e.printStackTrace();
                    }
                    station.getBpiInfos()[channel].setRecordMode(recordMode);
                    refreshRecordView();
                }
            }

            @Override
            public void onSuccessCode(Object entity, int cmdId) {

            }

            @Override
            public void onFailure(Object entity, int cmdId) {
            }
        });
    }


    public void refreshRecordView() {
        if (bpiInfo != null && bpiInfo.getRecordMode() != null) {
            mTvRecordSetting.setItemValue(getRecordModeText(bpiInfo.getRecordMode().getMode()));
        }
    }

    /**
     * Only mode 0 gets the first text; any other value, for example 1 or 7, gets the second.
     */
    private String getRecordModeText(int mode) {
        String msg = "";
        if (mode == 0) {
            msg = getString(R.string.record_duration_mode_1);
        } else {
            msg = getString(R.string.record_duration_mode_2);
        }
        return msg;
    }


    /**
     * 提示音设置
     */
    @ApiMapping("getAudioEnableState")
    public void fetchAudioState(final BaseStation station,final int channel) {
        this.sdkCommand.getFifthOption(station.getSDKHandler(), channel, new SimpleCallback() {

            @Override
            public void onSuccess(Object entity) {
                if (entity != null) {
                    JSONObject jsonObject = (JSONObject) entity;
                    try {
                        // Only a present isEnable key updates the status; otherwise the stored
                        // value stays and the row is re-rendered with it.
                        if (!jsonObject.isNull("isEnable")) {
                            int value = jsonObject.getInt("isEnable");
                            station.getBpiInfos()[channel].setRecordAudioStatus(value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    refreshAudioView();
                }
            }

            @Override
            public void onSuccessCode(Object entity, int cmdId) {

            }

            @Override
            public void onFailure(Object entity, int cmdId) {
            }
        });
    }

    public void refreshAudioView() {
        if (bpiInfo != null) {
            mTvAlamrmAudio.setItemValue(getAudioStatusText(bpiInfo.getRecordAudioStatus()));
        }
    }

    /**
     * Values other than 0 and 1 give an empty string, which blanks the audio row.
     */
    private String getAudioStatusText(int status) {
        String value = "";
        switch (status) {
            case 0:
                value = getString(R.string.alarm_setting_audio_disable);
                break;
            case 1:
                value = getString(R.string.alarm_setting_audio_enable);
                break;
            default:
                break;
        }
        return value;
    }


    /**
     * 获取相关的灵敏度信息
     */
    @ApiMapping("getAnbaMotion")
    public void fetchMotionConfig(final BaseStation station,final int channel) {
        // The reply's toString is handed to MotionConfigParser. If the parser returns null,
        // refreshMotionViews skips the motion rows.
        this.sdkCommand.getExtraOption(
                station.getSDKHandler(), channel, new SimpleCallback() {

                    @Override
                    public void onSuccess(Object entity) {
                        if (entity != null) {
                            MotionDetectConfig1 detectConfig1 = MotionConfigParser.parse(entity.toString());
                            station.getBpiInfos()[channel].setDetecConfig(detectConfig1);
                            refreshMotionViews();
                        }
                    }

                    @Override
                    public void onSuccessCode(Object entity, int cmdId) {

                    }

                    @Override
                    public void onFailure(Object entity, int cmdId) {
                    }
                });
    }

    public void refreshMotionViews() {
        if (station != null && channel != -1) {
            // Reads through the station rather than the cached bpiInfo field, which this local
            // shadows within the method.
            BpiInfo bpiInfo = station.getBpiInfos()[channel];
            if (bpiInfo.getDetecConfig()!=null){
                MotionDetectConfig1 detectConfig1 = bpiInfo.getDetecConfig();
                if (detectConfig1.sensitivity != null) {
                    // Only the first sensitivity entry is shown, with 0 as low, 1 as medium and 2
                    // as high; any other value leaves the row's text unchanged.
                    switch (detectConfig1.sensitivity[0]) {
                        case 0:
                            mTvAlarmSensitivity.setItemValue(getString(R.string.alarm_setting_low));
                            break;
                        case 1:
                            mTvAlarmSensitivity.setItemValue(getString(R.string.alarm_setting_medium));
                            break;
                        case 2:
                            mTvAlarmSensitivity.setItemValue(getString(R.string.alarm_setting_high));
                            break;
                    }
                }

                if (detectConfig1.schedules != null) {
                    // isEnable is passed as getScheduleText's duration argument.
                    mTvSchedule.setItemValue(getScheduleText(detectConfig1.isEnable, detectConfig1.schedules));
                }

                // Alarm types 0 and 5 each have a label; any other type leaves the row unchanged.
                if (detectConfig1.alarmType == 0) {
                    mTvAlarmType.setItemValue(getString(R.string.alarm_setting_activity_detection));
                } else if (detectConfig1.alarmType == 5) {
                    mTvAlarmType.setItemValue(getString(R.string.alarm_setting_human_detection));
                }
            }

        }
    }

    private String getScheduleText(int duration, long[] schedule) {
        // A zero flag shows closed whatever the schedule holds.
        if (duration == 0) {
            return getString(R.string.schedule_close);
        }
        long sum = 0;
        // Sums every day's entry; the label is picked from this sum alone, so it doesn't reflect
        // which bits are set.
        for (long d : schedule) {
            sum = sum + d;
        }
        // 1970324836974585 == 7 * (2^48 - 1): all 48 bits set on each of the 7 days
        if (sum == 1970324836974585L) {
            return getString(R.string.full_time_mode);
        } else {
            // Example: all entries zero give sum 0 and fall through to closed. A positive sum
            // below the full value shows the scheduled-mode text. A sum above the full value, or a
            // negative one, also falls through to closed.
            if (sum < 1970324836974585L && sum > 0) {
                return getString(R.string.schedule_mode);
            }
        }
        return getString(R.string.schedule_close);
    }
}
