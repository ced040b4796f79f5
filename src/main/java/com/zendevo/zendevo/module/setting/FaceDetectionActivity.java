/*
 * Shows and edits a camera's face detection setting, which is an on/off switch and a three-step
 * sensitivity level, loaded from and saved to the server by the camera's MAC address, and also
 * shows a hint on whether the camera's motion detection is active. onResume loads the stored
 * setting, and clicks on the level rows or the switch update the views and call saveFaceSetting. A
 * successful save redraws the views from the values sent, and a failed save reloads them. While
 * the switch is on, refreshDetectionState reads the camera's motion detection config, from cache
 * or through motionConfigLoader, and sets the activated or not-activated hint. For cameras that
 * pass both CommonUtils checks, requestFaceDetectConfig also queries the camera, and
 * refreshMotionViews merges both answers once both flags are set.
 */
package com.zendevo.zendevo.module.setting;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.DeviceFaceSetting;
import com.zendevo.zendevo.module.setting.alert.MotionDetectionActivity;
import com.zendevo.zendevo.request.DeviceFaceSettingRequest;
import com.zendevo.zendevo.request.UpdateDeviceFaceSettingRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.ellara.sdk.ipc.ProductAllInfo;

public class FaceDetectionActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;

    @BindView(R.id.rl_sensitivity_low)
    View rl_sensitivity_low;
    @BindView(R.id.iv_sensitivity_low_check)
    ImageView iv_sensitivity_low_check;
    @BindView(R.id.rl_sensitivity_middle)
    View rl_sensitivity_middle;
    @BindView(R.id.iv_sensitivity_middle_check)
    ImageView iv_sensitivity_middle_check;
    @BindView(R.id.rl_sensitivity_high)
    View rl_sensitivity_high;
    @BindView(R.id.iv_sensitivity_high_check)
    ImageView iv_sensitivity_high_check;
    @BindView(R.id.ly_sensitivity)
    LinearLayout lySensitivity;
    @BindView(R.id.motion_human_detection_is_activated)
    TextView motionHumanDetectionIsActivated;
    @BindView(R.id.no_activate_motion_detection)
    LinearLayout noActivateMotionDetection;
    @BindView(R.id.press_here)
    TextView press_here;
    @BindView(R.id.tv_sensitivity)
    TextView tv_sensitivity;
    @BindView(R.id.tb_detection)
    ToggleButton tb_detection;
    /**
     * Read from the application extras in create; if it is null, loads, saves and face config
     * requests return without doing anything.
     */
    private Camera currentCamera;
    private final String logTag = "MotionDetectionActivity";
    /**
     * Current level, where 1 is the high row, 2 the middle and 3 the low; it is sent with every
     * save, including saves from the switch.
     */
    private int sensitivityLevel = 1;
    /**
     * Created in initViews and used by refreshDetectionState only when the camera has no cached
     * motion config.
     */
    CameraCommands motionConfigLoader;
    /**
     * A value of -1 means no isEnable value has been parsed yet; requestFaceDetectConfig stores
     * the parsed integer and refreshMotionViews resets it to -1 after use.
     */
    int remoteEnableState = -1;
    /**
     * Set by the refreshDetectionState paths and paired with detectConfigReceived, which
     * requestFaceDetectConfig sets, so refreshMotionViews acts only after both sides have
     * reported, in either order.
     */
    private boolean hasPendingDetectConfig;
    private boolean detectConfigReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // Read before the views are bound; if no camera is stored, loadFaceSetting returns early
        // and the screen stays unfilled.
        currentCamera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        setContentView(R.layout.facedetection);
        // Binding must follow setContentView because the ViewBinder looks up views in the inflated
        // layout and throws on any missing id.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from MotionDetectionActivity refreshes the
        // switch, the level and the hint.
        loadFaceSetting(currentCamera);
    }

    /**
     * Sends getFaceDetectConfig as a CGI command; each callback marks detectConfigReceived and
     * calls refreshMotionViews, which acts only once hasPendingDetectConfig is also set.
     */
    public void requestFaceDetectConfig() {
        if (currentCamera == null) {
            return;
        }
        String param = "cmd=getFaceDetectConfig";
        final EllaRaMethodImpl ellaRaMethod = new EllaRaMethodImpl();
        ellaRaMethod.sendCgiCommand(currentCamera, param, new TaskCallback() {
            @Override
            public void onStart() {
                // onStart already counts as received, so if the motion config side is ready,
                // refreshMotionViews can run now with remoteEnableState still -1 and use only the
                // motion config.
                detectConfigReceived = true;
                refreshMotionViews();
            }

            @Override
            public void onProgress(Object obj) {
                detectConfigReceived = true;
                hideProgress("");
                String text = obj.toString();
                Logger.error("", "getFaceDetectConfig" + text);
                try {
                    String startString = "<isEnable>";
                    String endString = "</isEnable>";
                    // Example: a reply containing <isEnable>1</isEnable> gives "1" between the
                    // tags, so remoteEnableState becomes 1; a missing tag leaves the state
                    // unchanged, and a non-numeric value throws an exception that the catch below
                    // absorbs.
                    if (text.contains(startString) && text.contains(endString)) {
                        String enable = text.substring(text.indexOf(startString) + startString.length(), text.indexOf(endString));
                        remoteEnableState = Integer.parseInt(enable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even if parsing failed, so the hint can still be set from the motion config
                // alone.
                refreshMotionViews();
            }

            @Override
            public void onResult(Object obj, int cmdId) {
                detectConfigReceived = true;
                refreshMotionViews();
            }
        });
    }


    private void initViews() {
        motionConfigLoader = new EllaRaMethodImpl();
        navigateTitle.setText(getString(R.string.face_detection_title));
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing is turned
        // back on afterward.
        press_here.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        press_here.getPaint().setAntiAlias(true);
    }


    @OnClick({R.id.rl_sensitivity_low,
            R.id.rl_sensitivity_high,
            R.id.rl_sensitivity_middle,
            R.id.tb_detection,
            R.id.press_here,
            R.id.btn_navigate_left
    })
    public void onViewClicked(View view) {
        // The row ids map to levels in reverse: low sends 3, middle 2 and high 1. Each case
        // redraws the check marks before saving so the choice shows at once; if the save fails,
        // the server values are reloaded.
        switch (view.getId()) {
            case R.id.rl_sensitivity_low:
                showSensitivityLevel(3);

                // Sends the switch's current state along with the new level, so changing the level
                // never changes on/off.
                saveFaceSetting(currentCamera, tb_detection.isChecked() ? 1 : 0, sensitivityLevel);
                break;
            case R.id.rl_sensitivity_high:
                showSensitivityLevel(1);
                saveFaceSetting(currentCamera, tb_detection.isChecked() ? 1 : 0, sensitivityLevel);
                break;
            case R.id.rl_sensitivity_middle:
                showSensitivityLevel(2);
                saveFaceSetting(currentCamera, tb_detection.isChecked() ? 1 : 0, sensitivityLevel);
                break;
            case R.id.press_here:
                // Stores the camera under the same extras key that create reads, so
                // MotionDetectionActivity can pick it up.
                ZendevoApplication.getInstance().putExtra("global_current_camera", currentCamera);
                ActivityNavigator.startActivity(FaceDetectionActivity.this,
                        MotionDetectionActivity.class,
                        false, true);
                break;
            case R.id.tb_detection:
                // The ToggleButton has already flipped its checked state before the click listener
                // runs, so isChecked gives the new state.
                if (tb_detection.isChecked()) {
                    //打开
                    lySensitivity.setVisibility(View.VISIBLE);
                } else {
                    lySensitivity.setVisibility(View.GONE);
                }
                // Sends the existing sensitivityLevel, so turning detection on keeps the last
                // shown level.
                saveFaceSetting(currentCamera, tb_detection.isChecked() ? 1 : 0, sensitivityLevel);
                break;
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }

    /**
     * Values other than 1 to 3 are still stored in sensitivityLevel but leave all three check
     * marks unchanged.
     */
    private void showSensitivityLevel(int level) {
        sensitivityLevel = level;
        if (level == 3) {
            iv_sensitivity_low_check.setVisibility(View.VISIBLE);
            iv_sensitivity_middle_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_high_check.setVisibility(View.INVISIBLE);
        } else if (level == 2) {
            iv_sensitivity_low_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_middle_check.setVisibility(View.VISIBLE);
            iv_sensitivity_high_check.setVisibility(View.INVISIBLE);

        } else if (level == 1) {
            iv_sensitivity_low_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_middle_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_high_check.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null camera or an empty address returns before showProgress, so no progress indicator is
     * left showing.
     */
    public void loadFaceSetting(Camera camera) {
        if (camera == null) {
            return;
        }
        String uid = camera.getMacAddr();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        showProgress();
        DeviceFaceSettingRequest deviceAlarmSettingRequest = new DeviceFaceSettingRequest(uid);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(final ApiRequest request, Object result) {
                final DeviceFaceSetting faceSetting = (DeviceFaceSetting) result;
                // Returns early when the result or the toggle field is null, hiding the progress
                // in either case.
                if (faceSetting == null || tb_detection == null) {
                    hideProgress("");
                    return;
                }
                int isOn = faceSetting.getFlag();
                boolean isChecked = 1 == isOn;
                tb_detection.setChecked(isChecked);
                if (isChecked) {
                    //打开
                    if (lySensitivity != null) {
                        lySensitivity.setVisibility(View.VISIBLE);
                        tv_sensitivity.setVisibility(View.VISIBLE);
                    }
                    // Each refreshDetectionState path for platType 0, 2, 3 and 4 sets
                    // hasPendingDetectConfig. For cameras passing both checks,
                    // requestFaceDetectConfig sets the other flag, and whichever finishes second
                    // makes refreshMotionViews update the hint.
                    refreshDetectionState(currentCamera);
                    if (CommonUtils.isUidVersion7(currentCamera.getIpcUid())&& CommonUtils.isReserve5Bit2(currentCamera)) {
                        requestFaceDetectConfig();
                    }
                } else {
                    if (lySensitivity != null) {
                        lySensitivity.setVisibility(View.GONE);
                        tv_sensitivity.setVisibility(View.GONE);
                        noActivateMotionDetection.setVisibility(View.GONE);
                        motionHumanDetectionIsActivated.setVisibility(View.GONE);
                    }
                }
                // Applied even when detection is off, so the check marks match the stored level if
                // the switch is turned on later.
                showSensitivityLevel(faceSetting.getLevel());
                hideProgress("");
            }

            @Override
            public void onResponseFailed(ApiRequest request, int code, String message) {
                // On failure the screen shows detection as off and leaves the level check marks as
                // they were.
                if (tb_detection != null) {
                    tb_detection.setChecked(false);
                }
                if (lySensitivity != null) {
                    lySensitivity.setVisibility(View.GONE);
                    tv_sensitivity.setVisibility(View.GONE);
                }
                hideProgress("");
            }
        }, deviceAlarmSettingRequest).build());
    }


    /**
     * Sends the on/off flag (1 or 0) and the level. Views are redrawn from these requested values
     * only after the server accepts them. On failure the stored setting is loaded again.
     */
    public void saveFaceSetting(Camera camera, int enableFlag, int level) {
        if (camera == null) {
            return;
        }
        String uid = camera.getMacAddr();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        showProgress();
        UpdateDeviceFaceSettingRequest deviceAlarmSettingRequest = new UpdateDeviceFaceSettingRequest(uid,
                enableFlag,
                level);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(final ApiRequest request, Object result) {
                hideProgress("");
                if (tb_detection == null) {
                    return;
                }
                // Uses the requested flag captured from the parameter, not a value from the reply;
                // enableFlag must stay effectively final for this anonymous class to read it.
                int isOn = enableFlag;
                boolean isChecked = 1 == isOn;
                tb_detection.setChecked(isChecked);
                if (isChecked) {
                    //打开
                    if (lySensitivity != null) {
                        lySensitivity.setVisibility(View.VISIBLE);
                        tv_sensitivity.setVisibility(View.VISIBLE);
                    }
                    refreshDetectionState(currentCamera);
                    if (CommonUtils.isUidVersion7(currentCamera.getIpcUid())&& CommonUtils.isReserve5Bit2(currentCamera)) {
                        requestFaceDetectConfig();
                    }
                } else {
                    if (lySensitivity != null) {
                        lySensitivity.setVisibility(View.GONE);
                        tv_sensitivity.setVisibility(View.GONE);
                        noActivateMotionDetection.setVisibility(View.GONE);
                        motionHumanDetectionIsActivated.setVisibility(View.GONE);
                    }
                }
                showSensitivityLevel(level);
            }

            @Override
            public void onResponseFailed(ApiRequest request, int code, String message) {
                hideProgress("");
                // Reloading restores the switch and check marks to the stored values, undoing the
                // immediate view changes made in onViewClicked.
                loadFaceSetting(currentCamera);
            }
        }, deviceAlarmSettingRequest).build());
    }


    /**
     * Merges the cached motion config with the parsed isEnable value, and either one equal to 1
     * shows the activated hint. Example: remoteEnableState 0 with config.enable 1 hides the
     * not-activated view and shows the activated one, while remoteEnableState -1 with a null
     * config changes nothing. The state and both flags are reset at the end, so each pair of
     * results is used once.
     */
    private void refreshMotionViews() {
        if (!hasPendingDetectConfig || !detectConfigReceived) {
            return;
        }
        MotionDetectConfig config = currentCamera.getDetectConfig().getMotionDetectConfig();
        if (remoteEnableState != -1 && config != null) {
            if (1 == config.enable || remoteEnableState == 1) {
                noActivateMotionDetection.setVisibility(View.GONE);
                motionHumanDetectionIsActivated.setVisibility(View.VISIBLE);
            } else {
                noActivateMotionDetection.setVisibility(View.VISIBLE);
                motionHumanDetectionIsActivated.setVisibility(View.GONE);
            }
        } else if (remoteEnableState == -1 && config != null) {
            noActivateMotionDetection.setVisibility(1 == config.enable ? View.GONE : View.VISIBLE);
            motionHumanDetectionIsActivated.setVisibility(1 == config.enable ? View.VISIBLE : View.GONE);
        } else if (remoteEnableState != -1 && config == null) {
            noActivateMotionDetection.setVisibility(remoteEnableState == 1 ? View.GONE : View.VISIBLE);
            motionHumanDetectionIsActivated.setVisibility(remoteEnableState == 1 ? View.VISIBLE : View.GONE);
        }
        remoteEnableState = -1;
        hasPendingDetectConfig = false;
        detectConfigReceived = false;
    }

    /**
     * Chooses the config type by platType: 0, 2, 3 and 4 use MotionDetectConfig through
     * getCameraOption19, and 1 uses MotionDetectConfig1 through getCameraOption18. Any other value
     * changes nothing. A cached config is used directly; otherwise the loader is asked and its
     * callbacks update the hint.
     */
    private void refreshDetectionState(Camera camera) {
        if (null == camera) {
            return;
        }
        ProductAllInfo info = camera.getProductAllInfo();
        if (null == info) {
            return;
        }
        switch (info.platType) {
            case 0:
            case 2:
            case 3:
            case 4:
                MotionDetectConfig config = camera.getDetectConfig().getMotionDetectConfig();
                if (null == config) {
                    motionConfigLoader.getCameraOption19(camera, new TaskCallback() {

                        @Override
                        public void onStart() {
                            hasPendingDetectConfig = true;
                            // For cameras passing both checks, the hint waits for
                            // refreshMotionViews instead of being set from this callback.
                            if (CommonUtils.isUidVersion7(currentCamera.getIpcUid()) && CommonUtils.isReserve5Bit2(currentCamera)) {
                                refreshMotionViews();
                            }
                        }

                        @Override
                        public void onProgress(Object obj) {
                            hasPendingDetectConfig = true;
                            if (CommonUtils.isUidVersion7(currentCamera.getIpcUid()) && CommonUtils.isReserve5Bit2(currentCamera)) {
                                refreshMotionViews();
                                return;
                            }
                            // Other cameras take the config delivered to onProgress and set the
                            // hint directly.
                            MotionDetectConfig config = (MotionDetectConfig) obj;
                            if (config == null || noActivateMotionDetection == null) {
                                return;
                            }
                            noActivateMotionDetection.setVisibility(1 == config.enable ? View.GONE
                                    : View.VISIBLE);
                            motionHumanDetectionIsActivated.setVisibility(1 == config.enable ?
                                    View.VISIBLE
                                    : View.GONE);
                        }

                        @Override
                        public void onResult(Object obj, int cmdId) {
                            hasPendingDetectConfig = true;
                            if (CommonUtils.isUidVersion7(currentCamera.getIpcUid()) && CommonUtils.isReserve5Bit2(currentCamera)) {
                                refreshMotionViews();
                                return;
                            }
                        }
                    });
                } else {
                    // Marks this side as ready even with a cached config, so a later or earlier
                    // face config reply can complete the pair in refreshMotionViews.
                    hasPendingDetectConfig = true;
                    if (CommonUtils.isUidVersion7(currentCamera.getIpcUid()) && CommonUtils.isReserve5Bit2(currentCamera)) {
                        refreshMotionViews();
                        return;
                    }
                    MotionDetectConfig detectConfig = camera.getDetectConfig().getMotionDetectConfig();
                    if (detectConfig == null || noActivateMotionDetection == null) {
                        return;
                    }
                    noActivateMotionDetection.setVisibility(1 == detectConfig.enable ? View.GONE
                            : View.VISIBLE);
                    motionHumanDetectionIsActivated.setVisibility(1 == detectConfig.enable ?
                            View.VISIBLE
                            : View.GONE);
                }
                break;
            case 1:
                MotionDetectConfig1 config1 = camera.getDetectConfig().getMotionDetectConfig1();
                if (null == config1) {
                    // For platType 1 only onProgress acts, and it never sets the pending flags, so
                    // refreshMotionViews plays no part here.
                    motionConfigLoader.getCameraOption18(camera, new TaskCallback() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(Object obj) {
                            MotionDetectConfig1 config = (MotionDetectConfig1) obj;
                            if (config == null || noActivateMotionDetection == null) {
                                return;
                            }
                            noActivateMotionDetection.setVisibility(1 == config.enable ? View.GONE
                                    : View.VISIBLE);
                            motionHumanDetectionIsActivated.setVisibility(1 == config.enable ?
                                    View.VISIBLE
                                    : View.GONE);
                        }

                        @Override
                        public void onResult(Object obj, int cmdId) {

                        }
                    });
                } else {
                    // The cached branch reads the config again and sets the hint directly, with no
                    // CommonUtils checks for this platform type.
                    config1 = camera.getDetectConfig().getMotionDetectConfig1();
                    if (config1 == null || noActivateMotionDetection == null) {
                        return;
                    }
                    noActivateMotionDetection.setVisibility(1 == config1.enable ? View.GONE
                            : View.VISIBLE);
                    motionHumanDetectionIsActivated.setVisibility(1 == config1.enable ?
                            View.VISIBLE
                            : View.GONE);
                }
                break;
        }
    }
}
