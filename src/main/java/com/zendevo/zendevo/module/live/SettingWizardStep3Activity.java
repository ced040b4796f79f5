/*
 * Final step of the setup wizard. It shows the choices passed in the intent and, on finish, sends
 * them to the station in AppGlobals.currentBaseStation. apply() counts every command it sends in
 * pending. Each answer reaches the inner Result, which lowers the count and records whether any
 * answer failed. The screen closes after the last answer, or at once when nothing was sent. A
 * failure shows one toast at the end and does not stop the other commands.
 */
package com.zendevo.zendevo.module.live;

import android.view.View;
import android.widget.TextView;

import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.ImageQuality;

/**
 * 设置向导 第三步：确认并应用
 * Shows the image quality of step 1 and the detection type of step 2 (0 activity, 5 human) and,
 * on finish, sends both to every connected camera of the current base station.
 */
public class SettingWizardStep3Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when the intent has no quality; then no stream quality is sent and the quality label is
     * left empty.
     */
    private ImageQuality quality;
    /**
     * Defaults to 0 when missing, which shows the activity-detection label; only 5 shows human
     * detection.
     */
    private int detectType;
    private final NvrMethodImpl commands = new NvrMethodImpl();
    /**
     * Commands still waiting for an answer; it is reset at each apply and goes back to zero as
     * Result counts the answers.
     */
    private int pending;
    private boolean failed;

    @Override
    public void create() {
        setContentView(R.layout.activity_setting_wizard3);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.setting_wizard_tittle);
        quality = (ImageQuality) getIntent().getSerializableExtra(AppConstants.KEY_IMAGE_QUALITY);
        detectType = getIntent().getIntExtra(AppConstants.KEY_DETECT_TYPE, 0);
        ((TextView) findViewById(R.id.tv_wizard_quality)).setText(quality == null ? "" : getString(
                quality == ImageQuality.QUALITY_HIGH ? R.string.wizard_quality_high
                        : quality == ImageQuality.QUALITY_MID ? R.string.wizard_quality_mid : R.string.wizard_quality_low));
        ((TextView) findViewById(R.id.tv_wizard_detect)).setText(detectType == 5
                ? R.string.alarm_setting_human_detection : R.string.alarm_setting_activity_detection);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_wizard_finish).setOnClickListener(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_navigate_left) {
            finish();
        } else if (v.getId() == R.id.btn_wizard_finish) {
            apply();
        }
    }

    /**
     * Each camera can get up to two commands. For example, with two connected cameras that both
     * have a detection config and a quality set, pending reaches 4 and the screen closes on the
     * fourth answer.
     */
    private void apply() {
        BaseStation station = AppGlobals.currentBaseStation;
        // With no station or no camera list there is nothing to send, so the wizard closes without
        // feedback.
        if (station == null || station.getBpiInfos() == null) {
            finish();
            return;
        }
        pending = 0;
        failed = false;
        for (int channel = 0; channel < station.getBpiInfos().length; channel++) {
            BpiInfo bpi = station.getBpiInfos()[channel];
            // Empty slots and disconnected cameras are skipped, so they never add to pending.
            if (bpi == null || !bpi.getIsConnected()) {
                continue;
            }
            if (quality != null) {
                pending++;
                // Stream 0 of the channel gets the chosen quality.
                commands.setStreamQuality(station.getSDKHandler(), channel, 0, quality, new Result());
            }
            MotionDetectConfig1 config = bpi.getDetecConfig();
            if (config != null) {
                pending++;
                // The camera's stored sensitivity, enable flag and schedules are sent back
                // unchanged; only the detection type comes from this wizard.
                commands.setMotionDetectConfig(station.getSDKHandler(), channel, config.sensitivity[0], config.isEnable,
                        config.schedules, detectType, config, new Result());
            }
        }
        // With nothing sent no callback will come, so the screen has to finish here.
        if (pending == 0) {
            finish();
        } else {
            showProgress();
        }
    }

    /**
     * Counts the answers; the wizard closes once every camera has answered.
     */
    private class Result implements SimpleCallback {
        @Override
        public void onSuccess(Object obj) {
            done(false);
        }

        @Override
        public void onSuccessCode(Object obj, int errorCode) {
            // An answer that carries a code still counts as success, whatever the code is.
            done(false);
        }

        @Override
        public void onFailure(Object obj, int errorCode) {
            done(true);
        }

        private void done(boolean failure) {
            // Once any answer fails, failed stays true until the last answer arrives.
            failed |= failure;
            if (--pending == 0) {
                hideProgress("");
                if (failed) {
                    ToastUtil.showResource(R.string.wizard_apply_failed);
                }
                finish();
            }
        }
    }
}
