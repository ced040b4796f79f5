/*
 * Lets the user pick the alarm recording length of the current camera from 10, 30, 60 or 120
 * seconds. On create it reads the camera's alarm record config with a CGI command, cuts the
 * duration and pre-record values out of the XML reply, and checks the matching radio button. A tap
 * on an option sends a set command that repeats the stored pre-record values alongside the new
 * duration, then closes the screen when the reply arrives. The pre-record fields and the loaded
 * flag are state shared between the read and write paths.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;

public class AlarmRecordingDurationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rb_secs_10)
    RadioButton rb_secs_10;
    @BindView(R.id.rb_secs_30)
    RadioButton rb_secs_30;
    @BindView(R.id.rb_secs_60)
    RadioButton rb_secs_60;
    @BindView(R.id.rb_secs_120)
    RadioButton rb_secs_120;

    private final String logTag = "TriggerIntervalActivity";
    /**
     * Taken from the application's extras in create, and every command on this screen goes to this
     * camera.
     */
    private Camera camera;
    private EllaRaMethodImpl cgiClient;
    /**
     * Pre-record values from the last read, echoed back in each set command so that changing the
     * duration leaves them as they were.
     */
    int preRecordEnabled = 0;
    int preRecordSecs = 0;
    /**
     * Becomes true once a reply is parsed without an exception. Until then a tap re-reads the
     * config instead of writing.
     */
    private boolean recordConfigLoaded = false;

    @Override
    public void create() {
        // The camera and client must be ready before initPage, which immediately issues the read
        // command.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        cgiClient = new EllaRaMethodImpl();
        setContentView(R.layout.alarm_recording_duratio_activity);
        // Binding after setContentView fills the radio button fields before checkDurationOption
        // can use them.
        ButterKnife.bind(this);
        initPage();
    }

    private void initPage() {
        TextView title = (TextView) findViewById(R.id.navigate_title);
        title.setText(R.string.alarm_recording_duration);
        requestRecordConfig(camera, "cmd=getAlarmRecordConfig");
    }

    /**
     * Maps the device's duration to a radio button. Any value other than 10, 30, 60 or 120,
     * including the 0 left when the reply lacks the tag, checks the 10-second option.
     */
    private void checkDurationOption(int duration) {
        switch (duration) {
            case 10:
                rb_secs_10.setChecked(true);
                break;
            case 30:
                rb_secs_30.setChecked(true);
                break;
            case 60:
                rb_secs_60.setChecked(true);
                break;
            case 120:
                rb_secs_120.setChecked(true);
                break;
            default:
                rb_secs_10.setChecked(true);
                break;
        }
    }

    /**
     * Radio taps send the new duration at once, while the back button finishes with a slide-out
     * animation.
     */
    @OnClick({R.id.rb_secs_10, R.id.rb_secs_30, R.id.rb_secs_60, R.id.rb_secs_120, R.id.btn_navigate_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.rb_secs_10:
                setRecordDuration(camera, 10);
                break;
            case R.id.rb_secs_30:
                setRecordDuration(camera, 30);
                break;
            case R.id.rb_secs_60:
                setRecordDuration(camera, 60);
                break;
            case R.id.rb_secs_120:
                setRecordDuration(camera, 120);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress indicator, sends cmd and handles the reply in onProgress. Each callback
     * hides the indicator.
     */
    public void requestRecordConfig(Camera camera, String cmd) {

        showProgress();
        cgiClient.sendCgiCommand(camera, cmd, new TaskCallback() {
            @Override
            public void onStart() {
                hideProgress("");
            }

            @Override
            public void onProgress(Object obj) {
                int duration = 0;
                hideProgress("");
                // Each value is cut out between its opening and closing tag and parsed as an int.
                // For example, a reply containing <alarmRecordSecs>30</alarmRecordSecs> yields 30
                // and checks the 30-second button.
                String xml = obj.toString();
                Logger.error("", "getAlarmRecordConfig" + xml);
                try {
                    if (xml.contains("<alarmRecordSecs>") && xml.contains("</alarmRecordSecs>")) {
                        duration = Integer.parseInt(
                                xml.substring(xml.indexOf("<alarmRecordSecs>") + "<alarmRecordSecs>".length(),
                                        xml.indexOf("</alarmRecordSecs>")));
                    }
                    // An absent tag leaves the previous field value untouched, which is 0 on first
                    // load.
                    if (xml.contains("<isEnablePreRecord>") && xml.contains("</isEnablePreRecord>")) {
                        preRecordEnabled = Integer.parseInt(
                                xml.substring(xml.indexOf("<isEnablePreRecord>") + "<isEnablePreRecord>".length(),
                                        xml.indexOf("</isEnablePreRecord>")));
                    }
                    if (xml.contains("<preRecordSecs>") && xml.contains("</preRecordSecs>")) {
                        preRecordSecs = Integer.parseInt(
                                xml.substring(xml.indexOf("<preRecordSecs>") + "<preRecordSecs>".length(),
                                        xml.indexOf("</preRecordSecs>")));
                    }
                    recordConfigLoaded = true;
                } catch (Exception e) {
                    // A non-numeric value stops parsing at that tag and leaves recordConfigLoaded
                    // false. It then falls through with whatever duration was parsed so far.
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so one button always ends up checked.
                checkDurationOption(duration);
            }

            @Override
            public void onResult(Object obj, int errno) {
                hideProgress("");
            }
        });
    }

    /**
     * 设置报警录像时长，预录参数沿用已读取的值
     */
    public void setRecordDuration(Camera camera, int duration) {
        // The tapped duration is dropped here, so the user must tap again after the config
        // arrives.
        if (!recordConfigLoaded) {
            // 预录参数尚未读取，先重新读取配置
            requestRecordConfig(camera, "cmd=getAlarmRecordConfig");
            return;
        }
        // With preRecordEnabled 1, preRecordSecs 5 and duration 60, this builds
        // cmd=setAlarmRecordConfig&isEnablePreRecord=1&preRecordSecs=5&alarmRecordSecs=60.
        String cmd = "cmd=setAlarmRecordConfig" + "&isEnablePreRecord=" + preRecordEnabled + "&preRecordSecs=" + preRecordSecs
                + "&alarmRecordSecs=" + duration;
        showProgress();
        cgiClient.sendCgiCommand(camera, cmd,
                new TaskCallback() {
                    @Override
                    public void onStart() {
                        hideProgress("");
                    }

                    @Override
                    public void onProgress(Object obj) {
                        hideProgress("");
                        Logger.error("", "setAlarmRecordConfig" + obj.toString());
                        // The screen closes on the first reply whatever its content, and the
                        // device's setting is not read back.
                        AlarmRecordingDurationActivity.this.finish();
                    }

                    @Override
                    public void onResult(Object obj, int errno) {
                        hideProgress("");
                    }
                });
    }

    /**
     * Has no cleanup, and the Unbinder returned by ButterKnife.bind in create is not kept.
     */
    @Override
    public void destroy() {

    }
}
