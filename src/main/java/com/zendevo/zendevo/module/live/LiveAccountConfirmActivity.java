/*
 * Asks the user to re-enter the login for the current live device and checks it: a camera, a base
 * station or an NVR, chosen by the live_device_type intent extra. create sets the layout, and
 * initViews binds the views, builds three SDK controllers, loads the matching device from the
 * application's shared extras and adjusts the labels. The connect button checks that a username
 * was entered, shows progress and calls a per-device confirm method. Each method writes the typed
 * login onto the shared device object, queries the device, and then opens an account-setup screen
 * or sends an update request. Failures restore the saved login from originalUsername and
 * originalPassword. Cancel and back return toward MainActivity.
 */
package com.zendevo.zendevo.module.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.BaseStationCommands;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.NvrCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl2;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.sdk.ValueCallback;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.request.UpdateCameraRequest;
import com.zendevo.zendevo.request.UpdateNvrPasswordEntity;
import com.zendevo.zendevo.request.UpdateStationPasswordEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.add.AddCameraReset;
import com.zendevo.zendevo.module.add.AddDeviceReset;
import com.zendevo.zendevo.module.add.AddNVRReset;
import com.zendevo.zendevo.module.add.AddStationReset;
import com.zendevo.zendevo.module.add.ModifyStationAccountActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LiveAccountConfirmActivity extends BaseActivity {
    /**
     * Ordinal of EAddCameraType from the intent. It is read only when choosing the reset screen
     * for a device that is neither a station nor an NVR.
     */
    private int addCameraType;
    /**
     * The device's login as it was before the typed values overwrote it. All three confirm flows
     * share these fields so that their callbacks can put the old values back. Both stay "" until a
     * confirm method runs.
     */
    private String originalUsername = "", originalPassword = "";
    /**
     * initViews loads only one of currentCamera, currentStation and nvr, depending on deviceType.
     * The other two stay null, and each confirm method checks its own device for null.
     */
    public Camera currentCamera;
    public BaseStation currentStation;
    private NVR nvr;
    @BindView(R.id.et_add_camera_username)
    CommonEditText et_add_camera_username;
    @BindView(R.id.et_add_camera_password)
    CommonEditText et_add_camera_password;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.forget_psw_username)
    TextView forget_psw_username;
    @BindView(R.id.tv_add_camera_tip)
    TextView mTvAddCameraTip;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    private CameraCommands cameraController;
    private NvrCommands nvrController;
    private BaseStationCommands stationController;
    /**
     * Stays -1 until initViews reads the intent extra.
     */
    private int deviceType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        Intent getIntent = getIntent();
        // Falls back to the TYPE_IPC ordinal when the extra is missing.
        addCameraType = getIntent.getIntExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
        setContentView(R.layout.add_camera_modifyaccount);
        // initViews must run after setContentView, because ButterKnife.bind looks up the views in
        // the inflated layout.
        initViews();
    }

    private void initViews() {
        ButterKnife.bind(this);
        // All three controllers are built whatever the device type. Stations use NvrMethodImpl,
        // and NVRs use NvrMethodImpl2.
        cameraController = new EllaRaMethodImpl();
        stationController = new NvrMethodImpl();
        nvrController = new NvrMethodImpl2();

        navigate_title.setText(R.string.setting_security_settings);
        btn_navigate_right.setVisibility(View.GONE);

        // Defaults to the CAMERA value. The final else branch below loads the camera for any value
        // that the station and NVR tests do not match.
        deviceType = getIntent().getIntExtra("live_device_type", EDeviceType.CAMERA.getValue());
        if (deviceType == EDeviceType.BASE_STATION.getValue()) {
            currentStation = (BaseStation) ZendevoApplication.getInstance().getExtra("global_current_station", false);
            mTvAddCameraTip.setText(getString(R.string.add_station_username_psw_input_note));
            et_add_camera_password.setHint(getString(R.string.basestation_password));
            et_add_camera_username.setHint(getString(R.string.basestation_user_name));
            forget_psw_username.setText(getResources().getString(R.string.add_camera_forget));
        } else if (deviceType == EDeviceType.NVR.getValue() || deviceType == 4) {
            nvr = (NVR) ZendevoApplication.getInstance().getExtra("global_current_nvr", false);
            mTvAddCameraTip.setText(getString(R.string.add_nvr_enter_username_password));
            // The NVR username is fixed to "admin" and the field is disabled, so only the password
            // can be entered.
            et_add_camera_username.setText("admin");
            et_add_camera_username.setEnabled(false);
            et_add_camera_password.setHint(getResources().getString(R.string.add_nvr_confirm_psw_hint));
            forget_psw_username.setText(getResources().getString(R.string.add_nvr_forget_password));
        } else {
            // The camera branch keeps the layout's default tip and hints.
            currentCamera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        }
        popwindow.show(ly_include, R.string.user_pwd_is_error);
    }

    @OnClick({R.id.forget_psw_username, R.id.btn_navigate_left, R.id.btn_cancel, R.id.btn_conn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel and left navigation act the same: they close the main activities and then
                // start MainActivity.
                CommonUtils.finishMainActivities();
                ActivityNavigator.startActivity(this, MainActivity.class, true);
                break;
            case R.id.btn_navigate_left:
                CommonUtils.finishMainActivities();
                ActivityNavigator.startActivity(this, MainActivity.class, true);
                break;
            case R.id.btn_conn:
                // When the username is empty, no progress is shown and no device is queried.
                // Otherwise progress is shown here, and each confirm method hides it on its own
                // paths, including the branch where the device is null.
                if (checkUsernameInput()) {
                    showProgress();
                    if (deviceType == EDeviceType.CAMERA.getValue()) {
                        confirmCameraAccount();
                    } else if (deviceType == EDeviceType.BASE_STATION.getValue()) {
                        confirmStationAccount();
                    } else if (deviceType == EDeviceType.NVR.getValue() || deviceType == 4) {
                        confirmNvrAccount();
                    }
                }
                break;
            case R.id.forget_psw_username:
                // 恢复出厂设置
                if (deviceType == EDeviceType.BASE_STATION.getValue()) {
                    ActivityNavigator.startActivity(this, AddStationReset.class, false);
                } else if (deviceType == EDeviceType.NVR.getValue()) {
                    ActivityNavigator.startActivity(this, AddNVRReset.class, false);
                } else if (addCameraType != EAddCameraType.TYPE_IPC.ordinal()) {
                    // A camera type other than IPC passes addCameraType to AddDeviceReset through
                    // the extras map. For example, any non-IPC ordinal ends up in that screen's
                    // intent under "add_camera_type".
                    Map<String, Serializable> serializableMap = new HashMap<>();
                    serializableMap.put("add_camera_type", addCameraType);
                    ActivityNavigator.startActivity(this, AddDeviceReset.class, false, serializableMap);
                } else {
                    ActivityNavigator.startActivity(this, AddCameraReset.class, false);
                }
                break;
        }
    }

    /**
     * Camera flow. getCameraStatus reports a logged-in camera through onProgress and a failure
     * through onResult with a numeric code. Both handlers cast their argument to Camera and return
     * early on null.
     */
    private void confirmCameraAccount() {
        if (currentCamera != null) {
            String username = et_add_camera_username.getText().trim();
            String password = et_add_camera_password.getText().trim();
            // The old login is saved before it is overwritten, so every failure path below can
            // restore it.
            originalUsername = currentCamera.getUsername();
            originalPassword = currentCamera.getPassword();
            // The typed values are written into the shared camera object so that the status query
            // logs in with them.
            currentCamera.setUsername(username);
            currentCamera.setPassword(password);

            cameraController.getCameraStatus(currentCamera, new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(Object arg) {
                    Camera camera = (Camera) arg;
                    if (camera == null) {
                        return;
                    }
                    // A login without ADMIN permission is rejected with a toast, and the camera
                    // gets its saved login back.
                    if (camera.getPermission() != ECameraPermission.ADMIN) {
                        ToastUtil.showResourceLong(R.string.fs_setup_permission_err);
                        camera.setUsername(originalUsername);
                        camera.setPassword(originalPassword);
                    } else {
                        // When the returned camera reports an empty password, the user is sent to
                        // LiveModifyAccountActivity to set one, and no update request is sent.
                        if (camera.getPassword().equals("")) {
                            ActivityNavigator.startActivity(LiveAccountConfirmActivity.this, LiveModifyAccountActivity.class, true);
                        } else {
                            showProgress();
                            // Each flag is copied only when its bit helper returns 1. A 0 leaves
                            // the camera's current rich-media or store flag unchanged.
                            if (1 == CommonUtils.getReserve0Bit4(camera)) {
                                camera.setSupportRichMedia(CommonUtils.getReserve0Bit4(camera));
                            }
                            if (1 == CommonUtils.getReserve0Bit3(camera)) {
                                camera.setSupportStore(CommonUtils.getReserve0Bit3(camera));
                            }

                            // The update request is built from the camera, which now carries the
                            // new login. On success, hideProgress(0) removes the spinner without a
                            // message and the screen closes.
                            UpdateCameraRequest cameraRequest = new UpdateCameraRequest(camera);
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                                @Override
                                public void onResponseSucceed(ApiRequest request, Object result) {
                                    hideProgress(0);
                                    finish();
                                }

                                @Override
                                public void onResponseFailed(ApiRequest request, int errorCode, String failMsg) {
                                    // The login is restored before the message is shown, so after
                                    // a failed update the camera holds its previous values.
                                    camera.setUsername(originalUsername);
                                    camera.setPassword(originalPassword);
                                    // Codes 30041, 66 and 1244 each map to their own message, and
                                    // any other code falls to the update-failure message. The
                                    // station and NVR flows use the same mapping.
                                    switch (errorCode) {
                                        case 30041:
                                            hideProgress(R.string.s_login_expired);
                                            break;
                                        case 66:
                                            hideProgress(R.string.fs_system_upgrade);
                                            break;
                                        case 1244:
                                            hideProgress(R.string.camera_list_loadding_err);
                                            break;
                                        default:
                                            hideProgress(R.string.camera_list_update_dev_name_fail);
                                            break;
                                    }
                                }
                            }, cameraRequest).build());
                        }
                    }
                }

                @Override
                public void onResult(Object arg0, int result) {
                    Camera camera = (Camera) arg0;
                    if (camera == null) {
                        return;
                    }
                    // Unless the camera is null, onResult is treated as a failed login: the saved
                    // login is restored first, and then the code picks the message.
                    camera.setUsername(originalUsername);
                    camera.setPassword(originalPassword);
                    switch (result) {
                        case 14:
                            hideProgress(R.string.s_camera_outline);
                            break;
                        case 11:
                            hideProgress(R.string.s_login_timeout);
                            break;
                        case 8:
                            hideProgress(R.string.s_exceed_max_user);
                            break;
                        case 3:
                            hideProgress(R.string.s_err_userorpwd);
                            // Code 3 shows the wrong-credentials message and also calls
                            // logoutCamera with a null callback.
                            cameraController.logoutCamera(camera, null);
                            break;
                        case 16:
                            hideProgress(R.string.fs_setup_permission_err);
                            break;
                        case 6:
                            hideProgress(R.string.s_err_login_refused);
                            break;
                        default:
                            hideProgress(R.string.s_login_fail);
                            break;
                    }
                }
            });
        } else {
            // There is no camera to check, so this only removes the progress that onClick showed.
            hideProgress("");
        }
    }

    /**
     * Same flow as the camera, with one difference. A query failure closes the screen instead of
     * showing a message.
     */
    private void confirmStationAccount() {
        if (currentStation != null) {
            String username = et_add_camera_username.getText().trim();
            String password = et_add_camera_password.getText().trim();
            // A station stores its login as user and pwd rather than username and password.
            originalUsername = currentStation.getUser();
            originalPassword = currentStation.getPwd();
            currentStation.setUser(username);
            currentStation.setPwd(password);

            stationController.queryStation(currentStation, new SimpleCallback() {
                @Override
                public void onSuccess(Object o) {
                    BaseStation station = (BaseStation) o;
                    if (station == null) {
                        return;
                    }
                    if (station.getPermission() != ECameraPermission.ADMIN) {
                        ToastUtil.showResourceLong(R.string.fs_setup_permission_err);
                        station.setUser(originalUsername);
                        station.setPwd(originalPassword);
                    } else if (station.getPwd().equals("")) {
                        // When the password is empty, the station is stored in
                        // AppGlobals.currentBaseStation before ModifyStationAccountActivity opens.
                        AppGlobals.currentBaseStation = station;
                        ActivityNavigator.startActivity(LiveAccountConfirmActivity.this, ModifyStationAccountActivity.class, true);
                    } else {
                        showProgress();
                        // On success the screen finishes. On failure the station's login is
                        // restored and a message is chosen from the code.
                        UpdateStationPasswordEntity stationRequest = new UpdateStationPasswordEntity(station);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(ApiRequest request, Object result) {
                                hideProgress(0);
                                finish();
                            }

                            @Override
                            public void onResponseFailed(ApiRequest request, int errorCode, String failMsg) {
                                station.setUser(originalUsername);
                                station.setPwd(originalPassword);
                                switch (errorCode) {
                                    case 30041:
                                        hideProgress(R.string.s_login_expired);
                                        break;
                                    case 66:
                                        hideProgress(R.string.fs_system_upgrade);
                                        break;
                                    case 1244:
                                        hideProgress(R.string.camera_list_loadding_err);
                                        break;
                                    default:
                                        hideProgress(R.string.camera_list_update_dev_name_fail);
                                        break;
                                }
                            }
                        }, stationRequest).build());
                    }
                }

                @Override
                public void onFailure(Object o, int result) {
                    // Restores through the currentStation field, guarded against null, because
                    // this callback has no station to work on.
                    if (currentStation != null) {
                        currentStation.setUser(originalUsername);
                        currentStation.setPwd(originalPassword);
                    }
                    finish();
                    // Closes with the slide-back animation. This is also how onBackPressed leaves.
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }

                @Override
                public void onSuccessCode(Object o, int i) {

                }
            });

        } else {
            hideProgress("");
        }
    }

    /**
     * NVR flow. Unlike the camera and station flows, it has no ADMIN permission check. Any
     * non-null result with a non-empty password goes straight to the update request. A query
     * failure closes the screen, as the station flow does.
     */
    private void confirmNvrAccount() {
        if (nvr != null) {
            String username = et_add_camera_username.getText().trim();
            String password = et_add_camera_password.getText().trim();
            originalUsername = nvr.getUserName();
            originalPassword = nvr.getPassword();
            nvr.setUserName(username);
            nvr.setPassword(password);

            nvrController.queryNvrDevice((BaseDevice) nvr, new ValueCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // This local nvr hides the field of the same name. The failure handlers below
                    // restore the login through LiveAccountConfirmActivity.this.nvr, not through
                    // this object.
                    NVR nvr = (NVR) obj;
                    if (nvr == null) {
                        return;
                    }
                    if (nvr.getPassword().equals("")) {
                        // When the password is empty, the NVR is stored under "global_current_nvr"
                        // before ModifyNVRAccountActivity opens.
                        ZendevoApplication.getInstance().putExtra("global_current_nvr", nvr);
                        ActivityNavigator.startActivity(LiveAccountConfirmActivity.this, ModifyNVRAccountActivity.class, true);
                    } else {
                        showProgress();
                        // The trimmed typed username and password are passed to the request
                        // explicitly, along with the NVR.
                        UpdateNvrPasswordEntity nvrRequest = new UpdateNvrPasswordEntity(nvr, username, password);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(ApiRequest request, Object result) {
                                hideProgress(0);
                                finish();
                            }

                            @Override
                            public void onResponseFailed(ApiRequest request, int errorCode, String failMsg) {
                                LiveAccountConfirmActivity.this.nvr.setUserName(originalUsername);
                                LiveAccountConfirmActivity.this.nvr.setPassword(originalPassword);
                                switch (errorCode) {
                                    case 30041:
                                        hideProgress(R.string.s_login_expired);
                                        break;
                                    case 66:
                                        hideProgress(R.string.fs_system_upgrade);
                                        break;
                                    case 1244:
                                        hideProgress(R.string.camera_list_loadding_err);
                                        break;
                                    default:
                                        hideProgress(R.string.camera_list_update_dev_name_fail);
                                        break;
                                }
                            }
                        }, nvrRequest).build());
                    }
                }

                @Override
                public void onFailure(Object obj, int result) {
                    // The null guard repeats the outer check. This method runs only when nvr was
                    // non-null, and nothing here clears it.
                    if (LiveAccountConfirmActivity.this.nvr != null) {
                        LiveAccountConfirmActivity.this.nvr.setUserName(originalUsername);
                        LiveAccountConfirmActivity.this.nvr.setPassword(originalPassword);
                    }
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }

                @Override
                public void onSuccessCode(Object obj, int result) {

                }
            });

        } else {
            hideProgress("");
        }
    }

    /**
     * Only the username is checked, so an empty password passes. Because of the trim, a username
     * of "  " becomes "" and fails: the field gets focus, a toast is shown and false is returned.
     */
    private boolean checkUsernameInput() {
        if (TextUtils.isEmpty(et_add_camera_username.getText().trim())) {
            et_add_camera_username.requestFocus();
            ToastUtil.showResourceLong(R.string.live_video_input_camera_username);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and closes the main activities with the slide-back animation.
        // Unlike cancel, it does not start MainActivity.
        finish();
        CommonUtils.finishMainActivities();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void destroy() {

    }
}
