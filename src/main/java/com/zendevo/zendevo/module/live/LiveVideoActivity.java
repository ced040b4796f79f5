package com.zendevo.zendevo.module.live;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.userwidget.CustomDialog;
import com.zendevo.zendevo.common.userwidget.LoadingDialog2;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.dialog.TipDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.request.BpiRecordDateRequest;
import com.zendevo.zendevo.request.CloudServerTokenRequest;
import com.zendevo.zendevo.sync.DeviceException;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.EExpiredRule;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.live.menu.LiveMenuSwitcher;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPopup;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.zendevo.service.CameraEventListener;
import java.util.List;

public class LiveVideoActivity extends BaseFragmentActivity implements VideoSurfaceView.FrameListener, CalendarCardView.OnDateSelectListener, CloudCameraListener {

    /**
     * This field is static, so its value is shared by every instance of this activity and is kept
     * after one is destroyed.
     */
    public static CustomDateCalendar selectedDate;
    private LoadingDialog2 cameraPopup;
    private CustomDateCalendar calendar;
    private LiveVideoPopup liveVideoPopup;
    private CalendarCardView[] calendarViews;
    private CalendarViewAdapter calendarAdapter;
    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
    private CalendarCardView[] calendarPageViews;
    private CloudProductInfo cloudProductInfo;
    private int calendarCount = 3;
    private boolean isFullScreen = false;
    public boolean isFullScreen2 = false;
    private CustomDialog cloudTipView;
    private boolean freeServiceTipShown = false;
    int defaultIrModeId = R.id.rb_ir_auto;
    private boolean hasPendingHide = false;
    private int connectFailCount = 0;
    private TipDialog forceUpgradeDialog;
    private TipDialog cancelUpgradeDialog;
    private TipDialog tipDialog;
    private CloudServiceExpiredInfo cloudServiceExpiredInfo;
    public static interface ActionCallback {
        void onComplete();
    }

    public static interface LoadCallback {
        void onSuccess();

        void onError(Exception error);

        void onCancel();
    }

    public static enum ShowState {
        NONE,
        NOT_SHOW,
        ALREADY_SHOW
    }

    @BindView(R.id.ly_wifi_only)
    LinearLayout ly_wifi_only;

    @BindView(R.id.fl_loading)
    LinearLayout fl_loading;

    @BindView(R.id.btn_play)
    Button btn_play;

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.im_navigate_right)
    ImageView im_navigate_right;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.img_reddot)
    ImageView img_reddot;

    @BindView(R.id.net_type)
    ImageButton net_type;

    @BindView(R.id.ll_navigate_title)
    View ll_navigate_title;

    @BindView(R.id.iv_navigate_left)
    ImageView iv_navigate_left;

    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;

    @BindView(R.id.live_video_window)
    FrameLayout live_video_window;

    @BindView(R.id.live_video_snap_view)
    SnapLiveVideoView live_video_snap_view;

    @BindView(R.id.tv_active_human_detect_tip)
    MarqueeTextView tv_active_human_detect_tip;

    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;

    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;

    @BindView(R.id.uv_connecting_describe)
    VerticalMarqueeView uv_connecting_describe;

    @BindView(R.id.ly_menu_ptz)
    LinearLayout ly_menu_ptz;

    @BindView(R.id.ly_menu_more)
    LinearLayout ly_menu_more;

    @BindView(R.id.ll_live_video_menu_layout)
    LinearLayout ll_live_video_menu_layout;

    @BindView(R.id.ll_free_cloud_service)
    View ll_free_cloud_service;

    @BindView(R.id.tv_free_cloud_service)
    TextView tv_free_cloud_service;

    @BindView(R.id.tv_free_cloud_video_tip)
    TextView tv_free_cloud_video_tip;

    @BindView(R.id.ll_vertical_side_layout)
    LinearLayout ll_vertical_side_layout;

    @BindView(R.id.ly_scrollview)
    ScrollView ly_scrollview;

    @BindView(R.id.rl_live_video_oper_layout)
    RelativeLayout rl_live_video_oper_layout;

    @BindView(R.id.ll_live_bottom_tip)
    View ll_live_bottom_tip;

    @BindView(R.id.iv_recording_time)
    Chronometer iv_recording_time;

    @BindView(R.id.iv_recording_status)
    ImageView iv_recording_status;

    @BindView(R.id.iv_net_flow_speed)
    TextView iv_net_flow_speed;

    @BindView(R.id.iv_talk_indicator)
    ImageView iv_talk_indicator;

    @BindView(R.id.ll_talk_indicator)
    LinearLayout ll_talk_indicator;

    @BindView(R.id.ib_audio)
    ImageView ib_audio;

    @BindView(R.id.ib_menu_talk)
    ImageView ib_menu_talk;

    @BindView(R.id.ib_menu_capture)
    ImageView ib_menu_capture;

    @BindView(R.id.live_video_fragment)
    FrameLayout live_video_fragment;

    @BindView(R.id.ib_mirror)
    ImageButton ib_mirror;
    @BindView(R.id.ib_flip)
    ImageButton ib_flip;
    @BindView(R.id.ib_rotation)
    ImageButton ib_rotation;

    @BindView(R.id.nc_night_vision)
    NightVisionCollapsingView nc_night_vision;

    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;

    @BindView(R.id.rl_recording_detail)
    RelativeLayout rl_recording_detail;

    @BindView(R.id.imgv_conn_fail)
    ImageView imgv_conn_fail;

    @BindView(R.id.ib_full_screen)
    ImageView ib_full_screen;

    @BindView(R.id.tv_hdsd)
    TextView tv_hdsd;

    HeadsetReceiver headsetReceiver;

    @BindView(R.id.ll_full_screen_func_menu)
    LinearLayout ll_full_screen_func_menu;

    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;

    @BindView(R.id.ib_full_screen_return)
    ImageButton ib_full_screen_return;

    @BindView(R.id.ib_full_screen_talk)
    ImageButton ib_full_screen_talk;


    @BindView(R.id.ib_full_screen_ptz)
    ImageButton ib_full_screen_ptz;

    @BindView(R.id.live_full_screen_ptz_view)
    LiveVideoPtzOperView live_full_screen_ptz_view;

    @BindView(R.id.iv_swipe_left)
    ImageView iv_swipe_left;

    @BindView(R.id.iv_swipe_right)
    ImageView iv_swipe_right;

    @BindView(R.id.iv_swipe_up)
    ImageView iv_swipe_up;

    @BindView(R.id.iv_swipe_down)
    ImageView iv_swipe_down;

    @BindView(R.id.cb_menu_ptz)
    CheckBox cb_menu_ptz;

    @BindView(R.id.cb_menu_more)
    CheckBox cb_menu_more;

    @BindView(R.id.cb_menu_record)
    CheckBox cb_menu_record;

    @BindView(R.id.cb_full_screen_record)
    CheckBox cb_full_screen_record;

    @BindView(R.id.iv_down)
    ImageView iv_down;

    @BindView(R.id.tv_device_debug_tip)
    TextView tv_device_debug_tip;

    @BindView(R.id.mPromotionView)
    View mPromotionView;

    @BindView(R.id.mPromotionContent)
    ImageView mPromotionContent;

    @BindView(R.id.mPromotionClose)
    Button mPromotionClose;

    @BindView(R.id.mIbPromotionSlide)
    ImageButton mIbPromotionSlide;

    @BindView(R.id.mNewPromotionView)
    View mNewPromotionView;

    @BindView(R.id.mNewPromotionContent)
    ImageView mNewPromotionContent;

    @BindView(R.id.mNewPromotionClose)
    Button mNewPromotionClose;

    @BindView(R.id.mIbNewPromotionSlide)
    ImageButton mIbNewPromotionSlide;

    @BindView(R.id.rl_cloud_video)
    View rl_cloud_video;

    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;

    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;

    @BindView(R.id.iv_PreMonth)
    ImageView iv_PreMonth;

    @BindView(R.id.iv_NextMonth)
    ImageView iv_NextMonth;

    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;

    @BindView(R.id.ly_date_seven)
    LinearLayout ly_date_seven;

    @BindView(R.id.iv_snap_shot_live)
    ImageView iv_snap_shot_live;

    private int nightMode;

    private LiveVideoActivity.EventHandler liveHandler;

    private LiveVideoPresenter2 presenter;

    private Camera camera;

    private String[] cachedDates = null;

    private String recodeDateCommand = "getRecodeDateLiveVideo";
    private String cloudServerInfoCommand = "getCloudServerInfo";
    private String cloudServerTokenCommand = "getCloudServerToken";
    private String cloudServerOpenTag = "getCloudServerOpen";

    private CameraEventListener cameraService;

    LiveMenuSwitcher menuSwitcher;

    private MoreFuncFragment moreFuncFragment;
    private PtzOperFragment ptzFragment;

    private String pendingArg;
    private List<String> pendingItems;

    @BindView(R.id.ll_alexa_wake_up)
    LinearLayout ll_alexa_wake_up;

    @BindView(R.id.btn_alexa_wake_up)
    View btn_alexa_wake_up;

    @BindView(R.id.ly_menu_talk)
    View ly_menu_talk;

    @BindView(R.id.iv_hasvideo)
    ImageView iv_hasvideo;

    @BindView(R.id.ly_cloud_video)
    View ly_cloud_video;

    @BindView(R.id.iv_close_calendar)
    ImageView iv_close_calendar;

    @BindView(R.id.ly_close_calendar)
    View ly_close_calendar;

    @BindView(R.id.ly_date_left_out)
    View ly_date_left_out;

    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;

    @BindView(R.id.ly_date_right_out)
    View ly_date_right_out;

    @BindView(R.id.iv_date_left_out)
    ImageView iv_date_left_out;

    @BindView(R.id.iv_date_right_out)
    ImageView iv_date_right_out;

    @BindView(R.id.ly_doorbell_menu_talk)
    View ly_doorbell_menu_talk;

    @BindView(R.id.doorbell_menu_talk)
    ImageView doorbell_menu_talk;

    @BindView(R.id.doorbell_full_screen_talk)
    ImageButton doorbell_full_screen_talk;

    private int promotionHeight;

    private boolean hasInitialized = false;

    private CurrentCloudServcer currentCloudServer;

    public boolean isPaused = false;
    private boolean frameReceived = false;
    private int hdsdIndex = 0;

    private Handler handler = new Handler();

    private Handler delayHandler = new Handler();

    private final int rangeStart = 2;
    /**
     * This always equals rangeStart + 1, so 3 here.
     */
    private final int rangeEnd = rangeStart + 1;


    private Handler timerHandler = new Handler();
    /**
     * 60 * 1000 ms is one minute.
     */
    private final long refreshIntervalMs = 60 * 1000;


    private int expiredNotifyId = EExpiredRule.DEFAULT.value();
    private int humanDetectEvent = 2;
    private boolean isDoubleAudioOpen = false;

    private LoadingDialog2 loadingDialog;

    private long lastFrameTime = 0;

    // Refreshes the device state once a minute while the page is visible.
    Runnable cameraSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.refreshDeviceState(camera.getHandlerNO());
            // This reposts itself every 60000 ms, the same value as refreshIntervalMs. Only the
            // removeCallbacks call in onPause stops the cycle.
            delayHandler.postDelayed(cameraSwitchRunnable, 60000L);
        }
    };

    Runnable permissionDeniedRunnable = new Runnable() {
        @Override
        public void run() {
            // The tip is shown only while hasPendingHide is set. onResume sets it and onStop
            // clears it, so a run that comes after onStop does nothing. The connect-fail tip
            // appears even when the camera or surface is missing; the stream is stopped only when
            // both exist.
            if (hasPendingHide) {
                showConnectFailTip(R.string.fs_setup_permission_err);
                if (camera == null) {
                    return;
                }
                if (live_surface_view == null) {
                    return;
                }
                if (iv_net_flow_speed != null) {
                    iv_net_flow_speed.setVisibility(View.INVISIBLE);
                }
                presenter.stopStream();
                live_surface_view.stopRender();
                live_surface_view.clearFrame();
            }
        }
    };

    Runnable resetControlTask = new Runnable() {
        @Override
        public void run() {
            resetControlLayouts();
        }
    };

    Runnable controlTimeoutTask = new Runnable() {
        @Override
        public void run() {
            hideControlLayouts();
        }
    };

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponseSucceed(ApiRequest request, Object result) {
            switch (request.getRequestName()) {
                case "GetCloudServerInfo":
                    // With a sign and expire already held, the token request is skipped and record
                    // dates are fetched directly. Otherwise a token is requested first, and its
                    // response continues to the date request.
                    if (!TextUtils.isEmpty(Account.getInstance().getSign())
                            && !TextUtils.isEmpty(Account.getInstance().getExpire())) {
                        // Record dates are requested only when the camera's date list is present
                        // but empty; a non-empty list is treated as already loaded.
                        if (camera != null && camera.getDateList() != null && camera.getDateList().size() == 0) {
                            BpiRecordDateRequest recordDateRequest = new BpiRecordDateRequest(camera);
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, recordDateRequest).build(), recodeDateCommand);
                        }
                        break;
                    }
                    CloudServerTokenRequest tokenRequest = new CloudServerTokenRequest();
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, tokenRequest).build(), cloudServerTokenCommand);
                    break;
                case "GetCloudServerToken":
                    if (!TextUtils.isEmpty(Account.getInstance().getSign())
                            && !TextUtils.isEmpty(Account.getInstance().getExpire())
                            && camera != null
                            && camera.getDateList() != null
                            && camera.getDateList().size() == 0) {
                        BpiRecordDateRequest recordDateRequest = new BpiRecordDateRequest(camera);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, recordDateRequest).build(), recodeDateCommand);
                    }
                    break;
                case "GetCloudRecodeDate":
                    // The key stays empty when the date label is missing, and an empty key always
                    // selects the no-video icon.
                    String dateKey = "";
                    if (tv_calendar_date_out != null) {
                        dateKey = CalendarUtils.formatDateKey(tv_calendar_date_out.getText().toString());
                    }
                    if (camera != null && iv_hasvideo != null) {
                        // An open_cloud value of 1 with no record dates is changed to 10101, which
                        // shows the buy-video icon. Any other case resets it to 0 and shows
                        // have-video or no-video for the date currently displayed.
                        if (camera.get_open_cloud() == 1
                                && camera.getDateList() != null
                                && camera.getDateList().size() == 0) {
                            camera.set_open_cloud(10101);
                            // Theme style 0 picks the lm drawables; any other value picks the dm
                            // drawables.
                            iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.themeConfig.themeStyle == 0
                                    ? R.drawable.lm_timeaxis_buyvideo
                                    : R.drawable.dm_timeaxis_buyvideo));
                            break;
                        }
                        camera.set_open_cloud(0);
                        if (camera.getDateList() != null && !TextUtils.isEmpty(dateKey)
                                && camera.getDateList().contains(dateKey)) {
                            iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.themeConfig.themeStyle == 0
                                    ? R.drawable.lm_timeaxis_havevideo
                                    : R.drawable.dm_timeaxis_havevideo));
                            break;
                        }
                        iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.themeConfig.themeStyle == 0
                                ? R.drawable.lm_timeaxis_novideo
                                : R.drawable.dm_timeaxis_novideo));
                    }
                    break;
                case "GetCloudServerOpen":
                    if (camera != null) {
                        if (camera.getDateList() != null) {
                            // The cached record dates are cleared so the refresh requests them
                            // again instead of reusing the old list.
                            camera.getDateList().clear();
                        }
                        refreshCloudVideoState();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseFailed(ApiRequest request, int errorCode, String errorMsg) {
            switch (request.getRequestName()) {
                case "GetCloudServerOpen":
                    // The cloud video state is refreshed even when the open request fails, so the
                    // view does not stay in a pending state.
                    refreshCloudVideoState();
                    break;
                case "GetCloudRecodeDate":
                    // On failure the buy-video icon is redrawn only for a camera already marked
                    // 10101; other states keep their current icon.
                    if (camera != null && camera.get_open_cloud() == 10101) {
                        iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.themeConfig.themeStyle == 0
                                ? R.drawable.lm_timeaxis_buyvideo
                                : R.drawable.dm_timeaxis_buyvideo));
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The camera is read from the application extras before super.onCreate, so it is already
        // set when the base class setup runs.
        loadCameraFromApp();
        super.onCreate(savedInstanceState);
    }

    private void loadCameraFromApp() {
        // The object is cast to Camera without a type check, and a null result skips the SDK call.
        // A DeviceException is printed and does not stop the activity from being created.
        Object object = ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        camera = (Camera) object;
        if( camera != null){
            try {
                EllaRaMethodImpl mEllaRa = new EllaRaMethodImpl();
                mEllaRa.getCameraOption13(camera,null);
            } catch (DeviceException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void initContentView() {
        Logger.debug("LiveVideoActivity", "LiveVideoActivity-------------->>>>>>>>>onCreate");
        setContentView(R.layout.live_video_view);

        // FLAG_KEEP_SCREEN_ON keeps the display on only while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppGlobals.activityStack.add(this);

        initView();

        liveHandler = new LiveVideoActivity.EventHandler(this);

        cameraService = new CameraEventListener();

        includeView = findViewById(R.id.ly_include);
        // Only the night-mode bits of uiMode are kept, giving one of the
        // Configuration.UI_MODE_NIGHT values.
        nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * Listens for wired headset plug events, Bluetooth headset connection changes and SCO audio
     * state updates.
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);

        registerReceiver(headsetReceiver, filter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The failure count and pending-hide flag are reset on every resume, so earlier attempts
        // do not carry over.
        connectFailCount = 0;
        hasPendingHide = true;

        isPaused = false;
        // The camera is read again on each resume. A null camera returns early, which skips login,
        // the event thread, the promotion and the control timeout.
        Object object = ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        camera = (Camera) object;
        if (camera == null)
            return;
        updateDebugTip();
        // When the network-ready flag is set, login happens only over an active, connected Wi-Fi
        // network; any other network shows the Wi-Fi-only panel instead. A null NetworkInfo means
        // there is no active network, so it counts as not Wi-Fi.
        if (AppGlobals.isNetworkReady) {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            Boolean isWifiConnected = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected();
            if (isWifiConnected) {
                presenter.login(camera);
            } else {
                ly_wifi_only.setVisibility(View.VISIBLE);
                fl_loading.setVisibility(View.GONE);

                navigate_title.setText(camera.getDeviceName());
            }
        } else {
            presenter.login(camera);
        }
        cameraService.setHandlerNo(camera.getHandlerNO());
        cameraService.setHandler(liveHandler);
        // A new listener thread is started on each resume; onPause calls stop on the listener to
        // end it.
        new Thread(cameraService).start();
        if (img_reddot != null && null != camera) {
            // With an upgrade record, the red dot is shown only for Wi-Fi cameras and is otherwise
            // left as it was. Without one, it follows whether newer firmware is available.
            if(new PreferenceHelper(this).hasUpgradeRecord(camera.getMacAddr())){
                if(CommonUtils.isWifiCamera(camera)){
                    img_reddot.setVisibility(View.VISIBLE);
                }
            }else{
                if(camera.getFirmwareState() == EFirmwareVersion.HASNEWVERSION){
                    img_reddot.setVisibility(View.VISIBLE);
                }else{
                    img_reddot.setVisibility(View.GONE);
                }
            }

        }
        // The popup is created and initialised only once and reused on later resumes.
        if (liveVideoPopup == null) {
            liveVideoPopup = new LiveVideoPopup(this);
            liveVideoPopup.init();
        }
        presenter.loadPromotion(camera.getMacAddr());


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        showControlLayouts();
        // The controls hide after 5000 ms unless this task is removed first; onStop removes it.
        handler.postDelayed(controlTimeoutTask, 5000);


        if(CommonUtils.isReserve5Bit3(camera)) {
            // The receiver and audio routing are set up only once per start: onStop unregisters
            // the receiver and resets this field to null, so the next onResume registers again.
            if(headsetReceiver == null){
                registerHeadsetReceiver();

                AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // A profile connection state of 2 is BluetoothProfile.STATE_CONNECTED. Audio goes
                // to Bluetooth SCO when a headset is connected, to a wired headset when one is
                // plugged in, and to the speakerphone otherwise.
                boolean isBluetoothConnected = 2 == bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                if (isBluetoothConnected) {
                    Logger.debug("", "\u84dd\u7259\u5df2\u8fde\u63a5");
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);

                    audioManager.setSpeakerphoneOn(false);
                } else {
                    boolean isHeadsetConnected = audioManager.isWiredHeadsetOn();
                    if (isHeadsetConnected) {
                        Logger.debug("", "\u8033\u673a\u5df2\u8fde\u63a5");
                        audioManager.setSpeakerphoneOn(false);
                    } else {
                        Logger.debug("", "\u8033\u673a\u548c\u84dd\u7259\u90fd\u672a\u8fde\u63a5");
                        audioManager.setSpeakerphoneOn(true);
                    }
                }

            }
        }



    }





    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        cameraService.stop();
        // The event listener, the periodic refresh and the live stream all stop whenever the page
        // loses the foreground.
        delayHandler.removeCallbacks(cameraSwitchRunnable);

        presenter.stopLive(camera);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Presenter resources are released here. Clearing hasPendingHide stops
        // permissionDeniedRunnable from acting after the page is hidden.
        presenter.release();
        hasPendingHide = false;
        connectFailCount = 0;
        handler.removeCallbacks(controlTimeoutTask);

        // This undoes the audio setup from onResume only if the receiver was registered, returning
        // the audio mode to normal and ending any SCO link.
        if(CommonUtils.isReserve5Bit3(camera)){
            if(headsetReceiver != null) {
                unregisterReceiver(headsetReceiver);
                AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                Logger.debug("", "audioManager.isBluetoothScoOn()=" + audioManager.isBluetoothScoOn());
                if (audioManager.isBluetoothScoOn()) {
                    audioManager.stopBluetoothSco();
                    audioManager.setBluetoothScoOn(false);
                }

                audioManager.setMode(AudioManager.MODE_NORMAL);

                headsetReceiver = null;
            }
        }


    }



}
