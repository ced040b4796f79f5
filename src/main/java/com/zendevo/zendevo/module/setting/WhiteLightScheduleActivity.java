/*
 * Lets the user choose a light mode for the current camera with a radio group and, in schedule
 * mode, edit three start/end time segments. A mode change goes straight to WhiteLightPresenter.
 * The schedule is loaded on every resume and shown by showScheduleConfig, which also refreshes the
 * working hour/minute arrays and a backup in savedScheduleConfig. Tapping a time opens one shared
 * popup with hour and minute wheels; editingSlot records which of the six times is open, and
 * setTimeSlot writes the picked value to both the label and the arrays. Saving validates the label
 * texts, copies the arrays into scheduleConfig and sends it; results come back through the
 * WhiteLightScheduleView callbacks.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.userwidget.pickview.NumericWheelAdapter;
import com.zendevo.zendevo.common.userwidget.pickview.OnWheelChangedListener;
import com.zendevo.zendevo.common.userwidget.pickview.WheelView;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EWhiteLightMode;
import com.zendevo.zendevo.module.setting.presenter.WhiteLightPresenter;
import com.zendevo.zendevo.module.setting.view.WhiteLightScheduleView;
import com.ellara.sdk.ipc.ScheduleInfraledConfig;

/**
 * 全彩灯模式设置
 */
public class WhiteLightScheduleActivity extends BaseActivity implements View.OnClickListener, WhiteLightScheduleView {

    private final String logTag = "WhiteLightScheduleActivity";

    @BindView(R.id.ly_navigate_save) View ly_navigate_save;
    @BindView(R.id.night_vision_start_time_1) TextView night_vision_start_time_1;
    @BindView(R.id.night_vision_start_time_2) TextView night_vision_start_time_2;
    @BindView(R.id.night_vision_start_time_3) TextView night_vision_start_time_3;
    @BindView(R.id.night_vision_end_time_1) TextView night_vision_end_time_1;
    @BindView(R.id.night_vision_end_time_2) TextView night_vision_end_time_2;
    @BindView(R.id.night_vision_end_time_3) TextView night_vision_end_time_3;
    @BindView(R.id.rg_night_vision_status) RadioGroup rg_night_vision_status;
    @BindView(R.id.rb_night_vision_auto) RadioButton rb_night_vision_auto;
    @BindView(R.id.rb_night_vision_on) RadioButton rb_night_vision_on;
    @BindView(R.id.rb_night_vision_off) RadioButton rb_night_vision_off;
    @BindView(R.id.rb_night_vision_schedule) RadioButton rb_night_vision_schedule;
    @BindView(R.id.ll_night_vision_schedule) LinearLayout ll_night_vision_schedule;

    /**
     * Resource id of the radio button for the camera's known mode. It is set from the intent or by
     * onModeLoaded, and restoreCheckedRadio re-checks it.
     */
    private int checkedRadioId; //选中的RadioButton
    /**
     * Replaced by whatever onScheduleLoaded receives, so it can become null. Validation and saving
     * both refuse to run in that case.
     */
    private ScheduleInfraledConfig scheduleConfig = new ScheduleInfraledConfig(); //当前摄像机的日程信息
    /**
     * Backup refreshed by every showScheduleConfig call that gets past its checks.
     * onScheduleSetFailed shows it again.
     */
    private ScheduleInfraledConfig savedScheduleConfig = new ScheduleInfraledConfig();
    private Camera camera;

    /**
     * Working copy of the three segments, indexed 0–2 by segment. showScheduleConfig fills it from
     * the device, setTimeSlot edits it, and saveSchedule copies it into scheduleConfig.
     */
    private int[] startHours = new int[3];
    public int[] startMinutes = new int[3], endHours = new int[3], endMinutes = new int[3];
    /**
     * Odd values are end times, and the value divided by 2 is the array index. For example, slot 3
     * edits endHours[1] and endMinutes[1].
     */
    private int editingSlot = 0; // 0-5 依次为第1段开始、第1段结束、第2段开始、第2段结束、第3段开始、第3段结束
    private LayoutInflater layoutInflater;
    // 自定义控件
    private WheelView hourWheel, minuteWheel;
    /**
     * One picker popup is reused for all six times. Its wheels are preloaded before each showing.
     */
    public PopupWindow popupWindow;
    // 自定义布局
    public View popupView;
    private WhiteLightPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.white_light_setting);
        ButterKnife.bind(this);
        // The contains check keeps the activity from being added to the shared stack twice.
        // destroy removes it again.
        if (!AppGlobals.activityStack.contains(this)) {
            AppGlobals.activityStack.add(this);
        }
        initViews();
    }

    private void initViews() {
        // The presenter reports its results back through this activity's WhiteLightScheduleView
        // methods.
        presenter = new WhiteLightPresenter();
        presenter.setView(this);
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);

        //标题
        TextView titleView = (TextView) findViewById(R.id.navigate_title);
        titleView.setText(getResources().getString(R.string.white_light_settings));

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.alert_cycle_schedule, null, true);

        //设置弹出窗口大小
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        // The popup fills the screen and is focusable (the last constructor argument), so it takes
        // input while open. Touches outside it dismiss it.
        popupWindow.setAnimationStyle(R.style.animFade);
        popupWindow.setOutsideTouchable(true);

        //设置确定和取消按钮监听供弹出窗口使用
        popupView.findViewById(R.id.btn_plan_day_cancel).setOnClickListener(this);
        // OK and Cancel live in the popup layout, not the activity layout. They are therefore
        // wired to onClick here by hand rather than through @OnClick.
        popupView.findViewById(R.id.btn_plan_day_ok).setOnClickListener(this);

        //小时
        hourWheel = (WheelView) popupView.findViewById(R.id.wv_hour);
        // The hour range starts at 0 in steps of 1, and onClick and the OK handler use the wheel's
        // item index directly as the hour.
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23, 1));
        hourWheel.setLabel(""); // 添加文字
        hourWheel.setCyclic(false);

        //分钟
        minuteWheel = (WheelView) popupView.findViewById(R.id.wv_mins);
        // Minutes 0–59 are shown with two digits, so 5 appears as 05. As with hours, the item
        // index is used as the minute value.
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, 1, "%02d"));
        minuteWheel.setLabel(""); // 添加文字
        minuteWheel.setCyclic(false);

        // Any change of either wheel installs a fresh 0–59 minute adapter.
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, 1, "%02d"));
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, 1, "%02d"));
            }
        });

        //设置显示
        Bundle bundle = getIntent().getExtras();
        // The extra night_vision_switch must hold the id of one of the four radio buttons, because
        // that id is looked up and checked directly. This check happens before the group listener
        // is attached below, so the initial selection sends no mode to the presenter.
        if (bundle != null) {
            int type = bundle.getInt("night_vision_switch");
            checkedRadioId = type;
            RadioButton radioButton = (RadioButton) findViewById(type);
            radioButton.setChecked(true);
            // The schedule rows and the save button are visible only in schedule mode.
            if (type == R.id.rb_night_vision_schedule) {
                ll_night_vision_schedule.setVisibility(View.VISIBLE);
                ly_navigate_save.setVisibility(View.VISIBLE);
            } else {
                ll_night_vision_schedule.setVisibility(View.GONE);
                ly_navigate_save.setVisibility(View.GONE);
            }
        }

        // Each selection sends a mode to the presenter at once: auto sends (0, false), on (1,
        // true), off (1, false) and schedule (2, false). The progress indicator shown first is
        // hidden again in onModeLoaded and restoreCheckedRadio.
        rg_night_vision_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                showProgress();
                switch (i) {
                    case R.id.rb_night_vision_auto:
                        presenter.setWhiteLightConfig(camera, 0, false);
                        break;
                    case R.id.rb_night_vision_on:
                        presenter.setWhiteLightConfig(camera, 1, true);
                        break;
                    case R.id.rb_night_vision_off:
                        presenter.setWhiteLightConfig(camera, 1, false);
                        break;
                    case R.id.rb_night_vision_schedule:
                        presenter.setWhiteLightConfig(camera, 2, false);

                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The schedule is reloaded each time the screen returns to the foreground.
        presenter.getScheduleConfig(camera);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @OnClick({R.id.btn_navigate_left, R.id.ly_navigate_save, R.id.night_vision_start_1, R.id.night_vision_end_1,
            R.id.night_vision_start_2, R.id.night_vision_end_2, R.id.night_vision_start_3, R.id.night_vision_end_3})
    @Override
    public void onClick(View v) {
        // Handles both the ids bound through ButterKnife and the popup's OK and Cancel ids, which
        // initViews registered with this same listener.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                // overridePendingTransition is called right after finish so that the slide-out
                // animation applies to this closing.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_plan_day_cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_plan_day_ok:
                // Applies the wheels to whichever time the last tap selected through editingSlot.
                // For example, after tapping the second end time and picking 7 and 45, endHours[1]
                // becomes 7, endMinutes[1] becomes 45 and the label reads 07:45.
                setTimeSlot(hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ly_navigate_save:
                // Nothing is sent unless the label times pass validation. Each failed check shows
                // its own message.
                if (validateSchedule()) {
                    showProgress();
                    saveSchedule();
                }
                break;

            // Each time tap records its slot, preloads the wheels from the working arrays and
            // opens the popup centred. The wheels therefore start at the stored time, not at the
            // last value picked.
            case R.id.night_vision_end_1:
                editingSlot = 1;
                if (startHours != null && startMinutes != null) {
                    hourWheel.setCurrentItem(endHours[0]);
                    minuteWheel.setCurrentItem(endMinutes[0]);
                }
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                break;
            case R.id.night_vision_end_2:
                editingSlot = 3;
                if (startHours != null && startMinutes != null) {
                    hourWheel.setCurrentItem(endHours[1]);
                    minuteWheel.setCurrentItem(endMinutes[1]);
                }
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                break;
            case R.id.night_vision_end_3:
                editingSlot = 5;
                if (startHours != null && startMinutes != null) {
                    hourWheel.setCurrentItem(endHours[2]);
                    minuteWheel.setCurrentItem(endMinutes[2]);
                }
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                break;
            case R.id.night_vision_start_1:
                editingSlot = 0;
                // 设置当前的滑轮为当前的时间
                if (startHours != null && startMinutes != null) {
                    hourWheel.setCurrentItem(startHours[0]);
                    minuteWheel.setCurrentItem(startMinutes[0]);
                }

                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                break;
            case R.id.night_vision_start_2:
                editingSlot = 2;
                if (startHours != null && startMinutes != null) {
                    hourWheel.setCurrentItem(startHours[1]);
                    minuteWheel.setCurrentItem(startMinutes[1]);
                }
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                break;
            case R.id.night_vision_start_3:
                editingSlot = 4;
                if (startHours != null && startMinutes != null) {
                    hourWheel.setCurrentItem(startHours[2]);
                    minuteWheel.setCurrentItem(startMinutes[2]);
                }
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * 设置时间并更新日程item显示
     *
     * @param hour
     * @param min
     */
    private void setTimeSlot(int hour, int min) {
        // The label and the arrays are updated together, so the text that validateSchedule checks
        // matches the arrays that saveSchedule sends. An editingSlot outside 0–5 changes nothing.
        String time = formatTwoDigits(hour) + ":" + formatTwoDigits(min);
        switch (editingSlot) {
            case 0:
                night_vision_start_time_1.setText(time);
                startHours[0] = hour;
                startMinutes[0] = min;
                break;
            case 1:
                night_vision_end_time_1.setText(time);
                endHours[0] = hour;
                endMinutes[0] = min;
                break;
            case 2:
                night_vision_start_time_2.setText(time);
                startHours[1] = hour;
                startMinutes[1] = min;
                break;
            case 3:
                night_vision_end_time_2.setText(time);
                endHours[1] = hour;
                endMinutes[1] = min;
                break;
            case 4:
                night_vision_start_time_3.setText(time);
                startHours[2] = hour;
                startMinutes[2] = min;
                break;
            case 5:
                night_vision_end_time_3.setText(time);
                endHours[2] = hour;
                endMinutes[2] = min;
                break;
        }
    }

    /**
     * 验证日程时间
     *
     * @return
     */
    private boolean validateSchedule() {
        if (scheduleConfig != null) {
            // Times are read back from the labels, not from the arrays, and parseTime turns them
            // into HHMM integers. For example, 22:05 becomes 2205, so plain integer comparison
            // orders times within one day.
            int startTime1 = parseTime(night_vision_start_time_1.getText().toString());
            int endTime1 = parseTime(night_vision_end_time_1.getText().toString());
            int startTime2 = parseTime(night_vision_start_time_2.getText().toString());
            int endTime2 = parseTime(night_vision_end_time_2.getText().toString());
            int startTime3 = parseTime(night_vision_start_time_3.getText().toString());
            int endTime3 = parseTime(night_vision_end_time_3.getText().toString());

            // A segment whose start parses to 0 (00:00 or an empty label) skips this order check.
            // Otherwise the start must be strictly earlier than the end, so 08:00–08:00 fails.
            if (startTime1 >= endTime1 && startTime1 > 0) {
                //第一段开始时间不能晚于结束时间
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.night_vision_setting_time_validate_1);
                }
                return false;
            }

            if (startTime2 >= endTime2 && startTime2 > 0) {
                //第二段开始时间不能晚于结束时间
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.night_vision_setting_time_validate_2);
                }
                return false;
            }

            if (startTime3 >= endTime3 && startTime3 > 0) {
                //第三段开始时间不能晚于结束时间
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.night_vision_setting_time_validate_3);
                }
                return false;
            }

            // Two segments overlap when each starts before the other ends. For example,
            // 08:00–10:00 and 09:00–11:00 give 800 < 1100 and 1000 > 900, so they fail;
            // 08:00–10:00 and 10:00–12:00 pass because 1000 > 1000 is false.
            if (startTime1 < endTime2 && endTime1 > startTime2) {
                //时间段不能重叠
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.night_vision_setting_time_overlap);
                }
                return false;
            }

            if (startTime2 < endTime3 && endTime2 > startTime3) {
                //时间段不能重叠
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.night_vision_setting_time_overlap);
                }
                return false;
            }

            if (startTime1 < endTime3 && endTime1 > startTime3) {
                //时间段不能重叠
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.night_vision_setting_time_overlap);
                }
                return false;
            }
            return true;
        }
        // Reached only when scheduleConfig is null, which is reported as a setting failure.
        if (popwindow != null) {
            popwindow.show(ly_include, R.string.set_fail);
        }
        return false;
    }

    /**
     * 保存日程设置
     */
    private void saveSchedule() {
        if (scheduleConfig != null) {
            if (startHours != null) {
                // Each clone gives scheduleConfig its own array, so later picker edits do not
                // change the config that was sent. A missing working array stops the save with a
                // failure message.
                scheduleConfig.startHour = startHours.clone();
            } else {
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.set_fail);
                }
                return;
            }
            if (startMinutes != null) {
                scheduleConfig.startMin = startMinutes.clone();
            } else {
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.set_fail);
                }
                return;
            }
            if (endHours != null) {
                scheduleConfig.endHour = endHours.clone();
            } else {
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.set_fail);
                }
                return;
            }
            if (endMinutes != null) {
                scheduleConfig.endMin = endMinutes.clone();
            } else {
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.set_fail);
                }
                return;
            }
            showProgress();
            // The progress indicator is hidden again in onScheduleSetSuccess and
            // onScheduleSetFailed.
            presenter.setScheduleConfig(camera, scheduleConfig);
        } else {
            if (popwindow != null) {
                popwindow.show(ly_include, R.string.set_fail);
            }
        }
    }

    @Override
    public void onScheduleLoaded(ScheduleInfraledConfig config) {
        hideProgress(0);
        // The loaded config replaces the working one even when it is null. In that case nothing is
        // redrawn, and later saves are refused.
        scheduleConfig = config;
        if (scheduleConfig != null) {
            //设置设备日程信息到界面
            showScheduleConfig(scheduleConfig);
        }
    }

    @Override
    public void onScheduleLoadFailed() {
        hideProgress(0);
        // After a failed load, the current scheduleConfig is redrawn. showScheduleConfig ignores
        // it unless all four of its arrays are present.
        showScheduleConfig(scheduleConfig);
        if (popwindow != null) {
            popwindow.show(ly_include, R.string.failed_get_device_info);
        }
    }

    @Override
    public void onScheduleSetSuccess() {
        hideProgress(0);
        if (popwindow != null) {
            popwindow.show(ly_include, R.string.sd_playback_set_sdcard_succ_title);
        }
        // 显示保存后的日程
        if (scheduleConfig != null) {
            // The screen closes after a successful save only when scheduleConfig is non-null;
            // otherwise it stays open.
            showScheduleConfig(scheduleConfig);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    @Override
    public void onScheduleSetFailed() {
        hideProgress(0);
        if (popwindow != null) {
            popwindow.show(ly_include, R.string.set_fail);
        }
        if (savedScheduleConfig != null) {
            // Puts the labels and working arrays back to the last schedule shown, undoing the
            // user's unsaved edits.
            showScheduleConfig(savedScheduleConfig);
        }
    }

    @Override
    public void onModeLoaded(EWhiteLightMode mode) {
        hideProgress("");
        // Maps the device mode to a radio button id. A mode that is none of these four cases
        // leaves checkedRadioId as it was.
        switch (mode) {
            case AUTO:
                checkedRadioId = R.id.rb_night_vision_auto;
                break;
            case OPEN:
                checkedRadioId = R.id.rb_night_vision_on;
                break;
            case CLOSE:
                checkedRadioId = R.id.rb_night_vision_off;
                break;
            case SCHEDULE:
                checkedRadioId = R.id.rb_night_vision_schedule;
                break;
        }
        RadioButton radioButton = (RadioButton) findViewById(checkedRadioId);
        radioButton.setChecked(true);
        // Applies the same visibility rule as initViews: schedule rows and the save button appear
        // only in schedule mode.
        if (checkedRadioId == R.id.rb_night_vision_schedule) {
            ll_night_vision_schedule.setVisibility(View.VISIBLE);
            ly_navigate_save.setVisibility(View.VISIBLE);
        } else {
            ll_night_vision_schedule.setVisibility(View.GONE);
            ly_navigate_save.setVisibility(View.GONE);
        }
    }

    @Override
    public void restoreCheckedRadio() {
        hideProgress("");
        // Re-checks the button for the last known mode, moving the group back from the user's
        // choice.
        RadioButton radioButton = (RadioButton) findViewById(checkedRadioId);
        radioButton.setChecked(true);
    }

    /**
     * 显示配置信息
     *
     * @param config 日程信息
     */
    private void showScheduleConfig(ScheduleInfraledConfig config) {

        // All four arrays are required, and each must hold at least three entries because indexes
        // 0–2 are read below.
        if (config == null || config.startHour == null || config.startMin == null || config.endHour == null || config.endMin == null) {
            return;
        }

        Logger.debug(logTag, "nightConfig.startHour[0]--------->" + config.startHour[0] + "");
        // When the first start hour is -1, the labels, the working arrays and the backup all stay
        // as they were.
        if (config.startHour[0] == -1) {
            // 第一段开始小时为 -1 时不更新界面
            return;
        }
        // Labels use the HH:MM form through formatTwoDigits, so hour 7 and minute 5 show as 07:05.
        night_vision_start_time_1.setText(formatTwoDigits(config.startHour[0]) + ":" + formatTwoDigits(config.startMin[0]));
        night_vision_end_time_1.setText(formatTwoDigits(config.endHour[0]) + ":" + formatTwoDigits(config.endMin[0]));
        night_vision_start_time_2.setText(formatTwoDigits(config.startHour[1]) + ":" + formatTwoDigits(config.startMin[1]));
        night_vision_end_time_2.setText(formatTwoDigits(config.endHour[1]) + ":" + formatTwoDigits(config.endMin[1]));

        night_vision_start_time_3.setText(formatTwoDigits(config.startHour[2]) + ":" + formatTwoDigits(config.startMin[2]));
        night_vision_end_time_3.setText(formatTwoDigits(config.endHour[2]) + ":" + formatTwoDigits(config.endMin[2]));

        // 获得日程
        startHours = config.startHour.clone();
        startMinutes = config.startMin.clone();
        endHours = config.endHour.clone();
        endMinutes = config.endMin.clone();
        // 保存一份日程(当保存日程设置失败后进行恢复)
        savedScheduleConfig.startHour = config.startHour.clone();
        // These are copies, not references, so later picker edits change neither the device config
        // nor this backup.
        savedScheduleConfig.startMin = config.startMin.clone();
        savedScheduleConfig.endHour = config.endHour.clone();
        savedScheduleConfig.endMin = config.endMin.clone();

    }


    /**
     * 使得小于10的整数被格式化为两位数的字符串,如01、02
     *
     * @param n
     * @return
     */
    private String formatTwoDigits(int n) {
        // Pads only single-character results, so 7 gives 07 and 12 stays 12. -1 is two characters
        // long and stays -1.
        String ret = String.valueOf(n);
        if (ret.length() == 1) {
            ret = "0" + n;
        }
        return ret;
    }

    /**
     * Removes the first colon and parses the rest, so 07:30 becomes 0730 and then 730. An empty or
     * null string gives 0. Any other text must contain a colon and otherwise only digits, or
     * substring or parseInt throws.
     */
    public Integer parseTime(String timeStr) {
        if (!TextUtils.isEmpty(timeStr)) {
            int i = timeStr.indexOf(":");
            String newTime = timeStr.substring(0, i) + timeStr.substring(i + 1);
            Integer time = Integer.parseInt(newTime);
            return time;
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Detaches this view from the presenter before the activity is torn down.
        presenter.clearView();
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Undoes the registration made in create.
        AppGlobals.activityStack.remove(this);
    }
}
