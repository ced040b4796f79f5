/*
 * Settings screen for one camera: shows or hides menu rows from the camera's capability flags and
 * sleep state, opens per-feature screens, and runs restart, time sync and delete. create binds
 * views, registers the activity in AppGlobals.activityStack and, through initControl, reads the
 * current camera from the application's extras and attaches a SettingPresenter. onResume asks the
 * presenter for data, which comes back through the SettingView callbacks and switches between
 * normal and sleep layouts. Deletion uses a cached check result, deleteCheckState, to pick a
 * warning dialog, the final confirm dialog or a fresh check; a successful delete finishes every
 * stacked activity and opens MainActivity.
 */
package com.zendevo.zendevo.module.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.module.doorbell.RingBellListActivity;
import com.zendevo.zendevo.module.pay.CloudServiceProductActivity;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.module.setting.alert.MotionDetectionActivity;
import com.zendevo.zendevo.module.setting.presenter.SettingPresenter;
import com.zendevo.zendevo.module.setting.view.SettingView;
import com.zendevo.zendevo.request.DeleteCameraCheckRequest;
import com.zendevo.zendevo.request.DeleteCameraRequest;
import com.zendevo.zendevo.request.DeleteSharedCameraEntity;
import com.zendevo.zendevo.request.DeviceSupportAlexaRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.WifiConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts both as the click handler every bound row forwards to and as the presenter's view. Many
 * SettingView callbacks are implemented empty here because this screen shows only a few of the
 * values the presenter can report.
 */
public class CameraSettingActivity extends BaseActivity implements View.OnClickListener, SettingView {
    @BindView(R.id.ly_advanced_setting)
    View ly_advanced_setting;//高级设置
    @BindView(R.id.ly_network)
    View ly_network;//Wifi设置
    @BindView(R.id.tv_wifi_ssid)
    TextView tv_wifi_ssid;//Wifi名称
    @BindView(R.id.tv_sd_playback)
    View tv_sd_playback;//sd卡回放
    /**
     * Per the layout logic below, this row and ly_myplan are alternates. refreshMenuVisibility
     * shows tv_myplan by the store flag and hides ly_myplan, while showSleepLayout shows ly_myplan
     * by the same flag.
     */
    @BindView(R.id.tv_myplan)
    View tv_myplan;//套餐,这个是套餐值为1的时候才有
    @BindView(R.id.tv_alarm)
    View tv_alarm;//告警
    @BindView(R.id.ly_sync_time)
    View ly_sync_time;//同步时间
    @BindView(R.id.ly_firmwareUpgrade)
    View ly_firmwareUpgrade;//固件升级
    @BindView(R.id.ly_shareCamera)
    View ly_shareCamera;//分享摄像机
    @BindView(R.id.rl_camera_sleep_mode)
    View rl_camera_sleep_mode;//摄像机休眠
    @BindView(R.id.tb_sleep_switch)
    ToggleButton tb_sleep_switch;//摄像机休眠开关
    @BindView(R.id.imgv_firmware_new)
    ImageView imgv_firmware_new;
    @BindView(R.id.imgv_wlan)
    ImageView imgv_wlan;
    @BindView(R.id.tv_share_status)
    TextView tv_share_status;
    @BindView(R.id.ll_favor_setting)
    View ll_favor_setting;
    @BindView(R.id.ll_sleep_mode)
    View ll_sleep_mode;
    @BindView(R.id.ly_sensors)
    LinearLayout sensor;
    @BindView(R.id.ly_secutity_setting)
    LinearLayout ly_secutity_setting;
    @BindView(R.id.ly_ringbell)
    LinearLayout ly_ringbell;
    @BindView(R.id.ly_privacy_mask)
    LinearLayout ly_privacy_mask;
    @BindView(R.id.tv_privacy_mask)
    TextView tv_privacy_mask;
    @BindView(R.id.ly_motion_zone_for_light)
    LinearLayout ly_motion_zone_for_light;
    @BindView(R.id.tv_face_status)
    TextView tv_face_status;
    @BindView(R.id.ly_face_setting)
    View ly_face_setting;//人脸设置
    @BindView(R.id.ly_myplan)
    View ly_myplan;//我的套餐
    private final String TAG = "CameraSettingActivity";
    private SettingPresenter settingPresenter;
    /**
     * Set once in initControl from the application's extras; may be null, which is why most click
     * branches check it before use.
     */
    private Camera camera;
    /**
     * True only between onResume and onPause. The delete flow checks it so that dialogs are not
     * opened, for example by a network reply, while the activity is not in the foreground.
     */
    private boolean isResumed = false;
    private boolean useXhPlayback = false;//为true时使用SDPlayBackSettingXh
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.camera_setting);
        ButterKnife.bind(this);
        AppGlobals.activityStack.add(this);
        initControl();
        // ly_include is the anchor view passed to popwindow.show for the inline messages in this
        // class.
        ly_include = findViewById(R.id.ly_include);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (null != camera) {
            settingPresenter.loadDeviceInfo(camera);
            settingPresenter.loadProductInfo(camera);
            if (camera.getFirmwareState() == EFirmwareVersion.HASNEWVERSION) {
                imgv_firmware_new.setVisibility(View.VISIBLE);
            } else {
                imgv_firmware_new.setVisibility(View.GONE);
            }
            // Share state is requested under the same rule refreshMenuVisibility uses to show the
            // share row: camera not asleep and isComZone true.
            if (camera.getAlexaState() != EAlexaState.SLEEP && CommonUtils.isComZone()) {
                settingPresenter.loadShareState(camera);
            }
            settingPresenter.loadAlexaState(camera);
            settingPresenter.loadMotionEnabled(camera.getHandlerNO());
        }
    }

    /**
     * The presenter is created and given this view before any load call, so every callback has a
     * target. requestDeleteCheck starts early so the delete row can usually open the right dialog
     * without waiting.
     */
    private void initControl() {
        settingPresenter = new SettingPresenter();
        settingPresenter.setView(this);
        // The same "global_current_camera" key that the click handlers below write before starting
        // a child screen; this screen reads the camera the previous screen put there.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        requestDeleteCheck();
        Logger.info(TAG, "CameraSetting--------initControl-------currCam is null---->" + (null == camera));
        TextView navigate_title = (TextView) findViewById(R.id.navigate_title);
        navigate_title.setText(getResources().getString(R.string.setting));
        if (null != camera) {
            settingPresenter.loadGlobalSetting(camera.getHandlerNO());
        }
        if (null != camera) {
            refreshMenuVisibility();
            String oemId = "3000";
            //如果OEMID不为空
            if (!TextUtils.isEmpty(oemId)) {
                //判断支不支持亚马逊云对接
                if (camera.isSupportAlexCloud() == -1 && !TextUtils.isEmpty(camera.getMacAddr())) {
                    // Queries only while isSupportAlexCloud() still returns -1 and a MAC address
                    // is available. A matching reply stores a new value on the camera, so later
                    // visits skip the request.
                    queryAlexaSupport();
                }
            }
        }
    }

    //判断支不支持亚马逊云对接
    private void queryAlexaSupport() {
        // Parses the first element of the reply's "data" array. Missing "support" and "enable"
        // default to 0, and a missing "mac" skips the update. Example:
        // {"data":[{"support":1,"enable":0,"mac":M}]} where M equals the camera's MAC sets support
        // 1 and enable 0. A JSON error is only printed.
        DeviceSupportAlexaRequest alexaRequest = new DeviceSupportAlexaRequest(camera.getMacAddr());
        RequestManager.RequestBuilder requestBuilder = RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object response) {
                if (null != response && null != camera) {
                    org.json.JSONObject jobj = (org.json.JSONObject) response;
                    try {
                        if (!jobj.isNull("data")) {
                            org.json.JSONArray jarr = jobj.getJSONArray("data");
                            if (jarr.length() > 0) {
                                org.json.JSONObject obj = (org.json.JSONObject) jarr.get(0);
                                int support = 0, state = 0;
                                String mac = null;
                                if (!obj.isNull("support")) {
                                    support = obj.getInt("support");
                                }
                                if (!obj.isNull("enable")) {
                                    state = obj.getInt("enable");
                                }
                                if (!obj.isNull("mac")) {
                                    mac = obj.getString("mac");
                                }
                                if (!TextUtils.isEmpty(mac)) {
                                    // The reply is applied only when its MAC equals this camera's,
                                    // so data for another device is ignored.
                                    if (mac.equals(camera.getMacAddr())) {
                                        camera.setSupportAlexCloud(support);
                                        camera.setOemAlexEnable(state);
                                    }
                                }
                            } else {
                                // An empty array is treated as an answer, and 2 is stored for both
                                // values, so the -1 guard in initControl no longer triggers a
                                // query.
                                camera.setSupportAlexCloud(2);
                                camera.setOemAlexEnable(2);
                            }
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMsg) {

            }
        }, alexaRequest);
        RequestManager.getInstance().enqueue(requestBuilder.build());
    }

    @OnClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.ly_face_setting://人脸设置
                if (null == camera || checkCameraReady())
                    return;
                // The child screen is expected to read the camera back from this shared slot, so
                // the put must come before startActivity.
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, FaceDetectionActivity.class, false, true);
                break;
            case R.id.ly_cameraInfo://摄像机信息
                if (null == camera) {
                    Logger.info(TAG, "摄像机信息 camera is null");
                    return;
                }
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, CameraInfoActivity.class, false, true);
                break;
            case R.id.ly_reboot_camera://重启摄像机
                if (null == camera) {
                    Logger.info(TAG, "重启 camera is null");
                    return;
                }
                if (checkCameraReady())
                    return;
                showRestartDialog();
                break;
            case R.id.ly_delete_camera://删除设备
                if (null == camera) {
                    Logger.info(TAG, "delete camera is null");
                    return;
                }
                if (!isResumed)
                    return;
                // A SHARED camera goes straight to the remote unshare path. A SHARE camera first
                // gets a warning and then joins the normal delete flow, which is also used for
                // every other share type.
                if (camera.getShareType() == ESharedType.SHARED) {
                    confirmSharedDelete(camera);
                } else if (camera.getShareType() == ESharedType.SHARE) {
                    confirmShareDelete(camera);
                } else {
                    deleteCamera(camera);
                }
                break;
            case R.id.ly_sync_time://同步时间
                if (null == camera) {
                    Logger.info(TAG, "同步时间 camera is null");
                    return;
                }
                if (checkCameraReady())
                    return;
                // The progress indicator is hidden by onSyncTimeSuccess or onSyncTimeFailed, so
                // the presenter must always answer one of them.
                showProgress();
                settingPresenter.syncTime(camera);
                break;
            case R.id.ly_camera_power_frequency://电网频率
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, CameraPowerFrequencyActivity.class, false, true);
                break;
            case R.id.ly_firmwareUpgrade://固件升级
                if (null == camera) {
                    Logger.info(TAG, "固件升级 camera is null");
                    return;
                }
                if (checkCameraReady())
                    return;
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, FirmwareUpgradeActivity.class, false, true);
                break;
            case R.id.ly_record_duration_setting://录像模式
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, ScheduleRecordingActivity.class, false, true);
                break;
            case R.id.ly_shareCamera://分享摄像机
                if (null != camera) {
                    Map<String, Serializable> map = new HashMap<String, Serializable>();
                    map.put("share_camera_mac", camera.getMacAddr());
                    ActivityNavigator.startActivity(this, ShareCameraActivity.class, false, map);
                }
                break;
            case R.id.ly_network://Wifi设置
                if (null == camera) {
                    Logger.info(TAG, "wifi设置 camera is null");
                    return;
                }
                if (checkCameraReady())
                    return;
                // Only an ADMIN permission may open the network screen; anyone else gets an inline
                // permission message.
                if (null == camera || camera.getPermission() != ECameraPermission.ADMIN) {
                    popwindow.show(ly_include, R.string.fs_setup_permission_err);
                    return;
                }
                if (!TextUtils.isEmpty(camera.getMacAddr())) {
                    PreferenceHelper preferenceHelper = new PreferenceHelper(this);
                    // The MAC is saved to preferences before the network screen opens, alongside
                    // the camera placed in the extras.
                    preferenceHelper.saveMacAddress(camera.getMacAddr(), false);
                }
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, NetworkActivity.class, false, true);
                break;
            case R.id.ly_advanced_setting://高级设置
                if (null == camera) {
                    Logger.info(TAG, " camera is null");
                    return;
                }
                if (checkCameraReady())
                    return;
                ActivityNavigator.startActivity(this, CameraAdvancedSettingActivity.class, false, true);
                break;
            case R.id.ly_ringbell://门铃
                if (null == camera || checkCameraReady())
                    return;
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, RingBellListActivity.class, false, true);

                break;
            case R.id.ly_sensors://传感器
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, SensorsActivity.class, false, true);
                break;
            case R.id.ly_privacy_mask:
                if (null == camera || checkCameraReady())
                    return;
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, PrivacyOcclusionSettingActivity.class, false, true);
                break;
            case R.id.ly_motion_zone_for_light:
                if (null == camera || checkCameraReady())
                    return;
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, MotionZonesLightActivity.class, false);
                break;
            case R.id.tv_sd_playback:
                if (null == camera) {
                    Logger.info(TAG, "sd_playback camera is null");
                    return;
                }
                if (checkCameraReady())
                    return;
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                if (useXhPlayback) {
                    ActivityNavigator.startActivity(this, SDPlayBackSetting.class, false, true);
                } else {
                    ActivityNavigator.startActivity(this, SDPlayBackSetting.class, false, true);
                }
                break;
            case R.id.tv_alarm://报警设置
                if (null == camera) {
                    Logger.info(TAG, "告警设置 camera is null");
                    return;
                }
                if (checkCameraReady())
                    return;
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, MotionDetectionActivity.class, false, true);
                break;
            case R.id.ly_myplan://我的订单
            case R.id.tv_myplan:
                if (null == camera) {
                    Logger.info(TAG, "订单 camera is null");
                    return;
                }
                Intent intent = null;
                // The first branch opens the H5 product page. The else branch also sets
                // AppGlobals.currentTab to 3 and logs an analytics event before opening the native
                // product screen. NEW_TASK is set on both intents.
                if (CommonUtils.isChinaServer() || !TextUtils.isEmpty("3000")) {
                    intent = new Intent(this,
                            CloudServiceProductH5Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fromPg", "CameraSettingActivity");
                } else {
                    AppGlobals.currentTab = 3;
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "设备设置页面myplan入口访问数");
                    bundle.putString("item_id", "1019");
                    AnalyticsTracker.getInstance().logEvent("Devicesettings_myplan", bundle);
                    intent = new Intent(this,
                            CloudServiceProductActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fromPg", "CameraSettingActivity");
                }
                startActivity(intent);
                // Stored under AppConstants.EXTRA_CAMERA, not the key the other rows use.
                ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);
                break;

            case R.id.btn_alexa_wake_up://唤醒设备
                if (null == camera) {
                    Logger.info(TAG, "sleep camera is null");
                    return;
                }
                if (checkCameraReady())
                    return;
                // The wake button uses the same presenter call as switching sleep off, so its
                // result arrives through onSetSleepModeSuccess or onSetSleepModeFailed.
                settingPresenter.setAlexaState(camera, false);
                break;
            case R.id.tb_sleep_switch://休眠开关
                if (null == camera) {
                    Logger.info(TAG, "sleep camera is null");
                    return;
                }
                // A disabled switch means a request is still in flight; this branch then returns
                // without sending a second one.
                if (checkCameraReady() || !tb_sleep_switch.isEnabled())
                    return;
                tb_sleep_switch.setEnabled(false);// 防止重复点击
                // A ToggleButton flips its checked state before the click reaches here, so
                // isChecked() is already the requested state. For example, tapping while awake
                // passes true, asking for sleep. The switch stays disabled until one of the
                // onSetSleepMode callbacks re-enables it.
                settingPresenter.setAlexaState(camera, tb_sleep_switch.isChecked());
                break;
            case R.id.rl_camera_sleep_mode:
                if (null == camera) {
                    Logger.info(TAG, "重启 camera is null");
                    return;
                }
                // The sleep-mode row itself only checks readiness; the switch inside it does the
                // work.
                if (checkCameraReady())
                    return;
                break;
        }
    }

    /**
     * Uses the cached check result. 0 means the check objected, so the warning dialog opens first.
     * 1 means the check passed, so the final confirm dialog opens. Any other value means no usable
     * result yet, so a fresh check is sent with a progress indicator; responseCallback then opens
     * a dialog and caches the result.
     */
    private void deleteCamera(Camera checkedCamera) {
        if (null == checkedCamera) {
            Logger.info(TAG, "delete camera is null");
            return;
        }
        if (deleteCheckState == 0) {
            showDeleteCheckDialog();
        } else if (deleteCheckState == 1) {
            showDeleteCameraDialog();
        } else {
            showProgress();
            DeleteCameraCheckRequest apiRequest = new DeleteCameraCheckRequest(checkedCamera);
            RequestManager.RequestBuilder requestBuilder = RequestManager.newRequest(responseCallback, apiRequest);
            requestBuilder.setPriority(Request.Priority.HIGH);
            RequestManager.getInstance().enqueue(requestBuilder.build());
        }
    }

    /**
     * Asks for confirmation before removing a camera that was shared with this account; only the
     * continue button calls deleteSharedCameraRemote.
     */
    private void confirmSharedDelete(final Camera checkedCamera) {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView delete_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        delete_ok.setText(R.string.s_continue);
        delete_cancel.setText(R.string.s_cancel);
        tv_delete_title.setText(R.string.shared_device_delete_tip);
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteSharedCameraRemote(checkedCamera);

            }
        });
        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the unshare request for the camera's MAC address and does nothing if the MAC is empty.
     * On success it cleans up locally in the same way as a normal delete: release, remove from
     * AppGlobals.cameras, delete from the database, finish stacked activities and open
     * MainActivity.
     */
    private void deleteSharedCameraRemote(final Camera checkedCamera) {
        if (null != checkedCamera) {
            if (!TextUtils.isEmpty(checkedCamera.getMacAddr())) {
                DeleteSharedCameraEntity sharedCamera = new DeleteSharedCameraEntity(checkedCamera.getMacAddr());
                RequestManager.RequestBuilder requestBuilder = RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(ApiRequest request, Object response) {
                        hideProgress("");
                        // release runs on a new thread so the UI thread carries on straight to the
                        // list and database cleanup without waiting for it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                checkedCamera.release();
                            }
                        }).start();

                        AppGlobals.cameras.remove(checkedCamera);
                        AppDatabaseDao.deleteCamera(checkedCamera);
                        // Finishing every activity in activityStack, this one included, clears all
                        // screens that may still refer to the removed camera before MainActivity
                        // starts.
                        for (Activity activity : AppGlobals.activityStack) {
                            activity.finish();
                        }
                        ActivityNavigator.startActivity(CameraSettingActivity.this, MainActivity.class, true);
                    }

                    @Override
                    public void onResponseFailed(ApiRequest request, int errorCode, String errorMsg) {
                        hideProgress("");
                    }
                }, sharedCamera);
                requestBuilder.setPriority(Request.Priority.HIGH);
                RequestManager.getInstance().enqueue(requestBuilder.build());
            }
        }
    }

    /**
     * Warning shown before an owner deletes a camera they share with others; continuing hands off
     * to the normal deleteCamera flow.
     */
    private void confirmShareDelete(final Camera checkedCamera) {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView delete_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        delete_ok.setText(R.string.s_continue);
        delete_cancel.setText(R.string.s_cancel);
        tv_delete_title.setText(R.string.share_device_delete_tip);
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteCamera(checkedCamera);
            }
        });
        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets row visibility from the camera's capability checks in CommonUtils. It returns early if
     * the camera or key views are missing, which covers a call before binding. It runs from
     * initControl, after a login and after leaving sleep.
     */
    private void refreshMenuVisibility() {
        if (null == camera || null == ly_network || null == tv_sd_playback) {
            return;
        }
        ly_network.setVisibility(CommonUtils.hasMotionWifi(camera) ? View.VISIBLE : View.GONE);

        if (CommonUtils.hasSdCard(camera)) {
            tv_sd_playback.setVisibility(View.VISIBLE);
        } else {
            tv_sd_playback.setVisibility(View.GONE);
        }
        if (CommonUtils.isReserve0Bit5(camera)) {
            rl_camera_sleep_mode.setVisibility(View.VISIBLE);
        } else {
            rl_camera_sleep_mode.setVisibility(View.GONE);
        }
        ly_firmwareUpgrade.setVisibility(View.VISIBLE);
        // The plan row needs getSupportStore() to be exactly 1; any other value hides it.
        tv_myplan.setVisibility(1 == camera.getSupportStore() ? View.VISIBLE : View.GONE);
        ly_myplan.setVisibility(View.GONE);
        // The share row follows the same rule as the share-state load in onResume, so the status
        // is fetched only when the row can be seen.
        if (camera.getAlexaState() == EAlexaState.SLEEP || !CommonUtils.isComZone()) {
            ly_shareCamera.setVisibility(View.GONE);
        } else {
            ly_shareCamera.setVisibility(View.VISIBLE);
        }
        //UID第23位为C、D、E、F时隐藏安全设置
        String ipcUid = camera.getIpcUid();
        if (!TextUtils.isEmpty(ipcUid)) {
            char[] uids = ipcUid.toCharArray();
            if (null != uids) {
                // Only a UID of exactly 24 characters is checked, and index 22 is its 23rd
                // character. For example, a 24-character UID whose 23rd character is 'E' hides the
                // security row. A 23-character UID is not checked, and the row keeps whatever
                // visibility it had.
                if (uids.length == 24) {
                    char c7 = uids[22];
                    if (c7 == 'C' || c7 == 'D' || c7 == 'E' || c7 == 'F') {
                        ly_secutity_setting.setVisibility(View.GONE);
                    }
                }
            }
        }
        ly_ringbell.setVisibility(CommonUtils.isReserve7Bit0(camera) ? View.VISIBLE : View.GONE);
        ly_privacy_mask.setVisibility(CommonUtils.isReserve6Bit0(camera) ? View.VISIBLE : View.GONE);
        if (1 == camera.getSupportFaceAi()) {
            ly_face_setting.setVisibility(View.GONE);
        } else {
            ly_face_setting.setVisibility(View.GONE);
        }
        // The light motion-zone row needs either of two capability bits; either one alone is
        // enough to show it.
        ly_motion_zone_for_light.setVisibility(CommonUtils.isReserve7Bit2(camera) || CommonUtils.isReserve7Bit3(camera) ? View.VISIBLE : View.GONE);
    }

    /**
     * Reverses showSleepLayout for an awake camera: the sleep panel is hidden, the settings groups
     * shown, and then only the presenter loads for features the camera reports are requested.
     */
    private void showNormalLayout() {
        ll_sleep_mode.setVisibility(View.GONE);
        ly_advanced_setting.setVisibility(View.VISIBLE);
        if (CommonUtils.isReserve0Bit5(camera)) {
            rl_camera_sleep_mode.setVisibility(View.VISIBLE);
        } else {
            rl_camera_sleep_mode.setVisibility(View.GONE);
        }
        ll_favor_setting.setVisibility(View.VISIBLE);
        if (null == camera)
            return;
        //设置wifi图标是否显示
        PreferenceHelper preferenceHelper = new PreferenceHelper(this);
        // The WLAN icon follows a value stored in preferences for this MAC address, not live
        // network state.
        imgv_wlan.setVisibility(preferenceHelper.isWlanConnected(camera.getMacAddr()) ? View.VISIBLE : View.GONE);
        //wifi camera
        if (CommonUtils.hasMotionWifi(camera)) {

            // Each load below is gated by a capability check, so cameras without a feature never
            // receive the request.
            settingPresenter.loadWifiConfig(camera);
        }
        if (CommonUtils.isNightVisionSchedule(camera)) {

            settingPresenter.loadTimeZone(camera);

        }
        CommonUtils.hasReserve2Flag(camera);
        settingPresenter.loadStorageInfo(camera);
        settingPresenter.loadOsdSetting(camera);
        if (CommonUtils.isNightLightEnabled(camera)) {
            settingPresenter.loadDeviceStatus(camera);
        }
        if (CommonUtils.isLedOnOffEnabled(camera)) {

            settingPresenter.loadRecordState(camera);
        }
        if (CommonUtils.isTipVoiceEnabled(camera)) {

            settingPresenter.loadAudioState(camera);
        }
        tv_alarm.setVisibility(View.VISIBLE);
    }

    //检查摄像机可否操作  true:登录中  false:可操作
    private boolean checkCameraReady() {
        // A camera counts as not ready when its handle check fails or it has no product info yet.
        // In that case the user sees the logging-in message and product info is requested again,
        // so a later tap can succeed once it arrives. Callers must stop when this returns true.
        if (!camera.checkHandle() || null == camera.getProductAllInfo()) {
            popwindow.show(ly_include, R.string.setting_logining_device);
            settingPresenter.loadProductInfo(camera);
            return true;
        }
        return false;
    }

    @Override
    public void onCameraLoginSuccess() {
        refreshMenuVisibility();
        showNormalLayout();
        settingPresenter.loadFaceSetting(camera);
    }

    @Override
    public void onSetOsdSuccess() {
    }

    @Override
    public void onPowerFrequencyFailed() {
    }

    @Override
    public void onRestartSuccess() {
        hideProgress(0);
        ToastUtil.showCustomTip(this, getResources().getString(R.string.setting_restart_camera_success));
    }

    @Override
    public void onRestartFailed() {
        hideProgress(0);
        ToastUtil.showCustomTip(this, getResources().getString(R.string.setting_restart_camera_fail));
    }

    @Override
    public void showSleepLayout() {
        ly_firmwareUpgrade.setVisibility(View.GONE);
        ly_network.setVisibility(View.GONE);
        tv_sd_playback.setVisibility(View.GONE);
        tv_alarm.setVisibility(View.GONE);
        ly_sync_time.setVisibility(View.GONE);
        ly_shareCamera.setVisibility(View.GONE);
        ll_sleep_mode.setVisibility(View.VISIBLE);
        ly_advanced_setting.setVisibility(View.GONE);
        rl_camera_sleep_mode.setVisibility(View.GONE);
        ly_myplan.setVisibility(1 == camera.getSupportStore() ? View.VISIBLE : View.GONE);
        ll_favor_setting.setVisibility(View.GONE);
        ly_ringbell.setVisibility(View.GONE);
        ly_privacy_mask.setVisibility(View.GONE);
        ly_face_setting.setVisibility(View.GONE);
        ly_motion_zone_for_light.setVisibility(View.GONE);
        ly_face_setting.setVisibility(View.GONE);
    }

    @Override
    public void onSleepState(boolean isSleep) {
        if (tb_sleep_switch != null) {
            tb_sleep_switch.setChecked(isSleep);
        }
    }

    @Override
    public void onGetSleepStateFailed() {
        if (tb_sleep_switch != null) {
            tb_sleep_switch.setChecked(false);
        }
    }

    @Override
    public void onSetSleepModeSuccess(boolean isSleep) {
        if (isSleep) {
            showSleepLayout();
        } else {
            refreshMenuVisibility();
            showNormalLayout();
        }
        if (tb_sleep_switch != null) {
            tb_sleep_switch.setEnabled(true);
            tb_sleep_switch.setChecked(isSleep);
        }
    }

    /**
     * 修改休眠模式失败
     */
    @Override
    public void onSetSleepModeFailed() {
        // The ToggleButton flipped itself on the tap, so a failed request flips it back. For
        // example, a failed attempt to sleep returns it from checked to unchecked. The switch is
        // re-enabled so it can be tried again.
        if (tb_sleep_switch != null) {
            tb_sleep_switch.setEnabled(true);
            tb_sleep_switch.setChecked(!tb_sleep_switch.isChecked());
        }
    }

    @Override
    public void onGetWifiConfig(WifiConfig wifiConfig) {
        // A reported SSID of "-1" leaves the current text unchanged.
        if (null != tv_wifi_ssid && !wifiConfig.ssid.equals("-1")) {
            Logger.info(TAG, "wifissid----------------->" + wifiConfig.ssid);
            tv_wifi_ssid.setText(wifiConfig.ssid);
        }
    }

    @Override
    public void onMusicPlayState(MusicPlayStateInfo info) {
        if (null == camera) {
            return;
        }

    }

    @Override
    public void onNightVisionMode(int modeId) {
    }

    @Override
    public void onMusicStopped() {
        if (null == camera) {
            return;
        }
    }

    @Override
    public void onMusicPlaying() {
        if (null == camera) {
            return;
        }
    }

    @Override
    public void onMusicPlayDisabled() {
    }

    @Override
    public void onShareState(boolean flag) {
        if (null != tv_share_status) {
            if (flag) {
                tv_share_status.setText(R.string.s_on);
            } else {
                tv_share_status.setText(R.string.s_off);
            }
        }
    }

    @Override
    public void onMusicPlayEnabled() {
        if (null == camera) {
            return;
        }

    }

    @Override
    public void onFaceDetectState(boolean flag) {
        if (null != tv_face_status) {
            if (flag) {
                tv_face_status.setText(R.string.s_on);
            } else {
                tv_face_status.setText(R.string.s_off);
            }
        }
    }

    @Override
    public void onMusicPlayFinished() {
        if (null == camera) {
            return;
        }

    }

    @Override
    public void onXhPlaybackSupport(boolean canUse) {
        // Read when the SD playback row is tapped.
        this.useXhPlayback = canUse;
    }

    @Override
    public void onInfraredAutoState(boolean enabled) {
    }

    @Override
    public void onMusicPaused() {

    }

    @Override
    public void onLedState(boolean flag) {

    }

    @Override
    public void onSetOsdFailed() {
    }

    @Override
    public void onNightLightMode(boolean flag) {
    }

    @Override
    public void onMusicResumed() {
    }

    @Override
    public void onTipVoiceState(boolean flag) {
    }

    @Override
    public void onSetNightVisionSuccess() {
    }

    @Override
    public void onMusicStopSuccess() {

    }

    @Override
    public void onLightState(boolean state) {
    }

    @Override
    public void onMusicStopFailed() {

    }

    @Override
    public void onPrivacyMaskState(boolean enable) {
        // Shows the on or off label; tv_privacy_mask is bound as a required view, so it is not
        // null-checked here.
        if (enable) {
            tv_privacy_mask.setText(R.string.s_on);
        } else {
            tv_privacy_mask.setText(R.string.s_off);
        }

    }

    @Override
    public void onMusicUnavailable() {

    }

    @Override
    public void onSetNightVisionFailed() {
    }

    @Override
    public void onSetLedSuccess() {
    }

    @Override
    public void onSetLedFailed() {
    }

    @Override
    public void onSetNightLightSuccess() {
    }

    @Override
    public void onSetNightLightFailed() {
    }

    @Override
    public void onSetTipVoiceSuccess() {
    }

    @Override
    public void onSetTipVoiceFailed() {
    }

    @Override
    public void onSetRecordSuccess() {
    }

    @Override
    public void onSetRecordFailed() {
    }

    @Override
    public void onSetDeviceNameSuccess() {
    }

    @Override
    public void onSetDeviceNameFailed() {
    }

    @Override
    public void onLocalMacResult(int localMac) {

    }

    @Override
    public void onMacAddress(String mac) {
    }

    @Override
    public void onSyncTimeSuccess(String ssod) {
        // Hides the progress indicator shown by the sync-time row before the result message
        // appears.
        hideProgress(0);
        ToastUtil.showCustomTip(this, getResources().getString(R.string.fs_sync_time_to_cam_succ));
    }

    @Override
    public void onSyncTimeFailed() {
        hideProgress(0);
        ToastUtil.showCustomTip(this, getResources().getString(R.string.fs_sync_time_to_cam_fail));
    }

    @Override
    public void onTimezone(int timezoneGMT) {

    }

    @Override
    public void onOsdSetting(OSDSetting osd) {
        Logger.info(TAG, "osd.isEnableTimeStamp----------: " + osd.isEnableTimeStamp);
        Logger.info(TAG, "osd.isEnableDevName-------------: " + osd.isEnableDevName);
        Logger.info(TAG, "osd.isEnableTempAndHumid-------------: " + osd.isEnableTempAndHumid);
    }

    @Override
    public void onDeviceName(String name) {

    }

    @Override
    public void onResume(int handleID) {

    }

    @Override
    public void onAutoSleepState(boolean enable) {

    }


    @Override
    public void onLightSwitch(boolean light) {

    }

    @Override
    public void onInfoLedState(boolean infoLED) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Shared by the check request in deleteCamera and the delete request in the confirm dialog.
     * The two are told apart by the string request.getUrl() returns. Both paths hide the progress
     * indicator first, because both requests were sent after showProgress.
     */
    ResponseListener responseCallback = new ResponseListener() {
        @Override
        public void onResponseSucceed(ApiRequest request, Object result) {
            hideProgress(0);
            if (request.getUrl().equals("DeleteCameraCheckEntity")) {
                if (result instanceof Integer) {
                    // Same mapping as requestDeleteCheck: 0 caches 1 and opens the final confirm
                    // dialog, and any other integer caches 0 and opens the warning. The dialog
                    // opens before the cache is written, and each dialog checks isResumed itself.
                    if (((Integer) result).intValue() == 0) {
                        showDeleteCameraDialog();
                        deleteCheckState = 1;
                    } else {
                        showDeleteCheckDialog();
                        deleteCheckState = 0;
                    }
                } else {
                    // A non-integer result resets the cache to unknown and opens no dialog, so the
                    // next tap sends a new check.
                    deleteCheckState = -1;
                }
            } else if (request.getUrl().equals("DeleteCameraEntity")) {
                //删除成功后释放摄像机
                if (null != camera) {
                    // The release thread and list removal run only when camera is set; the deleted
                    // flag, database removal and navigation run either way.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            camera.release();
                        }
                    }).start();
                    AppGlobals.cameras.remove(camera);
                }
                // A global marker that a camera was just deleted, set before the stacked
                // activities are finished.
                AppConstants.cameraDeleted = true;
                AppDatabaseDao.deleteCamera(camera);
                for (Activity activity : AppGlobals.activityStack) {
                    activity.finish();
                }
                ActivityNavigator.startActivity(CameraSettingActivity.this, MainActivity.class, true);
            }
        }

        @Override
        public void onResponseFailed(ApiRequest request, final int errorCode, String errorMsg) {
            hideProgress(0);
            if (request.getUrl().equals("DeleteCameraCheckEntity")) {
                // If the check fails, the user still gets the final confirm dialog, and the cached
                // state is left as it was.
                showDeleteCameraDialog();
            } else if (request.getUrl().equals("DeleteCameraEntity")) {
                // Each failure code shows an inline message through popwindow when it exists;
                // codes other than the two listed get the same message as 1244.
                switch (errorCode) {
                    case 1244://设备删除失败
                        if (null != popwindow) {
                            popwindow.show(ly_include, R.string.s_err_remove_device);
                        }
                        break;
                    case 30041://登录过期
                        if (null != popwindow) {
                            popwindow.show(ly_include, R.string.s_login_expired);
                        }
                        break;
                    default:
                        if (null != popwindow) {
                            popwindow.show(ly_include, R.string.s_err_remove_device);
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter, so presenter results that arrive after
        // destruction no longer reach it.
        if (null != settingPresenter) {
            settingPresenter.clearView();
        }
    }

    @Override
    public void destroy() {
        // Removes this activity from the stack it joined in create.
        AppGlobals.activityStack.remove(this);
    }

    /**
     * Kept as a field so the dialog's button listeners can dismiss the dialog they belong to.
     */
    private Dialog deleteDialog = null;

    private void showDeleteCameraDialog() {
        // Also reached from responseCallback after the network reply, which may arrive when the
        // screen is not in the foreground.
        if (!isResumed)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myDialog);
        deleteDialog = builder.create();
        deleteDialog.show();
        Window window = deleteDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.delete_camera);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is 300 density-independent pixels converted to pixels; at a density of 2.0
            // that is 600 px. The height wraps its content.
            params.width = (int) (300.0F * getDensity(this));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
            TextView delete_cancel = (TextView) window.findViewById(R.id.delete_cancel);
            final CheckedTextView checkBox_delete_file = (CheckedTextView) window.findViewById(R.id.checkBox_delete_file);
            // The delete-files checkbox starts from AppGlobals.isUpdating, and each toggle writes
            // the new value to preferences and back to that global. The choice therefore carries
            // over to the next time this dialog opens.
            checkBox_delete_file.setChecked(AppGlobals.isUpdating);
            checkBox_delete_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox_delete_file.setChecked(!checkBox_delete_file.isChecked());
                    PreferenceHelper pHelper = new PreferenceHelper(CameraSettingActivity.this);
                    pHelper.setDeleteFileChecked(checkBox_delete_file.isChecked());
                    AppGlobals.isUpdating = checkBox_delete_file.isChecked();
                }
            });
            delete_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.cancel();
                    deleteDialog.dismiss();
                    if (camera != null) {
                        // Local history is deleted before the server request is sent, so it is
                        // gone even if the remote delete later fails.
                        if (checkBox_delete_file.isChecked()) {
                            FileUtil.deleteCameraHistory(camera);
                        }
                        // All notifications are cleared only when the camera being deleted has the
                        // same MAC as the one AppGlobals.appController holds.
                        if (AppGlobals.appController != null && AppGlobals.appController.getMacAddr().equals(camera.getMacAddr())) {
                            if (CommonUtils.notificationManager != null) {
                                CommonUtils.notificationManager.cancelAll();
                            }
                        }
                        showProgress();
                        DeleteCameraRequest deleteRequest = new DeleteCameraRequest(camera);
                        // The reply goes to responseCallback, which on success runs the full local
                        // cleanup and on failure maps the error code to a message.
                        RequestManager.RequestBuilder requestBuilder = RequestManager.newRequest(responseCallback, deleteRequest);
                        requestBuilder.setPriority(Request.Priority.HIGH);
                        RequestManager.getInstance().enqueue(requestBuilder.build());
                    }
                }
            });
            delete_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.cancel();
                    deleteDialog.dismiss();
                }
            });
        }
    }


    @Override
    protected float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Warning step shown when the cached check result is 0; continuing opens the final confirm
     * dialog, so the user is asked twice.
     */
    private void showDeleteCheckDialog() {
        if (!isResumed)
            return;
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView delete_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        delete_ok.setText(R.string.s_continue);
        delete_cancel.setText(R.string.s_cancel);
        tv_delete_title.setText(R.string.delete_camera_check_tip);
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDeleteCameraDialog();
            }
        });
        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The values deleteCheckState can hold; responseCallback writes the same numbers as literals,
     * so the two must stay in step.
     */
    private final int stateUnknown = -1, stateNo = 0, stateYes = 1;
    private int deleteCheckState = stateUnknown;

    /**
     * Runs the delete check in the background as soon as the screen opens. A reply of 0 maps to
     * stateYes, any other integer to stateNo, and a non-integer reply or a failure to
     * stateUnknown. It shows no dialog; deleteCamera reads the cached result later.
     */
    private void requestDeleteCheck() {
        if (null == camera)
            return;
        DeleteCameraCheckRequest apiRequest = new DeleteCameraCheckRequest(camera);
        RequestManager.RequestBuilder requestBuilder = RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                if (result instanceof Integer) {
                    if (((Integer) result).intValue() == 0) {
                        deleteCheckState = stateYes;
                    } else {
                        deleteCheckState = stateNo;
                    }
                } else {
                    deleteCheckState = stateUnknown;
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMsg) {
                deleteCheckState = stateUnknown;
            }
        }, apiRequest);
        requestBuilder.setPriority(Request.Priority.HIGH);
        RequestManager.getInstance().enqueue(requestBuilder.build());
    }

    private void showRestartDialog() {
        // Confirmation before restarting the camera; only the OK button sends the request.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView delete_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        delete_ok.setText(R.string.s_ok);
        delete_cancel.setText(R.string.s_cancel);
        tv_delete_title.setText(R.string.setting_restart_camera_confirm_tip);
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The progress indicator shown here is hidden by onRestartSuccess or
                // onRestartFailed.
                showProgress();
                settingPresenter.restartCamera(camera);
            }
        });
        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
