/*
 * Shows live video from a camera shared with the user, after checking a share code, and switches
 * between normal and full-screen layouts. On resume the camera is read from the application
 * extras, and checkShareCode either asks for the code in a dialog or passes a stored code to
 * LiveVideoPresenter2.fetchCloudUrl. onCloudUrl stores the result and connects, either at once or
 * after a play tap when the Wi-Fi gate applies. The presenter then drives the callbacks:
 * onOpeningVideo starts decoding and a 30-second timeout, and the first bitmap or frame cancels
 * the timeout, starts polling and saves a snapshot, while failures show an error view whose tap
 * retries the share-code flow. Buttons, back press and the sensor listener only request an
 * orientation, and onConfigurationChanged then switches the layout and sets fullScreen.
 */
package com.zendevo.zendevo.module.live;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.ShareDeviceCodeInput;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.zendevo.module.setting.CameraSettingActivity;
import com.zendevo.zendevo.module.setting.model.FirmwareInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as listener on live_surface_view and, through setView, on the presenter, so the
 * callbacks below arrive from both.
 */
public class ShareLiveVideoActivity extends BaseActivity implements VideoSurfaceView.FrameListener, CloudCameraListener {
    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;
    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;
    @BindView(R.id.ib_full_screen)
    ImageView ib_full_screen;
    @BindView(R.id.ib_full_screen_return)
    ImageButton ib_full_screen_return;
    @BindView(R.id.rl_live_video_oper_layout)
    RelativeLayout rl_live_video_oper_layout;
    @BindView(R.id.ll_alexa_wake_up)
    View ll_alexa_wake_up;
    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;
    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;
    @BindView(R.id.uv_connecting_describe)
    VerticalMarqueeView uv_connecting_describe;
    @BindView(R.id.imgv_conn_fail)
    ImageView imgv_conn_fail;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.ll_navigate_title)
    View ll_navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.ly_wifi_only)
    LinearLayout ly_wifi_only;
    @BindView(R.id.fl_loading)
    LinearLayout fl_loading;
    @BindView(R.id.btn_play)
    Button btn_play;
    private Camera camera;
    /**
     * True between onPause and the next onResume.
     */
    public boolean paused = false;
    /**
     * True once the stream has a first frame, an error or a sleeping device. While it is true, the
     * delayed connecting-message check in onConnecting shows nothing.
     */
    private boolean streamReady = false;
    /**
     * Set only by showFullScreenViews and exitFullScreenViews, so it follows the configuration's
     * orientation, not the button press that asked for it.
     */
    private boolean fullScreen = false;//全屏标志位
    private ScreenOrientationListener orientationListener;
    /**
     * Set true by toggleFullScreen or a back press in full screen and never reset here; the sensor
     * listener ignores all rotation until it is true.
     */
    public boolean orientationChangeRequested = false; //是否需要屏幕跟随手机重力变化做相应方向
    /**
     * This flag and landscapeRequested mark an orientation just requested by a button or back
     * press, so the sensor listener does not at once override it; see onOrientationChanged for
     * when each is cleared.
     */
    private boolean portraitRequested = false;
    private boolean landscapeRequested = false;
    /**
     * uiHandler runs the 5-second hide tasks for the control bar and the return button;
     * timerHandler runs the connect timeout and the 100 ms title-bar toggles.
     */
    private Handler uiHandler = new Handler();
    /**
     * True from onResume to onStop. It gates onOpeningVideo, the password screens and hiding the
     * spinner when a frame arrives.
     */
    private boolean activityVisible = false;
    private LiveVideoPresenter2 liveController;
    private Handler timerHandler = new Handler();

    // 当连接超过一定时间还未成功动态显示连接消息
    private List<String> connectingDescriptions;

    /**
     * Armed for 30 s in onOpeningVideo. Removed by a first frame, a connect result, close,
     * sleep or open failure.
     */
    Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // The failure is reported before the null checks. It marks the camera offline and
            // shows the permission error, and with a null camera it only removes this already-run
            // task.
            onOpenVideoFailed(camera, R.string.fs_setup_permission_err);
            if (camera == null) {
                return;
            }
            if (live_surface_view == null) {
                return;
            }
            // 取消长时间的轮询
            liveController.stopPolling();
            // 清除连接缓存
            live_surface_view.reset();
            // 关闭解码线程
            live_surface_view.stopDecoding();
        }
    };

    /**
     * Created once, in showShareCodeDialog, and reused; shareCodeErrorView is looked up again on
     * each show.
     */
    private Dialog shareCodeDialog;
    private TextView shareCodeErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.share_live_video_view);
        // Keeps the screen on for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Removed again in destroy.
        AppGlobals.activityStack.add(this);
        initLiveVideo();
    }

    /**
     * 初始化界面中的所有控件 .
     **/
    private void initLiveVideo() {
        // Must run before any bound field is touched; every method below depends on the fields and
        // click handlers it sets.
        ButterKnife.bind(this);
        liveController = new LiveVideoPresenter2();
        // Makes this activity the target of the presenter's callbacks until destroy calls
        // clearView.
        liveController.setView(this);
        // The settings button is hidden on this screen, though onClick still handles it.
        btn_navigate_right.setVisibility(View.GONE);

        live_surface_view.setVideoSurfaceExtendsListener(this);
        // Read again on every onResume, which then starts the share-code check.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        // Created disabled; it is enabled only once video arrives, in onBitmap or onFrameData.
        orientationListener = new ScreenOrientationListener(this);
        live_video_frame.setLiveVideoExtendsListener(new LiveVideoFrame.LiveVideoFrameListener() {
            // Whether the last single tap in full screen showed the return button. onRelease
            // schedules its hide only when it did.
            boolean toggled = false;

            @Override
            public void onTap() {
                // In full screen a tap toggles only the return button; otherwise it toggles the
                // control bar, and showing the bar also schedules its hide after 5000 ms.
                if (fullScreen) {
                    toggled = toggleFullScreenReturn();
                } else if (rl_live_video_oper_layout.isShown()) {
                    rl_live_video_oper_layout.setVisibility(View.GONE);
                    uiHandler.removeCallbacks(hideControlBarTask);
                } else {
                    uiHandler.removeCallbacks(hideControlBarTask);
                    showControlBar();
                    uiHandler.postDelayed(hideControlBarTask, 5000);
                }
            }

            @Override
            public void onRelease() {
                // The 5-second hide is scheduled only if the tap showed the return button; a tap
                // that hid it leaves nothing pending.
                if (fullScreen && toggled) {
                    scheduleHideFullScreenReturn();
                }
            }

            @Override
            public void onSwipe(LiveVideoFrame.LiveVideoFrameEvent event) {
            }
        });
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
        }

        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }

        rl_live_video_oper_layout.setAlpha(0.6f);
    }

    private void startLoadingAnimation() {
        // A linear interpolator keeps the spinner's speed even through each turn instead of easing
        // in and out.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        if (imgv_loading != null) {
            imgv_loading.startAnimation(animation);
        }
    }

    /**
     * Puts the screen into the connecting state: msg as title, spinner on, error and fail icon
     * hidden. After 3 s the marquee appears unless a frame, an error or sleep has set streamReady
     * first.
     */
    @Override
    public void onConnecting(String msg) {
        if (navigate_title != null) {
            navigate_title.setText(msg);
        }

        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.VISIBLE);
            startLoadingAnimation();//播放动画
        }

        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }

        // Reset so that a success or error from an earlier attempt does not suppress the message
        // for this one. For example, onConnecting at 0 s and a frame at 2 s leave streamReady true
        // when the check runs at 3 s, so no marquee appears.
        streamReady = false;
        // This Handler is local, so the check cannot be cancelled; a check from an earlier call
        // still fires, but it reads the current streamReady.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!streamReady && uv_connecting_describe != null) {
                    uv_connecting_describe.setVisibility(View.VISIBLE);
                    // Null until onCloudUrl builds the list; until then the marquee is
                    // shown without scrolling text.
                    if (connectingDescriptions != null) {
                        uv_connecting_describe.startWithList(connectingDescriptions);
                    }
                }
            }
        }, 3000);

        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
        onConnectDone();
    }


    /**
     * Hides the fail icon, the error text and the marquee. camera must be non-null here, since it
     * is read without a check.
     */
    private void clearConnectState() {
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }

        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }

        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }

        // A camera still flagged as upgrading has its firmware state reset to UNKNOW.
        if (camera.getIsFirmwareUpgrading()) {
            camera.setFirmwareState(EFirmwareVersion.UNKNOW);
        }
    }


    /**
     * 显示连接失败
     *
     * @param errorValue 错误描述的字符串资源
     **/
    private void showConnectError(int errorValue) {
        // Setting streamReady stops a pending connecting-message check from showing the marquee
        // over the error.
        streamReady = true;
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();//停止动画
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.VISIBLE);
            // The error text gets the try-again suffix; tapping it or the fail icon runs
            // checkShareCode again through onClick.
            tv_connect_error_describe.setText(getString(errorValue) + getString(R.string.live_video_connect_try_again));
        }

        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }

        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.VISIBLE);
            imgv_conn_fail.setImageResource(R.drawable.a_sel_live_video_fail);
        }
    }

    @Override
    public void onLiveClosed(Camera xcamera) {
        // Ignored when the callback carries no camera or the surface view is already unbound.
        if (xcamera == null) {
            return;
        }
        if (live_surface_view == null) {
            return;
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }

        // Teardown runs in this order: cancel the timeout, stop polling, stop decoding, clear the
        // surface, then ask the presenter to close.
        timerHandler.removeCallbacks(connectTimeoutTask);
        liveController.stopPolling();
        live_surface_view.stopDecoding();
        live_surface_view.reset();
        liveController.closeLiveVideo(xcamera);
    }

    @Override
    public void onProductInfo(ProductAllInfo info) {
        onConnectDone();
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // Same sequence as onFrameData; only the source of the snapshot differs.
        streamReady = true;
        if (activityVisible && imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }
        timerHandler.removeCallbacks(connectTimeoutTask);
        // Polling started here is what drives onPollTick; onLiveClosed, onAlexaSleep and the
        // timeout stop it.
        liveController.startPolling();
        liveController.onConnected(camera);
        live_video_frame.setAllowScaleOperate(true);
        // The path is the frame cache directory plus the camera identifier plus ".jpg", so each
        // camera keeps one snapshot file, overwritten on each arrival.
        String snapshotPath = CommonUtils.getFrameCacheDir() + CommonUtils.getCameraIdentifier(camera) + ".jpg";
        if (bitmap != null) {
            Logger.debug("LiveVideoActivity", "saveBmp2file ");
            BitmapUtil.saveBitmap(bitmap, snapshotPath);
        } else {
            // Without a bitmap, the presenter writes the snapshot itself using the device handle.
            liveController.saveSnapshot(camera.getHandlerNO(), snapshotPath, false);
        }
        onConnectDone();
        if (orientationListener != null) {
            // Sensor rotation is followed only while video runs; onDisconnected and onPause disable
            // it again.
            orientationListener.enable();
        }
    }

    @Override
    public void onFrameData(FrameData data) {
        streamReady = true;
        if (activityVisible && imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }
        timerHandler.removeCallbacks(connectTimeoutTask);
        liveController.startPolling();
        liveController.onConnected(this.camera);
        live_video_frame.setAllowScaleOperate(true);
        String snapshotPath = CommonUtils.getFrameCacheDir() + CommonUtils.getCameraIdentifier(this.camera) + ".jpg";
        // With raw frame data, the native call converts the frame into an image in a fixed
        // 1048576-byte buffer, which is then decoded and saved; without data the presenter saves
        // the snapshot instead.
        if (data != null) {
            // 将原始视频帧转为图片保存为快照
            byte[] snapshotData = new byte[1048576];
            // Out-parameter that the native call fills with the size of the snapshot it wrote; it
            // starts at -1.
            IvyIoInteger snapshotSize = new IvyIoInteger(-1);
            EllaRaJNI.SnapshotRawVideoData(this.camera.getHandlerNO(), data.data, snapshotData, snapshotSize, 0);
            BitmapUtil.saveBitmap(BitmapFactory.decodeByteArray(snapshotData, 0, snapshotData.length), snapshotPath);
        } else {
            liveController.saveSnapshot(this.camera.getHandlerNO(), snapshotPath, false);
        }
        onConnectDone();
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    public void onPollTick() {
        if (live_surface_view == null) {
            return;
        }
        FileUtil.formatFileSize(live_surface_view.getCurrFlowValue());
    }

    @Override
    public void showPromotionBanner(CloudProductInfo info) {

    }

    @Override
    public void showPromotionDialog(CloudProductInfo info, boolean canPlayback) {

    }

    @Override
    public void onNeedSetPassword(String serviceId) {
        // Acts only while the screen is visible and only for the camera shown, matched by MAC
        // address against serviceId; it opens the set-password screen. onWrongPassword below does
        // the same for the account-confirm screen.
        if (activityVisible) {
            if (camera != null && camera.getMacAddr().equals(serviceId)) {
                ActivityNavigator.startActivity(this, LiveModifyAccountActivity.class, false);
            }
        }
    }

    @Override
    public void onWrongPassword(String serviceId) {
        if (activityVisible) {
            if (camera != null && camera.getMacAddr().equals(serviceId)) {
                ActivityNavigator.startActivity(this, LiveAccountConfirmActivity.class, false);
            }
        }
    }

    @Override
    public void onFreeCloudService(CurrentCloudServcer cloudInfo) {

    }

    @Override
    public void onServiceExpired(CloudServiceExpiredInfo cloudInfo) {

    }

    /**
     * Called when fetchCloudUrl succeeds: it closes the code dialog, fills the marquee texts,
     * enters the connecting state and then connects.
     */
    @Override
    public void onCloudUrl(String cloudLivetoken) {
        if (shareCodeDialog != null) {
            shareCodeDialog.dismiss();
        }

        if (camera == null) {
            return;
        }

        if (TextUtils.isEmpty(camera.getMacAddr())){
            return;
        }

        connectingDescriptions = new ArrayList<>();
        connectingDescriptions.add(getString(R.string.live_video_connecting_des_1));
        connectingDescriptions.add(getString(R.string.live_video_connecting_des_2));
        onConnecting(camera.getDeviceName());

        PreferenceHelper settings = new PreferenceHelper(this);
        String key = "device_share_code" + camera.getMacAddr();
        // Saved under the same key that checkShareCode reads, so the next check sends this value
        // instead of showing the dialog.
        settings.putString(key, cloudLivetoken);
        // When AppGlobals.isNetworkReady is true, a connection starts only on a connected Wi-Fi
        // network; otherwise the Wi-Fi-only panel with btn_play replaces the spinner. For example,
        // on mobile data with the flag set, nothing connects until btn_play is tapped. When the
        // flag is false, the connection starts at once.
        if (AppGlobals.isNetworkReady) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (manager != null) {
                networkInfo = manager.getActiveNetworkInfo();
            }
            // With no active network, networkInfo stays null and the Wi-Fi-only panel is shown.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                liveController.connectAndOpen(camera);
            } else {
                ly_wifi_only.setVisibility(View.VISIBLE);
                fl_loading.setVisibility(View.GONE);

                navigate_title.setText(camera.getDeviceName());
            }
        } else {
            liveController.connectAndOpen(camera);
        }
    }

    @Override
    public void onCloudUrlFailed(int errorCode, String msg) {
        // For error code 20307, an open dialog shows its error line and a closed one is opened
        // again. Any other code closes the dialog and shows the permission error.
        if (errorCode == 20307) {
            if (shareCodeDialog != null && shareCodeDialog.isShowing()) {
                if (shareCodeErrorView != null) {
                    shareCodeErrorView.setVisibility(View.VISIBLE);
                }
            } else {
                showShareCodeDialog();
            }
        } else {
            if (shareCodeDialog != null) {
                shareCodeDialog.dismiss();
            }
            onOpenVideoFailed(camera, R.string.fs_setup_permission_err);
        }
    }

    /**
     * Enters the connecting state and then shows the code dialog, which is created on first use.
     * camera must be non-null, since its name is read without a check.
     */
    public void showShareCodeDialog() {
        onConnecting(camera.getDeviceName());
        if (shareCodeDialog == null) {
            shareCodeDialog = new Dialog(this, R.style.MyDialogStyle);
            shareCodeDialog.setContentView(R.layout.share_code_validate_view);
        }
        shareCodeDialog.show();
        Window window = shareCodeDialog.getWindow();
        // Without a window, the dialog stays shown with no layout change and no listeners
        // attached.
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        final ShareDeviceCodeInput shareCodeInput = (ShareDeviceCodeInput) shareCodeDialog.findViewById(R.id.et_share_code_validate);
        shareCodeErrorView = (TextView) shareCodeDialog.findViewById(R.id.tv_share_code_error);
        // Cleared on each show so that an earlier entry does not remain. The listeners below are
        // set again on each show and replace the earlier ones.
        shareCodeInput.clearCode();
        shareCodeInput.setEditExpandFuncListener(new ShareDeviceCodeInput.EditExpandFuncListener() {
            @Override
            public void onInputChanged() {
                shareCodeErrorView.setVisibility(View.GONE);
            }
        });
        shareCodeDialog.findViewById(R.id.btn_share_code_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code does nothing. Otherwise the result comes back through onCloudUrl
                // or onCloudUrlFailed.
                if (TextUtils.isEmpty(shareCodeInput.getText())) {
                    return;
                }
                if (liveController != null) {
                    liveController.fetchCloudUrl(camera, shareCodeInput.getText());
                }
            }
        });

        shareCodeDialog.findViewById(R.id.btn_share_code_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCodeDialog.dismiss();
            }
        });
    }

    @Override
    public void onLoginFailed(Camera xcamera, int errorValue) {
        // Marks the current camera offline. The error is shown only when the callback names no
        // camera or names one with the same MAC address; nothing happens while camera is null.
        if (this.camera != null) {
            this.camera.setOnline(false);
            if (xcamera != null) {
                if (this.camera.getMacAddr().equals(xcamera.getMacAddr())) {
                    showConnectError(errorValue);
                }
            } else {
                showConnectError(errorValue);
            }
        }
    }

    @Override
    public void onAlexaSleep(Camera xcamera) {
        // The timeout is removed before the null checks, so it cannot fire even when the rest is
        // skipped.
        timerHandler.removeCallbacks(connectTimeoutTask);
        if (camera == null) {
            return;
        }
        if (live_surface_view == null) {
            return;
        }
        liveController.stopPolling();
        live_surface_view.reset();
        live_surface_view.stopDecoding();

        // Shows the wake-up view. streamReady is set so the delayed connecting check will not show
        // the marquee on top of it.
        ll_alexa_wake_up.setVisibility(View.VISIBLE);

        streamReady = true;
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();//停止动画
        }

        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
            uv_connecting_describe.stopScroll();
        }
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDisconnected() {
        if (live_video_frame != null) {
            // Pinch scaling is turned off until the next frame turns it back on.
            live_video_frame.setAllowScaleOperate(false);
        }

        if (live_surface_view != null) {
            live_surface_view.reset();
        }
        onConnectDone();

        if (orientationListener != null) {
            // Rotation by sensor stops with the stream; the next bitmap or frame enables it again.
            orientationListener.disable();
        }
    }

    @Override
    public void onNeedMigration() {

    }

    @Override
    public void onTalkStopped() {

    }

    @Override
    public void onLiveStarted() {

    }

    @Override
    public void onLiveStopped() {

    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onRecordStopped() {

    }

    @Override
    public void updateRecordTime() {

    }

    @Override
    public void onWifiSignalFailed() {

    }

    @Override
    public void showHumanDetectTip() {

    }

    @Override
    public void onServiceExpiredChecked() {

    }

    @Override
    public void onFirmwareUpgrade(FirmwareInfo firmwareInfo, Camera xcamera) {

    }

    @Override
    public void onFirmwareState(EFirmwareVersion update) {

    }

    @Override
    public void onStreamChanged(int secLimit) {

    }

    @Override
    public void onCheckPassword(int errorValue) {
        // errorValue is ignored: only the connect views are cleared and the timeout cancelled.
        clearConnectState();
        timerHandler.removeCallbacks(connectTimeoutTask);
    }

    @Override
    public void onOpenVideoFailed(Camera xcamera, int errorValue) {
        // The timeout is cancelled first, then the same rule as onLoginFailed decides whether the
        // error is shown.
        timerHandler.removeCallbacks(connectTimeoutTask);
        if (camera != null) {
            camera.setOnline(false);
            if (xcamera != null) {
                if (camera.getMacAddr().equals(xcamera.getMacAddr())) {
                    showConnectError(errorValue);
                }
            } else {
                showConnectError(errorValue);
            }
        }
    }

    @Override
    public void onSnapshotSaved(String playUrl) {

    }

    @Override
    public void onOpeningVideo(Camera xcamera) {
        // Ignored while the screen is not visible or the camera is null, so no timeout is armed in
        // those cases.
        if (!activityVisible) {
            return;
        }
        if (xcamera == null) {
            return;
        }
        if (live_surface_view != null) {
            // 处理连接超时任务
            timerHandler.postDelayed(connectTimeoutTask, 30 * 1000);
            live_surface_view.setVisibility(View.VISIBLE);
            //开始解码线程
            live_surface_view.startDecoding(xcamera.getHandlerNO());
        }
    }

    @Override
    public void onDeviceInfoLoaded() {

    }

    @Override
    public void onCloudServiceActivated(boolean deviceMuteState) {

    }

    @Override
    public void onTalkStarted() {

    }

    @Override
    public void onPresetAdded(String macAddr) {

    }

    @Override
    public void onTalkStatus(int speakerVol) {

    }

    @Override
    public void onWifiSignal(int netSpeed) {

    }

    @Override
    public void onDeviceValue(int battery) {

    }

    @Override
    public void onFunctionSucceed(int flashStr) {

    }

    @Override
    public void onFunctionFailed(int recoardStatus) {

    }

    @Override
    public void onSetFunctionSucceed(int nightVisionMode) {

    }

    @Override
    public void onSetFunctionFailed(int alarmTime) {

    }

    @Override
    public void onRecordFailed() {

    }

    /**
     * 注销绑定的资源.
     */
    @Override
    public void destroy() {
        // Detaches the presenter from this activity and removes it from activityStack, undoing
        // what create and initLiveVideo set up.
        orientationListener = null;
        liveController.clearView();
        AppGlobals.activityStack.remove(this);
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_navigate_right, R.id.ib_full_screen, R.id.ib_full_screen_return,
            R.id.imgv_conn_fail, R.id.tv_connect_error_describe, R.id.btn_play})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_navigate_right:
                // The camera is put into the application extras first, because the settings screen
                // reads it from there under the same key.
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, CameraSettingActivity.class, false, true);
                break;
            case R.id.ib_full_screen:
            case R.id.ib_full_screen_return:
                toggleFullScreen();
                break;
            case R.id.imgv_conn_fail:
            case R.id.tv_connect_error_describe:
                // Retrying reuses a stored code when one exists; the dialog is shown only if none
                // is stored.
                checkShareCode(camera);
                break;
            case R.id.btn_play:
                ly_wifi_only.setVisibility(View.GONE);
                fl_loading.setVisibility(View.VISIBLE);
                // Turns off Wi-Fi-only play and clears isNetworkReady, so a later
                // onCloudUrl connects without the Wi-Fi check.
                new PreferenceHelper(this).setWifiOnlyPlay(false);
                AppGlobals.isNetworkReady = false;
                liveController.connectAndOpen(camera);
                break;
        }
    }

    /**
     * The camera is read again on every resume and the share-code check restarts, so returning
     * from another screen reconnects, since onPause stops the live video. The control bar is shown
     * for 5 s.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
        paused = false;
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        // With a null camera nothing starts.
        checkShareCode(camera);

        showControlBar();
        uiHandler.postDelayed(hideControlBarTask, 5000);
    }

    /**
     * TextUtils.isEmpty treats a missing value as empty, so a camera with no stored code gets the
     * dialog; otherwise the stored code is sent to fetchCloudUrl.
     */
    private void checkShareCode(Camera xcamera) {
        if (xcamera == null) {
            return;
        }
        PreferenceHelper settings = new PreferenceHelper(this);
        String key = "device_share_code" + xcamera.getMacAddr();
        String code = settings.getString(key);
        if (TextUtils.isEmpty(code)) {
            showShareCodeDialog();
        } else {
            liveController.fetchCloudUrl(xcamera, code);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityVisible = false;
        uiHandler.removeCallbacks(hideControlBarTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭视频连接
        liveController.stopLive(camera);
        paused = true;
        if (orientationListener != null) {
            orientationListener.disable();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Switches the layout for the new orientation before the superclass handles the change.
        applyOrientation();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Landscape enters the full-screen views and portrait leaves them; the fullScreen checks make
     * a repeated orientation do nothing, and any other orientation value leaves the layout as it
     * is.
     */
    private void applyOrientation() {
        // 根据屏幕方向来显示界面
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!fullScreen) {
                showFullScreenViews();
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.debug("LiveVideoActivity", "触发竖屏");
            if (fullScreen) {
                exitFullScreenViews();
            }
        }
    }

    private void showFullScreenViews() {
        Logger.debug("LiveVideoActivity", "触发  showFullScreenViews");
        fullScreen = true;
        //清除非全屏状态
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        //设置全屏状态
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The view with id i_bar is hidden after 100 ms rather than at once; exitFullScreenViews
        // shows it again the same way.
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.i_bar).setVisibility(View.GONE);
            }
        }, 100);

        // The return button fades in and is scheduled to hide in 5 s; the control bar's pending
        // hide is cancelled and the bar hidden at once.
        showFullScreenReturn(true);//显示全屏标题栏
        uiHandler.removeCallbacks(hideControlBarTask);
        scheduleHideFullScreenReturn();
        rl_live_video_oper_layout.setVisibility(View.GONE);
    }

    private void showFullScreenReturn(boolean showAnimation) {
        // With animation, the button becomes visible only when the fade-in ends, and only if still
        // in full screen, so leaving full screen during the fade keeps it hidden.
        if (showAnimation) {
            if (ib_full_screen_return != null) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_fade_in);
                ib_full_screen_return.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (fullScreen) {
                            ib_full_screen_return.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
            }
        } else {
            if (fullScreen && ib_full_screen_return != null) {
                ib_full_screen_return.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back asks for portrait instead of closing, setting the same flags as
        // leaving full screen by button; leaving full screen then happens in
        // onConfigurationChanged.
        if (fullScreen) {
            orientationChangeRequested = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            portraitRequested = true;
            landscapeRequested = false;
        } else {
            super.onBackPressed();
        }
    }

    private void hideFullScreenReturnButton() {
        if (ib_full_screen_return != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_fade_out);
            ib_full_screen_return.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation anim) {
                    // The view becomes GONE only when the fade-out ends.
                    ib_full_screen_return.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    /**
     * Returns true only when it started showing the return button. Hiding it, or a missing view,
     * returns false, and hiding also cancels a pending hide.
     */
    private boolean toggleFullScreenReturn() {
        if (ib_full_screen_return != null) {
            if (ib_full_screen_return.isShown()) {
                hideFullScreenReturnButton();
                uiHandler.removeCallbacks(hideFullScreenReturnTask);
                return false;
            } else {
                showFullScreenReturn(true);
                return true;
            }
        }
        return false;
    }

    private void showControlBar() {
        if (rl_live_video_oper_layout != null) {
            // isShown also checks the ancestors; a hidden bar fades in and becomes VISIBLE at the
            // end, while a visible one is set VISIBLE at once.
            if (!rl_live_video_oper_layout.isShown()) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
                rl_live_video_oper_layout.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_live_video_oper_layout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
            } else {
                rl_live_video_oper_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideControlBar() {
        if (rl_live_video_oper_layout != null) {
            // Fades out and sets GONE even if the bar is already hidden.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
            rl_live_video_oper_layout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_live_video_oper_layout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    Runnable hideControlBarTask = new Runnable() {
        @Override
        public void run() {
            hideControlBar();
        }
    };

    Runnable hideFullScreenReturnTask = new Runnable() {
        @Override
        public void run() {
            hideFullScreenReturnButton();
        }
    };

    private void scheduleHideFullScreenReturn() {
        // Removing before posting keeps one pending hide and restarts the count: calls at 0 s and
        // 3 s hide the button at 8 s.
        uiHandler.removeCallbacks(hideFullScreenReturnTask);
        uiHandler.postDelayed(hideFullScreenReturnTask, 5000);
    }

    private void exitFullScreenViews() {
        Logger.debug("LiveVideoActivity", "触发  showNotFullScreenViews");
        // The return button is cleared at once, the view with id i_bar comes back after 100 ms and
        // any pending hide of the button is cancelled.
        fullScreen = false;
        //清除全屏状态
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置非全屏状态
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if (ib_full_screen_return != null) {
            ib_full_screen_return.setVisibility(View.GONE);
            ib_full_screen_return.clearAnimation();//停止动画
        }
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.i_bar).setVisibility(View.VISIBLE);
            }
        }, 100);
        uiHandler.removeCallbacks(hideFullScreenReturnTask);
    }

    /**
     * Follows the device's physical rotation, but only after a manual orientation request and only
     * while system auto-rotate is on.
     */
    private class ScreenOrientationListener extends OrientationEventListener {
        ScreenOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            // Settings.System.ACCELEROMETER_ROTATION is 1 when auto-rotate is on; 0 is the default
            // if the setting cannot be read.
            int cur = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            if (!orientationChangeRequested || cur != 1) {
                return;
            }
            // rotation is in degrees from 0 to 359, or -1 when the orientation is unknown (for
            // example, the device lying flat), which matches neither branch.
            if ((rotation >= 0 && rotation <= 15) || rotation >= 345) {
                // device is in portrait
                if (!portraitRequested && fullScreen && !landscapeRequested) {
                    // Asks for portrait only in full screen with no request pending.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                // Cleared once the device is actually held upright. For example, after tapping
                // return in full screen with the phone sideways, portraitRequested stays true, so
                // the landscape branch does not turn the screen back; turning the phone upright
                // clears it.
                portraitRequested = false;
            } else if (rotation >= 70 && rotation <= 290) {
                // device is not in portrait; angles between 15 and 70
                // and between 290 and 345 are ignored
                if (!landscapeRequested && !fullScreen && !portraitRequested) {
                    // Asks for landscape only outside full screen with no request pending.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                // Cleared once the device is actually held sideways, so a requested landscape is
                // not undone before then.
                landscapeRequested = false;
            }
        }
    }

    /**
     * Only requests an orientation and sets the request flags; fullScreen itself changes later, in
     * applyOrientation, once the configuration changes.
     */
    private void toggleFullScreen() {
        // 判断当前设备是否已经连接
        if (camera == null) {
            return;
        }
        // Entering full screen needs a connected camera, but leaving it is always allowed.
        if (!fullScreen && !camera.getIsConnected()) {
            ToastUtil.showResource(R.string.live_video_conn_device);
            return;
        }

        orientationChangeRequested = true;
        if (fullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            portraitRequested = true;
            landscapeRequested = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            landscapeRequested = true;
            portraitRequested = false;
        }
    }

    private void onConnectDone() {

    }
}
