/*
 * Shows a night-light settings screen whose three radio buttons reflect a value read from the
 * current camera. create takes the camera from the application's global extras, creates the
 * command sender, inflates the layout and binds the views before initView runs. initView sends
 * getAlarmRecordConfig, and the callback's onProgress parses tagged numbers out of the reply text.
 * It then checks a button through selectVisionMode. The back button finishes the screen with a
 * slide transition.
 */
package com.zendevo.zendevo.module.doorbell;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class RingbellNightLightActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "NightLightActivity";

    @BindView(R.id.rg_vision_status)
    RadioGroup rg_vision_status;
    @BindView(R.id.rb_vision_auto)
    RadioButton rb_vision_auto;
    @BindView(R.id.rb_vision_on)
    RadioButton rb_vision_on;
    @BindView(R.id.rb_vision_off)
    RadioButton rb_vision_off;

    /**
     * Filled from the isEnablePreRecord and preRecordSecs tags of the reply; each keeps 0 when its
     * tag is absent.
     */
    int preRecordEnable = 0;
    int preRecordSecs = 0;
    private EllaRaMethodImpl commandSender;
    private Camera camera;

    @Override
    public void create() {
        // The extra may hold no camera; the value is passed as it is to sendCgiCommand.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        commandSender = new EllaRaMethodImpl();

        setContentView(R.layout.ringbell_night_light_activity);
        ButterKnife.bind(this);
        initView();
    }


    private void initView(){
        TextView title = (TextView) findViewById(R.id.navigate_title);
        title.setText(R.string.night_light);
        // The reply to this request, parsed in sendCommand's onProgress, decides which button
        // starts checked.
        sendCommand(camera, "cmd=getAlarmRecordConfig");

        rg_vision_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                showProgress();
                switch (i) {
                    default:
                        break;
                }
                hideProgress("");
            }
        });
    }

    /**
     * Maps the alarmRecordSecs value to a button: 10 checks auto, 30 checks on and 60 checks off.
     * Any other value, including the 0 left when the tag is missing, leaves the current check
     * alone. Checking a button also fires the group's checked-change listener.
     */
    private void selectVisionMode(int mode) {
        switch (mode) {
            case 10:
                rb_vision_auto.setChecked( true);
                break;
            case 30:
                rb_vision_on.setChecked( true);
                break;
            case 60:
                rb_vision_off.setChecked( true);
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        // Only the back button is handled. overridePendingTransition follows finish so the closing
        // screen slides out to the right.
        if (id == R.id.btn_navigate_left) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * Shows progress, then hands the CGI command string to the sender; each of the three callbacks
     * hides progress again.
     */
    public void sendCommand(Camera camera, String commandParams) {
        showProgress();
        commandSender.sendCgiCommand(camera, commandParams, new TaskCallback() {
            @Override
            public void onResult(Object result, int groupId) {
                hideProgress("");
            }

            @Override
            public void onStart() {
                hideProgress("");
            }

            @Override
            public void onProgress(Object result) {
                hideProgress("");
                // Values are pulled by plain text search: the first start tag and the first end
                // tag bound the number. For example, "<alarmRecordSecs>30</alarmRecordSecs>" gives
                // index 0 + 17 = 17 and the end tag at 19, so the substring "30" makes
                // alarmRecordSecs 30.
                String msg = result.toString();
                Logger.error("","getAlarmRecordConfig"+msg);
                int alarmRecordSecs = 0;
                // A non-numeric value, or an end tag placed before its start tag, throws inside
                // the try. Fields parsed before the failure keep their new values, and later ones
                // keep their old values.
                try {
                    String startKey = "<alarmRecordSecs>";
                    String endKey = "</alarmRecordSecs>";
                    if (msg.contains(startKey) && msg.contains(endKey)) {
                        int index = msg.indexOf(startKey);
                        index += startKey.length();
                        String code = msg.substring(index, msg.indexOf(endKey));
                        alarmRecordSecs = Integer.parseInt(code);
                    }
                    startKey = "<isEnablePreRecord>";
                    endKey = "</isEnablePreRecord>";
                    if (msg.contains(startKey) && msg.contains(endKey)) {
                        int index = msg.indexOf(startKey);
                        index += startKey.length();
                        String code = msg.substring(index, msg.indexOf(endKey));
                        preRecordEnable = Integer.parseInt(code);
                    }
                    startKey = "<preRecordSecs>";
                    endKey = "</preRecordSecs>";
                    if (msg.contains(startKey) && msg.contains(endKey)) {
                        int index = msg.indexOf(startKey);
                        index += startKey.length();
                        String code = msg.substring(index, msg.indexOf(endKey));
                        preRecordSecs = Integer.parseInt(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, with whatever alarmRecordSecs reached, which is
                // 0 if it was never parsed.
                selectVisionMode(alarmRecordSecs);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
