package com.zendevo.zendevo.module.live;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.log.CameraLoginStats;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.live.listener.LiveMenuSwitcher;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.PermissionUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Live view screen for one camera. It handles decoded frames, calendar date picks and camera
 * callbacks, and the views are bound through ButterKnife.
 */
public class LiveVideoActivity extends BaseFragmentActivity implements VideoSurfaceView.FrameListener,
        CalendarCardView.OnDateSelectListener, CloudCameraListener {
    //region boolean
    private boolean hasInitialized = false;
    public boolean isPaused = false;
    private boolean frameReceived = false;
    private boolean isDoubleAudioOpen;
    //endregion

    //region int
    private int hdsdIndex = 0;
    private int connectFailCount = 0;
    //endregion

    //region Dialog
    private CustomDialog forceUpgradeDialog;
    private CustomDialog cancelUpgradeDialog;
    //endregion

    //region Object
    private long lastFrameTime;
    private Camera camera;
    private CustomDialog cloudTipView;
    HeadsetReceiver headsetReceiver;
    private CalendarViewAdapter calendarAdapter;
    private PtzOperFragment ptzFragment;
    private MoreFuncFragment moreFuncFragment;
    ResponseListener cloudLoader;
    LiveMenuSwitcher liveModule;
    private LiveVideoPresenter2 presenter;
    private String cloudServerInfoTag = "getCloudServerInfo";
    //endregion

    //region Array
    private String[] cachedDates = null;
    private CalendarCardView[] calendarViews;
    //endregion

    private boolean hasPendingHide = false;
    private Handler delayHandler = new Handler();
    Runnable cameraSwitchRunnable;


    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;

    @BindView(R.id.cb_menu_more)
    CheckBox cb_menu_more;

    @BindView(R.id.cb_menu_ptz)
    CheckBox cb_menu_ptz;

    @BindView(R.id.cb_menu_record)
    CheckBox cb_menu_record;

    @BindView(R.id.cb_full_screen_record)
    CheckBox cb_full_screen_record;

    @BindView(R.id.doorbell_full_screen_talk)
    ImageButton doorbell_full_screen_talk;

    @BindView(R.id.doorbell_menu_talk)
    ImageView doorbell_menu_talk;

    @BindView(R.id.ib_audio)
    ImageView ib_audio;

    @BindView(R.id.ib_flip)
    ImageButton ib_flip;

    @BindView(R.id.ib_full_screen)
    ImageView ib_full_screen;

    @BindView(R.id.ib_menu_capture)
    ImageView ib_menu_capture;

    @BindView(R.id.ib_menu_talk)
    ImageView ib_menu_talk;

    @BindView(R.id.ib_mirror)
    ImageButton ib_mirror;

    @BindView(R.id.ib_rotation)
    ImageButton ib_rotation;

    @BindView(R.id.imgv_conn_fail)
    ImageView imgv_conn_fail;

    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;

    @BindView(R.id.iv_recording_status)
    ImageView iv_recording_status;

    @BindView(R.id.iv_recording_time)
    Chronometer iv_recording_time;

    @BindView(R.id.live_video_snap_view)
    SnapLiveVideoView live_video_snap_view;

    @BindView(R.id.rl_recording_detail)
    RelativeLayout rl_recording_detail;

    /**
     * Marks the attempt as settled in the same way a received frame does, then swaps the loading
     * spinner and marquee for the error text and icon.
     */
    private void showConnectError(int resId) {
        frameReceived = true;
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }

        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.VISIBLE);
            if (connectFailCount >= 2 && TextUtils.isEmpty("3000")) {
                tv_connect_error_describe.setText(getString(R.string.live_video_fail_help));
            } else {
                tv_connect_error_describe.setText(
                        getString(resId) + getString(R.string.live_video_connect_try_again));
            }
        }

        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
            uv_connecting_describe.stop();
        }

        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.VISIBLE);
            if (connectFailCount >= 2 && TextUtils.isEmpty("3000")) {
                imgv_conn_fail.setImageResource(R.drawable.live_faq);
            } else {
                imgv_conn_fail.setImageResource(R.drawable.a_sel_live_video_fail);
            }
        }
    }

    Runnable connectRunnable;

    @Override
    public void onCameraRemoved(Camera cameraObj) {
        if (cameraObj == null) return;
        if (live_surface_view == null) {
            return;
        }
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }
        if (tv_cloud_service_expired_tip != null) {
            tv_cloud_service_expired_tip.setVisibility(View.GONE);
        }
        if (tv_active_human_detect_tip != null) {
            tv_active_human_detect_tip.setVisibility(View.GONE);
        }
        if (tv_free_cloud_video_tip != null) {
            tv_free_cloud_video_tip.setVisibility(View.GONE);
        }

        if (cloudTipView != null && cloudTipView.isShowing()) cloudTipView.dismiss();
        if (forceUpgradeDialog != null && forceUpgradeDialog.isShowing()) forceUpgradeDialog.dismiss();
        if (cancelUpgradeDialog != null && cancelUpgradeDialog.isShowing()) cancelUpgradeDialog.dismiss();

        // Cancel any pending reconnect and stop polling before decoding stops and the stream
        // closes, so neither can fire against a closed stream.
        delayHandler.removeCallbacks(connectRunnable);
        presenter.stopPolling();

        live_surface_view.stopDecoding();
        live_surface_view.reset();

        presenter.closeLiveVideo(cameraObj);
    }

    @Override
    public void onProductInfo(ProductAllInfo paramProductAllInfo) {
        Log.e("dasdsadas", "" + CommonUtils.isReserve5Bit3(camera));
        // The headsetReceiver null check means the receiver is registered, and audio routing set,
        // only the first time product info arrives for a camera with this bit set.
        if (CommonUtils.isReserve5Bit3(camera) && headsetReceiver == null) {
            registerHeadsetReceiver();
            AudioManager mAudioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            // Communication mode is used for two-way audio. Output goes to a connected Bluetooth
            // headset first, then a wired headset, and to the speaker only when neither is
            // present.
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter()
                    .getProfileConnectionState(BluetoothProfile.HEADSET)) {    //蓝牙头戴式耳机，支持语音输入输出
                Logger.info("", "蓝牙已连接");
                // The SCO link carries voice in both directions over the Bluetooth headset, so the
                // speakerphone is turned off.
                mAudioManager.startBluetoothSco();
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.setSpeakerphoneOn(false);
            } else if (mAudioManager.isWiredHeadsetOn()) {// 判断是否插有线耳机
                Logger.info("", "耳机已连接");
                mAudioManager.setSpeakerphoneOn(false);
            } else {
                Logger.info("", "耳机和蓝牙都未连接");
                mAudioManager.setSpeakerphoneOn(true);
            }
        }
        refreshControls();
        // The resolution list depends on the product info, so it is rebuilt here and the current
        // index is applied again to keep the label in step.
        cachedDates = getResolutionItems();
        updateResolution(hdsdIndex);
    }

    @Override
    public void onConnectStart() {
        if (ib_audio != null) ib_audio.setSelected(true);
    }

    @Override
    public void onConnectFailed() {
        if (ib_audio != null) ib_audio.setSelected(false);
    }

    @Override
    public void onTalkStart() {
        // hasInitialized is true only between onTalkStart and onTalkStop.
        hasInitialized = true;
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
        if (ll_talk_indicator != null) {
            ll_talk_indicator.setVisibility(View.VISIBLE);
            // UID version 7 devices use the doorbell talk buttons. Both are used without null
            // checks, so they must be bound for such cameras.
            if (CommonUtils.isUidVersion7(camera.getIpcUid())) {

                doorbell_menu_talk.setSelected(true);
                doorbell_full_screen_talk.setSelected(true);
            }
        }
    }

    @Override
    public void onTalkStop() {
        hasInitialized = false;
        if (ll_talk_indicator != null) {
            ll_talk_indicator.setVisibility(View.GONE);
            if (CommonUtils.isUidVersion7(camera.getIpcUid())) {
                doorbell_menu_talk.setSelected(false);
                doorbell_full_screen_talk.setSelected(false);
            }
        }
    }

    @BindView(R.id.iv_talk_indicator)
    ImageView iv_talk_indicator;

    @BindView(R.id.ll_talk_indicator)
    LinearLayout ll_talk_indicator;

    @Override
    public void updateTalkIndicator(int audioLevel) {
        if (iv_talk_indicator != null) {
            // Levels map to five images in bands of 20: 1–19 gives 1, 20–39 gives 2, 40–59 gives 3
            // and 60–79 gives 4. Everything else, including 0, negative values and 80 or more,
            // falls through to image 5.
            if (0 < audioLevel && audioLevel < 20) {
                iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_1);
            } else if (20 <= audioLevel && audioLevel < 40) {
                iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_2);
            } else if (40 <= audioLevel && audioLevel < 60) {
                iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_3);
            } else if (60 <= audioLevel && audioLevel < 80) {
                iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_4);
            } else {
                iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_5);
            }
        }
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // Connect time is the wall-clock gap in milliseconds between lastFrameTime and this first
        // frame callback.
        CameraLoginStats.recordConnectTime(new Date().getTime() - lastFrameTime, camera);
        this.frameReceived = true;
        if (hasPendingHide) {
            if (imgv_loading != null) imgv_loading.setVisibility(View.GONE);
            if (iv_net_flow_speed != null) iv_net_flow_speed.setVisibility(View.VISIBLE);
            if (isDoubleAudioOpen) {
                presenter.startLive(camera);
            }
        }
        if (tv_connect_error_describe != null) tv_connect_error_describe.setVisibility(View.GONE);
        if (uv_connecting_describe != null) uv_connecting_describe.setVisibility(View.GONE);
        // A frame has arrived, so any reconnect queued by scheduleReconnect is dropped.
        delayHandler.removeCallbacks(connectRunnable);
        presenter.startPolling();
        presenter.onConnected(camera);

        live_video_frame.setAllowScaleOperate(true);
        // One snapshot file per camera: frame cache dir + camera identifier + ".jpg", overwritten
        // on each connection.
        String dir = CommonUtils.getFrameCacheDir() + CommonUtils.getCameraIdentifier(camera) + ".jpg";
        if (null != bitmap) {
            Logger.debug("LiveVideoActivity", "saveBmp2file ");
            BitmapUtil.saveBitmap(bitmap, dir);
        } else {
            // With no bitmap, the presenter takes the snapshot from the camera handle instead.
            presenter.saveSnapshot(camera.getHandlerNO(), dir, false);
        }
        refreshControls();
        showFreeTrialTip();
        refreshLiveState();

        delayHandler.post(cameraSwitchRunnable);
    }


    @Override
    public void onFrameData(FrameData frameData) {
        // Same sequence as onBitmap, except the snapshot is decoded from the raw frame through the
        // SDK.
        CameraLoginStats.recordConnectTime(new Date().getTime() - lastFrameTime, camera);
        this.frameReceived = true;
        if (hasPendingHide) {
            if (imgv_loading != null) imgv_loading.setVisibility(View.GONE);
            if (iv_net_flow_speed != null) iv_net_flow_speed.setVisibility(View.VISIBLE);
            if (isDoubleAudioOpen) {
                presenter.startLive(camera);
            }
        }
        if (tv_connect_error_describe != null) tv_connect_error_describe.setVisibility(View.GONE);
        if (uv_connecting_describe != null) uv_connecting_describe.setVisibility(View.GONE);
        delayHandler.removeCallbacks(connectRunnable);
        presenter.startPolling();
        presenter.onConnected(camera);
        live_video_frame.setAllowScaleOperate(true);
        String dir = CommonUtils.getFrameCacheDir() + CommonUtils.getCameraIdentifier(camera) + ".jpg";
        if (null != frameData) {
            // A fixed 1 MiB buffer (1024 * 1024 = 1,048,576 bytes) receives the snapshot that the
            // SDK builds from the raw frame, and rc starts at -1 before the call fills it in.
            byte[] bmpBuff = new byte[1024 * 1024 * 1];
            IvyIoInteger rc = new IvyIoInteger(-1);

            EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(),
                    frameData.data, bmpBuff, rc, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bmpBuff, 0, bmpBuff.length);
            BitmapUtil.saveBitmap(bitmap, dir);
        } else {
            presenter.saveSnapshot(camera.getHandlerNO(), dir, false);
        }
        refreshControls();
        showFreeTrialTip();
        refreshLiveState();
        delayHandler.post(cameraSwitchRunnable);
    }

    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;

    @BindView(R.id.tv_free_cloud_video_tip)
    TextView tv_free_cloud_video_tip;

    @BindView(R.id.iv_net_flow_speed)
    TextView iv_net_flow_speed;

    @BindView(R.id.tv_hdsd)
    TextView tv_hdsd;

    @BindView(R.id.tv_active_human_detect_tip)
    MarqueeTextView tv_active_human_detect_tip;

    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;

    @BindView(R.id.uv_connecting_describe)
    VerticalMarqueeView uv_connecting_describe;

    @Override
    public void updateNetFlowSpeed() {
        if (live_surface_view == null) return;
        String flowUnit = FileUtil.formatFileSize(live_surface_view.getCurrFlowValue());
        if (iv_net_flow_speed != null) iv_net_flow_speed.setText(flowUnit);
    }

    @Override
    public void showRecordingStatus() {
        if (rl_recording_detail != null) rl_recording_detail.setVisibility(View.VISIBLE);
        if (iv_recording_status != null) iv_recording_status.setVisibility(View.VISIBLE);
        if (iv_recording_time != null) {
            // Resetting the base to now makes the timer count from zero at each recording start.
            iv_recording_time.setBase(SystemClock.elapsedRealtime());
            iv_recording_time.start();
        }
        if (cb_menu_record != null) cb_menu_record.setChecked(true);
        if (cb_full_screen_record != null) cb_full_screen_record.setChecked(true);
    }

    @Override
    public void clearRecordChecks() {
        if (cb_menu_record != null) cb_menu_record.setChecked(false);
        if (cb_full_screen_record != null) cb_full_screen_record.setChecked(false);
    }

    @Override
    public void stopRecordingUi() {
        if (rl_recording_detail != null) rl_recording_detail.setVisibility(View.INVISIBLE);
        if (iv_recording_status != null) iv_recording_status.setVisibility(View.INVISIBLE);
        if (iv_recording_time != null) {
            // The base is reset on stop so the stopped timer reads zero.
            iv_recording_time.setBase(SystemClock.elapsedRealtime());
            iv_recording_time.stop();
        }
        if (cb_menu_record != null) cb_menu_record.setChecked(false);
        if (cb_full_screen_record != null) cb_full_screen_record.setChecked(false);
    }

    @Override
    public void toggleRecordingStatus() {
        if (iv_recording_status == null) return;
        // Each call flips the dot, so calling this repeatedly makes it blink. isShown is also
        // false when an ancestor is hidden, and the dot is then set VISIBLE.
        if (iv_recording_status.isShown()) {
            iv_recording_status.setVisibility(View.INVISIBLE);
        } else {
            iv_recording_status.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;

    @Override
    public void showSnapshotPreview(String dir) {
        if (TextUtils.isEmpty(dir)) return;
        if (live_video_snap_view == null) return;
        live_video_snap_view.showSnapshot(dir, isFullScreen, false, camera);
    }


    @Override
    public void clearPreview() {
        if (iv_net_flow_speed != null) iv_net_flow_speed.setVisibility(View.INVISIBLE);
        if (live_video_frame != null) live_video_frame.setAllowScaleOperate(false);
        if (live_surface_view != null) live_surface_view.reset();
        refreshControls();
    }

    private void refreshControls() {
        // Every control update is gated on hasPendingHide; when it is false, none of the controls
        // change.
        if (hasPendingHide) {
            // 各模块刷新
            if (null != ptzFragment) ptzFragment.refresh();
            // The fragment gets the current camera before it refreshes, so it never refreshes
            // against a previous camera.
            if (null != moreFuncFragment) if (null != camera) {
                moreFuncFragment.setCamera(camera);
                moreFuncFragment.refresh();
            }

            if (ib_audio != null)
                if (CommonUtils.isCameraReady(camera)) {
                    ib_audio.setEnabled(CommonUtils.isAudioSupported(camera.getProductAllInfo()));
                } else {
                    ib_audio.setEnabled(false);
                }
            if (ib_menu_talk != null)
                if (CommonUtils.isCameraReady(camera)) {
                    ib_menu_talk.setEnabled(CommonUtils.isTalkSupported(camera.getProductAllInfo()));
                } else {
                    ib_menu_talk.setEnabled(false);
                }
            if (tv_hdsd != null)
                if (CommonUtils.isCameraReady(camera)) {
                    tv_hdsd.setEnabled(true);
                } else {
                    tv_hdsd.setEnabled(false);
                }
            if (ib_full_screen != null)
                if (CommonUtils.isCameraReady(camera)) {
                    ib_full_screen.setEnabled(true);
                } else {
                    ib_full_screen.setEnabled(false);
                }
            if (ib_menu_capture != null)
                if (CommonUtils.isCameraReady(camera)) {
                    ib_menu_capture.setEnabled(true);
                } else {
                    ib_menu_capture.setEnabled(false);
                }
            if (cb_menu_record != null)
                if (CommonUtils.isCameraReady(camera)) {
                    cb_menu_record.setEnabled(true);
                } else {
                    cb_menu_record.setEnabled(false);
                }
            // Doorbell UIDs (version 7) skip the PTZ checkbox entirely, so its state stays as it
            // was.
            if (cb_menu_ptz != null && !CommonUtils.isUidVersion7(camera.getIpcUid()))// 门铃设备跳过云台按钮
                if (CommonUtils.isCameraReady(camera)) {
                    cb_menu_ptz.setEnabled(true);
                } else {
                    // When the camera is not ready, the box is unchecked and then passed to
                    // liveModule as a click, so the switcher handles it in its unchecked state.
                    cb_menu_ptz.setChecked(false);
                    cb_menu_ptz.setEnabled(false);
                    if (null != liveModule) liveModule.onClick(cb_menu_ptz);
                }
            if (cb_menu_more != null)
                if (CommonUtils.isCameraReady(camera)) {
                    cb_menu_more.setEnabled(true);
                } else {
                    // Same as the PTZ box: uncheck, disable, then let liveModule handle the
                    // unchecked state.
                    cb_menu_more.setChecked(false);
                    cb_menu_more.setEnabled(false);
                    if (null != liveModule) liveModule.onClick(cb_menu_more);
                }

            if (null != ib_flip && null != ib_mirror && null != ib_rotation) {
                // 6200-series models show only rotation. Other models show flip when reserve5 bit
                // 1 is clear and mirror when bit 0 is clear.
                if (CommonUtils.isModel6200Series(camera.getProductAllInfo())) {
                    ib_flip.setVisibility(View.GONE);
                    ib_mirror.setVisibility(View.GONE);
                    ib_rotation.setVisibility(View.VISIBLE);
                } else {
                    ib_flip.setVisibility(CommonUtils.isReserve5Bit1Clear(camera) ? View.VISIBLE : View.GONE);
                    ib_mirror.setVisibility(CommonUtils.isReserve5Bit0Clear(camera) ? View.VISIBLE : View.GONE);
                    ib_rotation.setVisibility(View.GONE);
                }
            }
            if (live_video_frame != null)
                live_video_frame.setSupportPtzSwipe(CommonUtils.isPtSupported(camera.getProductAllInfo()) || 1 == camera.getIsSupportEpt());
        }
    }

    @Override
    public void updateResolution(int index) {
        hdsdIndex = index;
        // Model 900x cameras are capped at index 1, so only the first two resolution entries are
        // used; a request for index 2 shows entry 1. Any index still has to lie inside
        // cachedDates, or the lookup below throws.
        if (CommonUtils.isModel900x(camera) && hdsdIndex > 1) {
            this.hdsdIndex = 1;
        }
        // cachedDates is filled in onProductInfo, so before product info arrives the label keeps
        // its old text.
        if (cachedDates != null && tv_hdsd != null) {
            tv_hdsd.setText(cachedDates[hdsdIndex]);
        }

    }

    @Override
    public void openModifyAccount(String string) {
        if (hasPendingHide) {
            if (null != camera) {
                // Requests for other cameras are ignored; only a MAC equal to the current camera's
                // opens the screen.
                if (camera.getMacAddr().equals(string)) {
                    ActivityNavigator.navigateTo(this, LiveModifyAccountActivity.class, false);
                }
            }
        }
    }

    @Override
    public void openAccountConfirm(String string) {
        if (hasPendingHide) {
            if (null != camera) {
                if (camera.getMacAddr().equals(string)) {
                    Map<String, Serializable> map = new HashMap<>();
                    // UID checks run in order 7, K, N, with IPC as the fallback. The type is
                    // passed as an enum ordinal, so the receiving screen depends on the
                    // EAddCameraType order.
                    if (CommonUtils.isUidVersion7(camera.getIpcUid())) {
                        map.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
                    } else if (CommonUtils.isUidVersionK(camera.getIpcUid())) {
                        map.put("add_camera_type", EAddCameraType.TYPE_SPOTLIGHT.ordinal());
                    } else if (CommonUtils.isUidVersionN(camera.getIpcUid()))
                        map.put("add_camera_type", EAddCameraType.TYPE_FLOODLIGHT.ordinal());
                    else
                        map.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
                    map.put("live_device_type", EDeviceType.CAMERA.getValue());
                    ActivityNavigator.navigateTo(this, LiveAccountConfirmActivity.class, false, map);
                }
            }
        }
    }

    private boolean isFullScreen = false;

    @BindView(R.id.img_reddot)
    ImageView img_reddot;

    @Override
    public void onFirmwareVersion(EFirmwareVersion id) {
        if (img_reddot != null) {
            // Any other state falls back to the stored per-MAC flag, which shows the dot only for
            // Wi-Fi cameras. A flagged non-Wi-Fi camera leaves the dot as it was.
            if (id == EFirmwareVersion.HASNEWVERSION) { // 有新固件
                img_reddot.setVisibility(View.VISIBLE);
            } else if (null != camera) {
                final PreferenceHelper prefs = new PreferenceHelper(this);
                if (prefs.hasNewFirmwareFlag(camera.getMacAddr())) {
                    if (CommonUtils.isWifiCamera(camera))
                        img_reddot.setVisibility(View.VISIBLE);
                } else {
                    img_reddot.setVisibility(View.GONE);
                }
            }
        }
        // The state is stored on the camera even when the red-dot view is not bound.
        if (null != camera) camera.setFirmwareState(id);
    }

    private void requestAudioPermissionAndStart() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 1. The stream opens here only when checkAndRequestPermissions reports that
        // both permissions are already granted.
        if (PermissionUtils.checkAndRequestPermissions(this, permissions, 1)) {
            presenter.openStream(camera, true);
        }
    }

    @Override
    public void onCameraStatus(Camera resultCamera, int errorState) {
        // A status for a different camera still marks the current one offline but shows no error.
        // A null resultCamera is treated as the current camera.
        if (camera != null) {
            camera.setOnline(false);
            if (null != resultCamera) {
                if (camera.getMacAddr().equals(resultCamera.getMacAddr()))
                    showConnectError(errorState);
            } else {
                showConnectError(errorState);
            }
        }
    }

    @Override
    public void resetConnectionState(int state) {

        // A reset clears the failure count that the error display compares against.
        connectFailCount = 0;
        if (imgv_conn_fail != null)
            imgv_conn_fail.setVisibility(View.GONE);
        if (tv_connect_error_describe != null)
            tv_connect_error_describe.setVisibility(View.GONE);
        if (uv_connecting_describe != null)
            uv_connecting_describe.setVisibility(View.GONE);
        // A camera marked as upgrading has its firmware state set back to UNKNOW.
        if (camera.getIsFirmwareUpgrading())
            camera.setFirmwareState(EFirmwareVersion.UNKNOW);
    }

    @Override
    public void scheduleReconnect(Camera resultCamera, int errNo) {
        // Clearing the old callback before posting keeps at most one reconnect pending. It runs
        // after 30000 ms (30 s), unless a frame callback cancels it first.
        delayHandler.removeCallbacks(connectRunnable);
        if (camera != null) {
            camera.setOnline(false);
            if (null != resultCamera) {
                if (camera.getMacAddr().equals(resultCamera.getMacAddr()))
                    delayHandler.postDelayed(connectRunnable, 30000L);
            } else {
                delayHandler.postDelayed(connectRunnable, 30000L);
            }
        }
    }

    public interface LoadCallback {
        void onCancel();

        void onError(Exception e);

        void onSuccess();
    }

    public interface ActionCallback {
        void onComplete();
    }

    public enum ShowState {NONE, NOT_SHOW, ALREADY_SHOW}
}
