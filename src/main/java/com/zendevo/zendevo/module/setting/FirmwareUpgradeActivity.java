/*
 * Drives the firmware upgrade screen for the current camera. create binds the views, reads the
 * camera and the immediate-upgrade flag, and asks FirmwareUpgradePresenter to check the version.
 * The presenter answers through the FirmwareUpgradeView callbacks, which switch among five
 * mutually exclusive panels via showStateView. While the screen is resumed, a CameraEventListener
 * runs on its own thread with this activity's MessageHandler, which turns the messages it gets
 * into progress, wait or error calls. Without the presenter's progress mode, progress instead
 * relies on a timeout loop that runs every 3 s and a 20 s countdown that ends as success;
 * firmwareInfo, lastMessageTime and countDownTimer carry state between these paths.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.userwidget.ProgressUpgrade;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.module.setting.model.FirmwareInfo;
import com.zendevo.zendevo.module.setting.presenter.FirmwareUpgradePresenter;
import com.zendevo.zendevo.module.setting.view.FirmwareUpgradeView;
import com.zendevo.zendevo.service.CameraEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Shows the camera's firmware state and runs the online firmware upgrade.
 */

public class FirmwareUpgradeActivity extends BaseActivity implements View.OnClickListener, FirmwareUpgradeView {

    @BindView(R.id.tv_nosupport_current_version)
    TextView tv_nosupport_current_version;
    @BindView(R.id.tv_latest_current_version)
    TextView tv_latest_current_version;
    @BindView(R.id.tv_getfirmwaresucc_new_version)
    TextView tv_getfirmwaresucc_new_version;
    @BindView(R.id.tv_getfirmwaresucc_current_version)
    TextView tv_getfirmwaresucc_current_version;
    @BindView(R.id.tv_whats_new)
    TextView tv_whats_new;
    @BindView(R.id.progress_upgrade)
    ProgressUpgrade progress_upgrade;
    @BindView(R.id.tv_progress_tip)
    TextView tv_progress_tip;
    @BindView(R.id.ll_nosupport)
    View ll_nosupport;
    @BindView(R.id.ll_latestfirmware)
    View ll_latestfirmware;
    @BindView(R.id.ll_getfirmwaresucc)
    View ll_getfirmwaresucc;
    @BindView(R.id.ll_upgradesucc)
    View ll_upgradesucc;
    @BindView(R.id.ll_upgradefail)
    View ll_upgradefail;
    @BindView(R.id.tv_firmware_upgade_hlep)
    TextView tv_firmware_upgade_hlep;
    @BindView(R.id.tv_firmware_upgade_hlep2)
    TextView tv_firmware_upgade_hlep2;

    @BindView(R.id.ll_upgrade_progress)
    View ll_upgrade_progress;
    @BindView(R.id.btn_upgrade)
    View btn_upgrade;
    @BindView(R.id.tv_firmware_note)
    TextView tv_firmware_note;
    @BindView(R.id.tv_not_support_a_plat_note)
    TextView tv_not_support_a_plat_note;

    /**
     * Set from the intent extra in initViews and forced true by retry; when true, showNewVersion
     * starts the upgrade itself and disables the button.
     */
    private boolean upgradeImmediate;
    private Camera camera;
    private MessageHandler handler;
    private CameraEventListener monitor;
    /**
     * Latest offer passed to showNewVersion; startUpgrade does nothing until it is set, and retry
     * replays it.
     */
    private FirmwareInfo firmwareInfo;
    /**
     * Non-null while a countdown has been started and not cancelled; startCountdown does nothing
     * while it is held, and cancelCountdown clears it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read once in create from the presenter. True means progress comes from the presenter's
     * query; false means it comes from state messages, the timeout loop and the countdown.
     */
    private boolean useProgressBar = false;

    private FirmwareUpgradePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // Binding must come before initViews, which uses the bound help texts, and initViews must
        // set camera before the presenter calls that read it.
        setContentView(R.layout.activity_firmware_upgrade);
        ButterKnife.bind(this);
        initViews();
        presenter = new FirmwareUpgradePresenter();
        presenter.attachView(this);
        presenter.checkFirmwareVersion(camera);
        useProgressBar = presenter.usesProgressBar(camera);
        // The Handler is tied to the looper of the thread running create, and it is shared by the
        // event listener and the timeout loop.
        handler = new MessageHandler(this);
        monitor = new CameraEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // camera comes from the application's extras and may be null, in which case no listener
        // thread is started.
        if (camera == null) {
            return;
        }
        monitor.setHandlerNo(camera.getHandlerNO());
        monitor.setHandler(handler);
        // Each resume starts a fresh thread on the same listener object; onPause stops it.
        Thread thread = new Thread(monitor);
        thread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        monitor.stop();
    }

    @Override
    public void destroy() {
        // Removes any queued timeout check so the 3 s loop stops.
        handler.removeCallbacks(timeoutChecker);
    }

    private void initViews() {
        TextView titleTextView = (TextView) findViewById(R.id.navigate_title);
        titleTextView.setText(getResources().getString(R.string.setting_firmwareupgrade));
        camera = (Camera) ZendevoApplication
                .getInstance().getExtra("global_current_camera", false);
        upgradeImmediate = getIntent().getBooleanExtra("extar_upgrade_immediate", false);
        // The tested string is a non-empty literal, so both help texts are hidden on every call.
        if (!TextUtils.isEmpty("3000")) {
            tv_firmware_upgade_hlep.setVisibility(View.GONE);
            tv_firmware_upgade_hlep2.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.btn_navigate_left,
            R.id.btn_upgrade, R.id.btn_retry})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_upgrade:
                startUpgrade();
                break;
            case R.id.btn_retry: //manual retry
                if (camera == null) {
                    return;
                }
                // Retry goes on only when checkHandle returns true. It then resets the bar, forces
                // upgradeImmediate and replays the stored offer, so showNewVersion starts the
                // upgrade again unless the model check hides the button.
                boolean checkHandle = camera.checkHandle();
                if (checkHandle) {
                    resetUpgradeView();
                    upgradeImmediate = true;
                    showNewVersion(firmwareInfo);
                    showStateView(ll_getfirmwaresucc);
                } else {
                    // Otherwise the camera is treated as offline: a toast is shown and the screen
                    // closes.
                    ToastUtil.showResource(R.string.s_camera_outline);
                    finish();
                }
                break;
        }
    }

    private void startUpgrade() { //starts the firmware upgrade
        // firmwareInfo is set only by showNewVersion, so a tap before an offer arrives is ignored.
        if (firmwareInfo == null) {
            return;
        }
        presenter.upgradeFirmware(camera, firmwareInfo.downloadUrl);
        showStateView(ll_getfirmwaresucc);
        // Hiding the button and the note lets the same offer panel show the upgrade in progress.
        btn_upgrade.setVisibility(View.GONE);
        tv_firmware_note.setVisibility(View.GONE);
        if (camera != null && camera.getDeviceInfo() != null) {
            // In progress-bar mode the presenter is also asked to poll progress; without device
            // info the progress area stays as it was.
            if (useProgressBar) {
                presenter.startProgressQuery(camera);
                ll_upgrade_progress.setVisibility(View.VISIBLE);
                progress_upgrade.setProgress(100);
            } else {
                ll_upgrade_progress.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNoSupport() {        // Device does not support firmware upgrade
        camera.setFirmwareState(EFirmwareVersion.NOSUPPORT);
        if (camera != null && camera.getDeviceInfo() != null) {
            // The label joins the hardware and firmware versions with an underscore.
            tv_nosupport_current_version.setText(getString(R.string.firmwareupgrade_current_version) + camera.getDeviceInfo().hardwareVer + "_" + camera.getDeviceInfo().firmwareVer);
        }
        showStateView(ll_nosupport);
    }

    @Override
    public void showLatestVersion() {   //Device is already using the latest firmware
        camera.setFirmwareState(EFirmwareVersion.LATESTVERSION);
        if (camera != null && camera.getDeviceInfo() != null) {
            tv_latest_current_version.setText(getString(R.string.firmwareupgrade_current_version) + camera.getDeviceInfo().hardwareVer + "_" + camera.getDeviceInfo().firmwareVer);
        }
        showStateView(ll_latestfirmware);
    }

    @Override
    public void showNewVersion(FirmwareInfo firmwareInfo) { // Got new version of firmware
        // Without a camera the offer is dropped and firmwareInfo keeps its old value.
        if (camera == null) {
            return;
        }
        camera.setFirmwareState(EFirmwareVersion.HASNEWVERSION);
        this.firmwareInfo = firmwareInfo;
        if (camera != null && camera.getDeviceInfo() != null) {
            tv_getfirmwaresucc_current_version.setText(getString(R.string.firmwareupgrade_current_version) + camera.getDeviceInfo().hardwareVer + "_" + camera.getDeviceInfo().firmwareVer);
        }
        // Types 2 and 3 replace the firmware part and type 1 the hardware part. For example,
        // hardwareVer "H1" with version "F2" shows "H1_F2" for type 2. Any other type leaves
        // the new-version text as it was.
        if (camera.getDeviceInfo() != null && (this.firmwareInfo.type == 2 || this.firmwareInfo.type == 3)) {
            tv_getfirmwaresucc_new_version.setText(getString(R.string.firmwareupgrade_upgrade_version) + camera.getDeviceInfo().hardwareVer + "_" + this.firmwareInfo.version);
        } else if (camera.getDeviceInfo() != null && this.firmwareInfo.type == 1) {
            tv_getfirmwaresucc_new_version.setText(getString(R.string.firmwareupgrade_upgrade_version) + this.firmwareInfo.version + "_" + camera.getDeviceInfo().firmwareVer);
        }
        tv_whats_new.setText(this.firmwareInfo.description);

        showStateView(ll_getfirmwaresucc);
        // Models that CommonUtils.isModelBelow1000 accepts get no upgrade button or notes, so the
        // offer is shown but cannot be started. Other models see the note, and when
        // upgradeImmediate is set the upgrade starts at once and the button is disabled.
        if (CommonUtils.isModelBelow1000(camera.getProductAllInfo())) {
            btn_upgrade.setVisibility(View.GONE);
            tv_not_support_a_plat_note.setVisibility(View.GONE);
            tv_firmware_note.setVisibility(View.GONE);
        } else {
            tv_not_support_a_plat_note.setVisibility(View.GONE);
            tv_firmware_note.setVisibility(View.VISIBLE);
            if (upgradeImmediate) {
                startUpgrade();
                btn_upgrade.setEnabled(false);
            }
        }
    }

    @Override
    public void showDownloadProgress(int percent) {
        if (progress_upgrade != null) {
            // If the bar is not on screen yet, for example when the first report comes from the
            // timeout message, the in-progress layout is restored first.
            if (!progress_upgrade.isShown()) {
                showStateView(ll_getfirmwaresucc);
                btn_upgrade.setVisibility(View.GONE);
                tv_firmware_note.setVisibility(View.GONE);
                if (camera != null && camera.getDeviceInfo() != null) {
                    if (useProgressBar) {
                        ll_upgrade_progress.setVisibility(View.VISIBLE);
                    } else {
                        ll_upgrade_progress.setVisibility(View.VISIBLE);
                    }
                }
            }
            // the download fills the bar from 5 to 80
            int totalPercent = (int) (percent * 0.75 + 5.0);
            progress_upgrade.setProgress(totalPercent);
            // For example, percent 50 gives 42 after 42.5 is truncated, and 99 gives 79, so only
            // 100 or more reaches 80. At that point the screen switches to waiting for the result
            // and the timeout loop stops.
            if (80 <= totalPercent) {
                waitForUpgradeResult();
                handler.removeCallbacks(timeoutChecker);
            }

        }
        // The tip text is set even when the bar view is null.
        tv_progress_tip.setText(R.string.firmwareupgrade_downloading);
    }

    @Override
    public void onUpgradeCancelled() {
        // not use
    }

    @Override
    public void onUpgradeStarted() {
        // Marks the camera as upgrading; within this class only showUpgradeFailed clears the flag.
        camera.setIsFirmwareUpgrading(true);
        if (camera.getDeviceInfo() != null) {
            presenter.recordUpgrade(camera, firmwareInfo);
        }
        // In message mode the bar starts at 5, the low end of the download range, and the timeout
        // loop starts; lastMessageTime is reset so the 30 s window counts from the start.
        if (!useProgressBar) {
            if (progress_upgrade != null) {
                progress_upgrade.setProgress(5);
            }
            handler.post(timeoutChecker);
            lastMessageTime = System.currentTimeMillis();
        }
    }

    @Override
    public void showUpgradeFailed() { // Firmware upgrade failure
        hideProgress(0);
        showStateView(ll_upgradefail);
        camera.setIsFirmwareUpgrading(false);
    }

    @Override
    public void onUpgradeDismissed() {//not use
    }

    /**
     * Called when the download reaches 80 or a state 0 message arrives. In message mode it starts
     * the 20 s countdown, and in every mode it stops the timeout loop, so the 30 s silence rule no
     * longer applies.
     */
    public void waitForUpgradeResult() {
        if (!useProgressBar) {
            startCountdown(20000L);
        }
        handler.removeCallbacks(timeoutChecker);
    }

    @Override
    public void showUpgradeSuccess() { // Firmware upgrade success
        // Success clears the cached firmware state and the device info and stops the presenter's
        // progress query.
        showStateView(ll_upgradesucc);
        if (progress_upgrade != null) progress_upgrade.stopAnim();
        camera.setFirmwareState(EFirmwareVersion.UNKNOW);
        camera.setDeviceInfo(null);
        presenter.stopProgressQuery();
    }

    public void resetUpgradeView() { //update firmware failed ,click retry button to retry update firmware
        showStateView(ll_getfirmwaresucc);
        btn_upgrade.setVisibility(View.VISIBLE);
        tv_firmware_note.setVisibility(View.GONE);

        // Restarting the animation at 0 leaves the bar ready for the replayed upgrade.
        progress_upgrade.stopAnim();
        progress_upgrade.setProgress(0);
        progress_upgrade.startAnim();
    }

    @Override
    public void showUpgradeError() { // Firmware upgrade failure
        // Unlike showUpgradeFailed, this also stops the timeout loop and cancels the countdown, so
        // the countdown cannot later show success over the failure panel.
        showStateView(ll_upgradefail);
        if (progress_upgrade != null) {
            progress_upgrade.stopAnim();
        }
        handler.removeCallbacks(timeoutChecker);
        cancelCountdown();
    }

    /**
     * Shows one of the five state panels by hiding the other four; an id outside those five is
     * only made visible. The progress area inside the offer panel is not touched here.
     */
    private void showStateView(View v) {

        switch (v.getId()) {
            case R.id.ll_nosupport:
                hideStateView(ll_latestfirmware);
                hideStateView(ll_getfirmwaresucc);
                hideStateView(ll_upgradefail);
                hideStateView(ll_upgradesucc);
                break;
            case R.id.ll_latestfirmware:
                hideStateView(ll_nosupport);
                hideStateView(ll_getfirmwaresucc);
                hideStateView(ll_upgradefail);
                hideStateView(ll_upgradesucc);
                break;
            case R.id.ll_getfirmwaresucc:
                hideStateView(ll_nosupport);
                hideStateView(ll_latestfirmware);
                hideStateView(ll_upgradefail);
                hideStateView(ll_upgradesucc);
                break;
            case R.id.ll_upgradefail:
                hideStateView(ll_nosupport);
                hideStateView(ll_latestfirmware);
                hideStateView(ll_getfirmwaresucc);
                hideStateView(ll_upgradesucc);
                break;
            case R.id.ll_upgradesucc:
                hideStateView(ll_nosupport);
                hideStateView(ll_latestfirmware);
                hideStateView(ll_getfirmwaresucc);
                hideStateView(ll_upgradefail);
                break;
            default:
                break;
        }
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    private void hideStateView(View v) {
        // Visibility is set only when it differs.
        if (v.getVisibility() != View.GONE) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Use countdown; the bar moves from 80 towards 100 while it runs.
     */
    private void startCountdown(long duration) {
        // While a timer is held, repeat calls do nothing, so several reports at 80 start only one
        // countdown.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // With 20000 ms and 1 s ticks the bar runs from 80 toward 100; for example,
                    // 15000 ms left gives 20 - 15 + 80 = 85. The 20 here matches the 20 s duration
                    // passed by waitForUpgradeResult.
                    if (progress_upgrade != null)
                        progress_upgrade.setProgress((int) ((20L - millisUntilFinished / 1000) + 80));
                }

                @Override
                public void onFinish() {
                    // Finishing the countdown counts as success, with the same resets as
                    // showUpgradeSuccess except that the presenter's query is left running.
                    showStateView(ll_upgradesucc);
                    if (progress_upgrade != null) progress_upgrade.stopAnim();
                    camera.setFirmwareState(EFirmwareVersion.UNKNOW);
                    camera.setDeviceInfo(null);
                }
            }.start();
        }
    }

    private void cancelCountdown() {
        // Nulling the field lets a later startCountdown create a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        cancelCountdown();
        // The progress query is only started in progress-bar mode, so it is only stopped in that
        // mode.
        if (useProgressBar) {
            presenter.stopProgressQuery();
        }
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep the
     * activity reachable.
     */
    private static class MessageHandler extends Handler {
        WeakReference<FirmwareUpgradeActivity> activityRef;

        MessageHandler(FirmwareUpgradeActivity reference) {
            super();
            this.activityRef = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 42037: // CGI_ONLINE_UPGRADE_STATE event
                    // The message object carries the upgrade state as a JSON string.
                    String result = (String) msg.obj;
                    parseUpgradeState(result, activityRef.get());
                    break;
                // Sent by timeoutChecker after 30 s without a state message; reporting 100 moves
                // the bar to 80 and starts waiting for the result.
                case 10000: // no state update in time
                    activityRef.get().showDownloadProgress(100);
                    break;
                default:
                    break;
            }
        }

        private void parseUpgradeState(String result, FirmwareUpgradeActivity activity) {

            Logger.debug("FirmwareUpgradeActivity", "event message(CGI_ONLINE_UPGRADE_STATE):" + result);

            // Empty or null text is ignored, so it neither updates lastMessageTime nor changes the
            // view.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(result);
                // Keys that are missing or null keep 0, so a message carrying only progress is
                // read as state 0.
                int state = 0, progress = 0, error = 0;
                if (!object.isNull("state")) {
                    state = object.getInt("state");
                }
                if (!object.isNull("progress")) {
                    progress = object.getInt("progress");
                }
                if (!object.isNull("Errno")) {
                    error = object.getInt("Errno");
                }

                //wrong firmware state
                if (error != 0) {
                    activity.showUpgradeError();
                    return;
                }

                // Only messages without an error reset the silence timer.
                activity.lastMessageTime = System.currentTimeMillis();
                // For example, {"state":1,"progress":40} shows 40 * 0.75 + 5 = 35. State 3 counts
                // as a finished download, state 2 as an error, and any other state only resets the
                // timer.
                switch (state) {
                    case 0:
                        activity.waitForUpgradeResult();
                        break;
                    case 1:
                        activity.showDownloadProgress(progress);
                        break;
                    case 3:
                        activity.showDownloadProgress(100);
                        break;
                    case 2:
                        activity.showUpgradeError();
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // Malformed JSON is printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Time of the last accepted state message, set by onUpgradeStarted and parseUpgradeState and
     * read by timeoutChecker.
     */
    private long lastMessageTime;
    // Checks every 3 s whether a state message arrived within the last 30 s
    private Runnable timeoutChecker = new Runnable() {
        public void run() {
            long now = System.currentTimeMillis();
            long wait = now - lastMessageTime;
            // After more than 30000 ms without a message it sends the timeout message and does not
            // repost, which ends the loop; otherwise it checks again in 3 s.
            if (wait > 30000L) {
                handler.sendEmptyMessage(10000);
            } else {
                handler.postDelayed(timeoutChecker, 3000);
            }
        }
    };
}
