/*
 * Shows a guide screen before QR-code scanning while a camera is added. It reads the device UID
 * and camera type from the launching intent, then picks a frame animation or a GIF and a tip text
 * by type. It also disables the start-scanning button while a four-second countdown runs. create
 * must bind the views before showTipForCameraType, which reads uidValid and those views and then
 * starts the timer. destroy cancels that timer and releases the GIF. The button passes the same
 * intent on to ScanGenerateQRActivity.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.gif.GifView;
import com.zendevo.zendevo.entity.EAddCameraType;

public class IPCScanCodeTipActivity extends BaseActivity {

    @BindView(R.id.navigate_title)               TextView navigateTitle;
    @BindView(R.id.got_it_start_scanning)        Button   got_it_start_scanning;
    @BindView(R.id.scan_code)                    ImageView scan_code;
    @BindView(R.id.tv_sound_wave_note)           TextView tv_sound_wave_note;
    @BindView(R.id.gif)                          GifView gif;
    @BindView(R.id.ipcscan_code_tip)             TextView ipcscan_code_tip;

    /**
     * Created by startCountdown and cancelled in destroy, so no tick updates the button after the
     * screen is torn down.
     */
    private       CountDownTimer countDownTimer;
    private final long           tipDelayMillis = 4000;

    /**
     * True only for a non-empty UID that passes the pattern check in create while the type is IPC.
     * When true, the sound-wave note is made visible.
     */
    private boolean uidValid = false;

    /**
     * Holds the EAddCameraType ordinal from the intent, or TYPE_IPC when the extra is absent.
     */
    private int addCameraType;


    @Override
    public void create() {
        setContentView(R.layout.activity_ipcscan_code_tip);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Added here and removed in destroy.
        AppGlobals.activityStack.add(this);
        String devUid = getIntent().getStringExtra("add_device_uid");
        addCameraType = getIntent().getIntExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
        // An empty or missing UID leaves uidValid false. Otherwise the pattern needs 20 letters or
        // digits, then one of 9, F, I, J or K (letters in either case), then at least one more
        // letter or digit. So a 21-character UID passes the length test but fails the pattern. The
        // type must also be IPC.
        if (!TextUtils.isEmpty(devUid)) {
            // 不为空，检测是否是摄像头的devUid，只有摄像头需要显示声波配网引导页
            uidValid = devUid.length() > 20
                    && devUid.matches("^[0-9A-Za-z]{20}[9FfIiJjKk][0-9A-Za-z]+$")
                    && addCameraType == EAddCameraType.TYPE_IPC.ordinal();
        }
        // Must run after uidValid is computed, since it reads that flag.
        showTipForCameraType();
    }

    /**
     * Doorbell and the default branch (IPC or any other value) show a frame animation in scan_code
     * and hide the GIF. Spotlight and floodlight hide scan_code and show a GIF, using the
     * light-mode image when themeStyle is 0 and the other image for any other value.
     */
    private void showTipForCameraType() {
        if (uidValid) {
            tv_sound_wave_note.setVisibility(View.VISIBLE);
        }
        navigateTitle.setText(getString(R.string.add_camera_wifi_config));
        if (addCameraType == EAddCameraType.TYPE_DOORBELL.ordinal()) {
            scan_code.setVisibility(View.VISIBLE);
            gif.setVisibility(View.GONE);
            scan_code.setImageResource(R.drawable.animation_doorbell_scancode_tip);
            ipcscan_code_tip.setText(getString(R.string.doorbell_ipcscan_code_tip));
            // The cast requires the drawable to be a frame animation, and nothing plays until
            // start is called.
            AnimationDrawable pregrantAnimation = (AnimationDrawable) scan_code.getDrawable();
            pregrantAnimation.start();
        } else if (addCameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
            scan_code.setVisibility(View.GONE);
            gif.setVisibility(View.VISIBLE);
            scan_code.setImageResource(R.drawable.add_spotcam_guide_tip2_anim);
            gif.setGifImage(
                    AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_add_spotcam_scanning_note :
                            R.drawable.dm_add_spotcam_scanning_note);
            // Width is 80% of baseStationCount, truncated, and height is half that width. For
            // example, 1000 gives 800 by 400.
            int width = (int) (AppGlobals.baseStationCount * 0.8);
            gif.setDisplaySize(width, (int) (width * 0.5));
            gif.setGifImageType(GifView.GifImageType.COVER);

        } else if (addCameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()) {
            scan_code.setVisibility(View.GONE);
            gif.setVisibility(View.VISIBLE);
            gif.setGifImage(
                    AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_add_floodlight_scanning_note :
                            R.drawable.dm_add_floodlight_scanning_note);
            int width = (int) (AppGlobals.baseStationCount * 0.8);
            gif.setDisplaySize(width, (int) (width * 0.5));
            gif.setGifImageType(GifView.GifImageType.COVER);

        } else {
            scan_code.setVisibility(View.VISIBLE);
            gif.setVisibility(View.GONE);
            scan_code.setImageResource(R.drawable.animation_scancode_tip);
            AnimationDrawable pregrantAnimation = (AnimationDrawable) scan_code.getDrawable();
            pregrantAnimation.start();
        }
        // Every branch reaches this line, so the countdown runs for every camera type.
        startCountdown(tipDelayMillis);
    }

    @Override
    public void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        gif.release();
        gif = null;
        AppGlobals.activityStack.remove(this);
    }

    private void startCountdown(long millisInFuture) {
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the update once the field has been set to null, as onFinish does too.
                if (null != got_it_start_scanning) {
                    // The label is the base text plus the whole seconds left; for example, 2500 ms
                    // left appends (2S). Each tick also keeps the button disabled.
                    String countdownButtonText =
                            getString(R.string.got_it_start_scanning) + "(" + millisUntilFinished / 1000 + "S)";
                    got_it_start_scanning.setText(countdownButtonText);
                    got_it_start_scanning.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                if (null != got_it_start_scanning) {
                    // This is the only place in this class that enables the button.
                    got_it_start_scanning.setText(getString(R.string.got_it_start_scanning));
                    got_it_start_scanning.setEnabled(true);
                }
            }
        };
        countDownTimer.start();
    }

    @OnClick({R.id.btn_navigate_left, R.id.got_it_start_scanning})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.got_it_start_scanning:
                // Reuses the intent that started this screen and retargets it, so add_device_uid
                // and add_camera_type reach ScanGenerateQRActivity unchanged. This screen is not
                // finished.
                Intent intent = getIntent();
                intent.setClass(this, ScanGenerateQRActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
