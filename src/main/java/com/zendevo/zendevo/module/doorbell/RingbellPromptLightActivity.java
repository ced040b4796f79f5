/*
 * Shows a prompt-light settings screen with on and off choices for the current camera. create
 * reads the camera from the application's global extras, creates the command sender, inflates the
 * layout and binds the views; initView then sends getBellLightConfig. onProgress extracts numbers
 * between XML-like tags in the reply text and passes alarmRecordSecs to selectVisionMode, which
 * checks a button. The back button finishes the screen with a slide animation.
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

public class RingbellPromptLightActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "NightLightActivity";

    @BindView(R.id.rg_vision_status)
    RadioGroup rg_vision_status;
    @BindView(R.id.rb_vision_on)
    RadioButton rb_vision_on;
    @BindView(R.id.rb_vision_off)
    RadioButton rb_vision_off;

    /**
     * Set from the isEnablePreRecord and preRecordSecs tags when the reply contains them;
     * otherwise each stays 0.
     */
    int preRecordEnable = 0;
    int preRecordSecs = 0;
    private EllaRaMethodImpl commandSender;
    private Camera camera;

    @Override
    public void create() {
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        commandSender = new EllaRaMethodImpl();

        setContentView(R.layout.ringbell_prompt_light_activity);
        ButterKnife.bind(this);
        initView();
    }


    private void initView(){
        TextView title = (TextView) findViewById(R.id.navigate_title);
        title.setText(R.string.prompt_light);
        // The reply, parsed in sendCommand's onProgress, decides which button starts checked.
        sendCommand(camera, "cmd=getBellLightConfig");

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
     * Only 30 and 60 select a button, on and off. A 0 from a missing tag, or any other value,
     * leaves the group as it was.
     */
    private void selectVisionMode(int mode) {
        switch (mode) {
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
        // The back button is the only id handled. overridePendingTransition comes right after
        // finish so the slide-out applies to this screen.
        if (id == R.id.btn_navigate_left) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * Progress is shown before sending and hidden again in every callback, whichever one the
     * sender invokes.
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
                // Each tag is found by indexOf on the raw text. For example,
                // "<alarmRecordSecs>60</alarmRecordSecs>" yields start 17 and end 19, so the
                // substring "60" leads selectVisionMode to check the off button.
                String msg = result.toString();
                Logger.error("","getBellLightConfig"+msg);
                int alarmRecordSecs = 0;
                // Any parse error, such as a bad number or an end tag before its start tag, is
                // caught. Values parsed earlier in the block stay set.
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
                // Called after the try whether or not it failed, with alarmRecordSecs still 0 if
                // that tag was absent or could not be parsed.
                selectVisionMode(alarmRecordSecs);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
