/*
 * Shows one camera's live video with recording, talk, snapshot, pan-tilt, stream and cloud-video
 * controls. The camera comes from the application extra "global_current_camera".
 * LiveVideoPresenter2, given this view in initView, does the device work, and the overridden
 * callbacks update the screen, with frames arriving through onBitmap or onFrameData.
 * onOpeningVideo arms a 30-second timeout that the first frame cancels, and frames also start
 * polling and a once-a-minute device query. Device events reach EventHandler from a
 * CameraEventListener thread that runs between onResume and onPause. hasPendingHide is true only
 * between onResume and onStop, and several callbacks skip work while it is false.
 */
package com.zendevo.zendevo.module.live;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.CameraLoginStats;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.userwidget.LoadingDialog2;
import com.zendevo.zendevo.common.userwidget.LoadingIndicator;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.entity.EDefinitionItem;
import com.zendevo.zendevo.entity.EExpiredRule;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoPlayActivity;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.devicedebug.view.DeviceDebugActivity;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.menu.LiveMenuSwitcher;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPopup;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.zendevo.module.pay.CloudServiceExpiredDetailActivity;
import com.zendevo.zendevo.module.pay.CloudServiceProductActivity;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.module.pay.ConfirmOrderActivity;
import com.zendevo.zendevo.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.zendevo.module.pay.PromotionWebActivity;
import com.zendevo.zendevo.module.setting.CameraSettingActivity;
import com.zendevo.zendevo.module.setting.FirmwareUpgradeActivity;
import com.zendevo.zendevo.module.setting.alert.HumanDetectIntroduceActivity;
import com.zendevo.zendevo.module.setting.model.FirmwareInfo;
import com.zendevo.zendevo.request.ActiveFreePermissionEntity;
import com.zendevo.zendevo.request.BpiRecordDateRequest;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.CloudServerOpenRequest;
import com.zendevo.zendevo.request.CloudServerTokenRequest;
import com.zendevo.zendevo.request.CurrentCloudServiceRequest;
import com.zendevo.zendevo.request.MigrateUserAuthorizedRequest;
import com.zendevo.zendevo.request.MigratedUidRequest;
import com.zendevo.zendevo.service.CameraEventListener;
import com.zendevo.zendevo.sync.DeviceException;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.util.DisplayUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.PermissionUtils;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Live video screen for the camera stored in the application extra "global_current_camera". It gets
 * frame events through FrameListener, calendar picks through OnDateSelectListener, and presenter
 * updates through CloudCameraListener, and routes all of its clicks through the single onClick
 * dispatcher. The views are bound through ButterKnife.
 */
public class LiveVideoActivity extends BaseActivity implements VideoSurfaceView.FrameListener, CalendarCardView.OnDateSelectListener, CloudCameraListener {

    /**
     * Public and static, so it is shared beyond this instance. initView, the two day buttons, the
     * two month buttons, initCalendarViews and onMonthOffsetChanged all write it, and
     * initCalendarViews copies it into CalendarCardView.displayDate before the pages redraw.
     */
    public static CustomDateCalendar selectedDate;

    /**
     * Camera picker, built anew on each showCameraPicker call. onOrientationChanged dismisses it
     * when the screen turns to landscape, so it does not float over the full-screen video.
     */
    private LoadingDialog2 cameraPopup;

    /**
     * Day shown in tv_calendar_date_out below the video. The left and right day buttons step it
     * with previousDay and nextDay. onMonthOffsetChanged replaces it only when the picked day is
     * in the camera's date list. applyThemeColors reads it to choose the iv_hasvideo image again.
     */
    private CustomDateCalendar calendar;

    /**
     * Created in onResume or in the more-menu listener, whichever runs first, and reused after
     * that. destroy dismisses it.
     */
    private LiveVideoPopup liveVideoPopup;

    /**
     * Card views of the calendar pager, indexed 0 to 2. refreshCalendarViews or initCalendarViews
     * fetch them lazily from calendarAdapter.getViews(), and onPageSelected passes the array to
     * updateCalendarPage.
     */
    private CalendarCardView[] calendarViews;

    /**
     * Adapter over calendarPageViews. It is built in initView before initCalendarPager attaches it
     * to vp_calendar, and it is also where calendarViews is fetched from.
     */
    private CalendarViewAdapter calendarAdapter;

    /**
     * Direction of the last requested page move. It has to be set before
     * vp_calendar.setCurrentItem, because onPageSelected passes it to updateCalendarPage. It goes
     * back to NO_SILDE once a day with recordings is picked in onMonthOffsetChanged.
     */
    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;

    /**
     * The three calendar pages built in initView. The same array is kept in mShowViews, which
     * applyThemeColors invalidates after a theme change.
     */
    private CalendarCardView[] calendarPageViews;

    /**
     * 活动推广
     */
    private CloudProductInfo cloudProductInfo;

    private int calendarCount = 3;

    /**
     * True between enterFullScreen and showNotFullScreenViews. It decides what a tap on the video
     * does and whether back leaves the page. The fade-in listeners also check it, so they make the
     * full-screen controls visible only while it is still true.
     */
    private boolean isFullScreen = false;

    public boolean isFullScreen2 = false;

    private CustomDialog cloudTipView;

    /**
     * Set when the user taps the free cloud video tip. From then on onServiceExpiredChecked
     * returns at once and the tip is not shown again. onCameraSelected clears it for the new
     * camera.
     */
    private boolean freeServiceTipShown = false;

    /**
     * Radio button id for the night-vision setting. EventHandler.handleIrcutEvent chooses it from
     * the event's mode and onoff fields.
     */
    int defaultIrModeId = R.id.rb_ir_auto;

    /**
     * True from onResume until onStop. connectRunnable, refreshControls, onOpeningVideo, the frame
     * callbacks, the password callbacks, the promotion methods and onFirmwareUpgrade test it, so
     * after onStop they do nothing or only part of their work.
     */
    private boolean hasPendingHide = false;

    /**
     * Retries the user has tapped on the error view. onResume, onStop, onCheckPassword and
     * onCameraSelected set it back to 0, and the error view and its click handler compare it with
     * 2.
     */
    private int connectFailCount = 0;

    /**
     * Built on first use in showForceUpgradeDialog and reused after that. onLiveClosed dismisses
     * it if it is showing.
     */
    private CustomDialog forceUpgradeDialog;

    /**
     * Dialog opened when the forced upgrade is declined. It is built once in
     * showCancelUpgradeDialog and dismissed in onLiveClosed.
     */
    private CustomDialog cancelUpgradeDialog;

    private CustomDialog tipDialog;

    /**
     * Last expiry info received in onServiceExpired. onOrientationChanged replays it on return to
     * portrait, and the expiry tip's click handler sends its expire date and product name to the
     * detail page.
     */
    private CloudServiceExpiredInfo cloudServiceExpiredInfo;

    /**
     * Called once by startPromotionCountdown when the countdown reaches zero; the promotion
     * methods use it to turn the countdown button back into a close button.
     */
    public interface ActionCallback {
        void onComplete();
    }

    /**
     * Progress callbacks that the two promotion methods hand to presenter.startDownload. onSuccess
     * calls back into the method that started the download, which then finds the image on disk.
     */
    public interface LoadCallback {
        void onStart();

        void onError(Exception e);

        void onSuccess();
    }

    /**
     * The ordinal is stored in preferences under "promotion_status_<mac>". showPromotionDialog
     * writes ALREADY_SHOW when it displays an image that is already on disk.
     */
    public enum ShowState {NONE, NOT_SHOW, ALREADY_SHOW}

    /**
     * Panel shown instead of starting the stream when AppGlobals.isNetworkReady is set and the
     * active network is not a connected Wi-Fi network. btn_play hides it and logs in anyway.
     */
    @BindView(R.id.ly_wifi_only)
    LinearLayout ly_wifi_only;

    /**
     * Loading area that alternates with ly_wifi_only: hidden while the Wi-Fi panel shows, shown
     * again by btn_play.
     */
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

    /**
     * Link icon. onWifiSignal picks one of four Wi-Fi levels, onDeviceValue(0) shows the wired
     * icon, and onWifiSignalFailed hides it.
     */
    @BindView(R.id.net_type)
    ImageButton net_type;

    @BindView(R.id.ll_navigate_title)
    View ll_navigate_title;

    @BindView(R.id.iv_navigate_left)
    ImageView iv_navigate_left;

    /**
     * Decoder surface. onOpeningVideo starts decoding on the camera handle. onLiveClosed, the
     * sleep callback and connectRunnable stop and reset it. onPollTick reads its flow value.
     */
    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;

    @BindView(R.id.live_video_window)
    FrameLayout live_video_window;

    /**
     * Shows a saved snapshot after onSnapshotSaved, using isFullScreen to pick the full-screen or
     * portrait layout.
     */
    @BindView(R.id.live_video_snap_view)
    SnapLiveVideoView live_video_snap_view;

    @BindView(R.id.tv_active_human_detect_tip)
    MarqueeTextView tv_active_human_detect_tip;

    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;

    /**
     * Error text set by showConnectError. Frames, onConnecting, onCheckPassword and the sleep
     * callback hide it, and tapping it retries the connection.
     */
    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;

    /**
     * Vertical marquee of pendingItems. The 3-second check in onConnecting starts it when no frame
     * has come; showConnectError and the sleep callback stop it.
     */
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

    /**
     * Portrait side bar that fades in and out together with rl_live_video_oper_layout.
     * controlTimeoutTask hides both after 5 seconds without input.
     */
    @BindView(R.id.ll_vertical_side_layout)
    LinearLayout ll_vertical_side_layout;

    @BindView(R.id.ly_scrollview)
    ScrollView ly_scrollview;

    @BindView(R.id.rl_live_video_oper_layout)
    RelativeLayout rl_live_video_oper_layout;

    @BindView(R.id.ll_live_bottom_tip)
    View ll_live_bottom_tip;

    /**
     * Recording timer. Its tick listener in initView writes the elapsed time as HH:MM:SS in place
     * of the chronometer's default text.
     */
    @BindView(R.id.iv_recording_time)
    Chronometer iv_recording_time;

    /**
     * Red recording dot. updateRecordTime flips its visibility on each call, so calling it
     * repeatedly makes it blink.
     */
    @BindView(R.id.iv_recording_status)
    ImageView iv_recording_status;

    /**
     * Stream data rate text. onPollTick updates it, frame callbacks show it, and closing, timeout,
     * sleep and disconnect hide it.
     */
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

    /**
     * Collapsible night-vision panel. In portrait a tap on the video collapses it before any other
     * tap handling.
     */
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

    /**
     * Full-screen side menu. It fades in through animateFullScreenControls(true), and dismissTask
     * hides it after 5 seconds.
     */
    @BindView(R.id.ll_full_screen_func_menu)
    LinearLayout ll_full_screen_func_menu;

    /**
     * Touch layer over the video. Its listener in initView turns taps into control toggles and
     * swipes into pan-tilt commands. Scaling is allowed only after a frame arrives and is turned
     * off again in onDisconnected.
     */
    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;

    @BindView(R.id.ib_full_screen_return)
    ImageButton ib_full_screen_return;

    @BindView(R.id.ib_full_screen_talk)
    ImageButton ib_full_screen_talk;

    @BindView(R.id.ib_full_screen_ptz)
    ImageButton ib_full_screen_ptz;

    /**
     * Full-screen pan-tilt pad. ib_full_screen_ptz opens it; a tap on the video or leaving full
     * screen closes it.
     */
    @BindView(R.id.live_full_screen_ptz_view)
    LiveVideoPtzOperView live_full_screen_ptz_view;

    /**
     * Each swipe arrow plays a frame animation while its swipe is held. onRelease hides all four
     * again.
     */
    @BindView(R.id.iv_swipe_left)
    ImageView iv_swipe_left;

    @BindView(R.id.iv_swipe_right)
    ImageView iv_swipe_right;

    @BindView(R.id.iv_swipe_up)
    ImageView iv_swipe_up;

    @BindView(R.id.iv_swipe_down)
    ImageView iv_swipe_down;

    /**
     * Checkbox for the pan-tilt panel. refreshControls unchecks and disables it when the camera is
     * not ready, and skips it for cameras where isUidVersion7 holds.
     */
    @BindView(R.id.cb_menu_ptz)
    CheckBox cb_menu_ptz;

    @BindView(R.id.cb_menu_more)
    CheckBox cb_menu_more;

    /**
     * Record toggle kept in step with cb_full_screen_record by onRecordStarted, onRecordFailed and
     * onRecordStopped.
     */
    @BindView(R.id.cb_menu_record)
    CheckBox cb_menu_record;

    @BindView(R.id.cb_full_screen_record)
    CheckBox cb_full_screen_record;

    @BindView(R.id.iv_down)
    ImageView iv_down;

    @BindView(R.id.tv_device_debug_tip)
    TextView tv_device_debug_tip;

    /**
     * Promotion image panel. It slides in from the right through ib_promotion_silde_out. Its close
     * button, openPromotion, refreshPromotion and unchecking the more menu hide it.
     */
    @BindView(R.id.mPromotionView)
    View mPromotionView;

    @BindView(R.id.mPromotionContent)
    ImageView mPromotionContent;

    @BindView(R.id.mPromotionClose)
    Button mPromotionClose;

    /**
     * Tab that reopens the promotion panel. It shows once the image is on disk and is unclickable
     * while the calendar is open.
     */
    @BindView(R.id.mIbPromotionSlide)
    ImageButton mIbPromotionSlide;

    /**
     * 新的推广概念图
     */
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

    /* Cloud Select Date */
    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;

    @BindView(R.id.iv_PreMonth)
    ImageView iv_PreMonth;

    @BindView(R.id.iv_NextMonth)
    ImageView iv_NextMonth;

    /**
     * Month pager. initCalendarPager starts it at item 498; the month buttons and
     * onMonthOffsetChanged move it by one page at a time.
     */
    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;

    @BindView(R.id.ly_date_seven)
    LinearLayout ly_date_seven;

    /**
     * Preset thumbnail. onPresetAdded shows it for a pop animation and hides it when the animation
     * ends.
     */
    @BindView(R.id.iv_snap_shot_live)
    ImageView iv_snap_shot_live;

    /**
     * Night-mode bits of uiMode as last applied. applyThemeColors compares them with the current
     * configuration and stores the new bits after restyling.
     */
    private int nightMode;

    /**
     * Target of the CameraEventListener messages. It holds the activity only through a
     * WeakReference.
     */
    private LiveVideoActivity.EventHandler liveHandler;

    /**
     * Created in initView with this view attached. destroy() calls clearView and then destroy on
     * it.
     */
    private LiveVideoPresenter2 presenter;

    /**
     * 当前正在直播的camera
     */
    private Camera camera;

    /**
     * Resolution labels from getResolutionItems. onProductInfo and showHdSdPicker fill it, and
     * onStreamChanged indexes it with hdsdIndex to label tv_hdsd.
     */
    private String[] cachedDates = null;

    /**
     * Tag used to queue the record-date request, so that loadCloudInfo can cancel a pending one
     * before sending another. The next two tags work the same way for server info and token
     * requests.
     */
    private String recodeDateCommand = "getRecodeDateLiveVideo";

    private String cloudServerInfoCommand = "getCloudServerInfo";

    private String cloudServerTokenCommand = "getCloudServerToken";

    /**
     * Tag for the open-state request. It is cancelled before each resend from iv_hasvideo and
     * updateCloudUi.
     */
    private String cloudServerOpenTag = "getCloudServerOpen";

    /**
     * Runnable that feeds device events to liveHandler. onResume gives it the camera handle and
     * starts it on a new thread; onPause stops it.
     */
    private CameraEventListener cameraService;

    /**
     * Switches live_video_fragment between the pan-tilt and more-functions fragments in step with
     * cb_menu_ptz and cb_menu_more.
     */
    LiveMenuSwitcher liveModule;

    private MoreFuncFragment moreFuncFragment;

    private PtzOperFragment ptzFragment;

    /**
     * JSON text from messages 42033 or 42034. It is kept until a 42035 or 42036 message passes it
     * to handleStreamEvent, so a stream-type message uses whatever JSON was stored last.
     */
    private String pendingArg;

    /**
     * Hint lines for uv_connecting_describe, filled in initView from two string resources.
     */
    private List<String> pendingItems;

    /**
     * Wake-up panel shown when the camera reports the sleep state. onConnecting hides it, and
     * btn_alexa_wake_up asks the presenter to refresh that state.
     */
    @BindView(R.id.ll_alexa_wake_up)
    LinearLayout ll_alexa_wake_up;

    @BindView(R.id.btn_alexa_wake_up)
    View btn_alexa_wake_up;

    @BindView(R.id.ly_menu_talk)
    View ly_menu_talk;

    /**
     * Cloud video button whose background is one of three images: recordings on the shown day, no
     * recordings, or the purchase image used when the camera's open state is 10101.
     */
    @BindView(R.id.iv_hasvideo)
    ImageView iv_hasvideo;

    /** Cloud Video Module */
    @BindView(R.id.ly_cloud_video)
    View ly_cloud_video;

    @BindView(R.id.iv_close_calendar)
    ImageView iv_close_calendar;

    @BindView(R.id.ly_close_calendar)
    View ly_close_calendar;

    @BindView(R.id.ly_date_left_out)
    View ly_date_left_out;

    /**
     * Shown day as text. CalendarUtils.toDateKey and parseDate read it back, so its format has to
     * match what those helpers expect.
     */
    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;

    /* Cloud Select Date */
    @BindView(R.id.ly_date_right_out)
    View ly_date_right_out;

    @BindView(R.id.iv_date_left_out)
    ImageView iv_date_left_out;

    @BindView(R.id.iv_date_right_out)
    ImageView iv_date_right_out;

    /**
     * Talk control used in place of ly_menu_talk when isUidVersion7 holds, as set by
     * updateMenuLayout.
     */
    @BindView(R.id.ly_doorbell_menu_talk)
    View ly_doorbell_menu_talk;

    @BindView(R.id.doorbell_menu_talk)
    ImageView doorbell_menu_talk;

    @BindView(R.id.doorbell_full_screen_talk)
    ImageButton doorbell_full_screen_talk;

    private int promotionHeight;

    /**
     * Read by the doorbell talk clicks: false asks for permission and starts talk, true stops it.
     */
    private boolean hasInitialized = false;

    /**
     * Free service offer received in onFreeCloudService. btn_activate_free_service sends its
     * activity code.
     */
    private CurrentCloudServcer currentCloudServer;

    /**
     * True between onPause and the next onResume.
     */
    public boolean isPaused = false;

    /**
     * Cleared by onConnecting and set by frames, showConnectError and the sleep callback. The
     * delayed check in onConnecting shows the hints only if it is still false after 3 seconds.
     */
    private boolean frameReceived = false;

    /**
     * Index into cachedDates for the current stream. onStreamChanged clamps it and
     * onCameraSelected resets it to 0.
     */
    private int hdsdIndex = 0;

    /**
     * Main-thread handler for the control timeouts, dismissTask, the promotion countdown and the
     * delayed preset handling.
     */
    private Handler handler = new Handler();

    /**
     * Handler for connectRunnable, cameraSwitchRunnable and the 100 ms title-bar toggles. Because
     * these share a handler apart from the control timers, removeCallbacks here touches only these
     * tasks.
     */
    private Handler delayHandler = new Handler();

    private final int rangeStart = 2;

    private final int rangeEnd = rangeStart + 1;

    /**
     * Holds the 30-second migration query posted in onNeedMigration. destroy clears everything on
     * it.
     */
    private Handler timerHandler = new Handler();

    private final long refreshIntervalMs = 60 * 1000;

    /**
     * Rule the current expiry tip belongs to. Clicking the tip stores it under
     * "service_expired_<mac>", and onServiceExpired compares the stored value to keep a tip the
     * user already opened hidden.
     */
    private int expiredNotifyId = EExpiredRule.DEFAULT.value();

    /**
     * Value sent as "direct_event" to the human detection introduction page.
     */
    private int humanDetectEvent = 2;

    /**
     * Read from the launching intent's "isOpenDoubleAudio" extra. When it is true, each frame
     * callback while the page is visible calls presenter.startLive.
     */
    private boolean isDoubleAudioOpen = false;

    private LoadingDialog2 loadingDialog;

    /**
     * Set when decoding starts in onOpeningVideo. Frame callbacks log the gap to
     * CameraLoginStats.recordConnectTime; for example, decoding at 10,000 ms and a frame at 12,400
     * ms records 2,400 ms.
     */
    private long lastFrameTime = 0;

    // Refreshes the device state once a minute while the page is visible.
    Runnable cameraSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself after 60 seconds, so it keeps running until onPause or
            // onCameraSelected removes it. onBitmap and onFrameData post it.
            presenter.queryDeviceValue(camera.getHandlerNO());
            delayHandler.postDelayed(cameraSwitchRunnable, 60000L);
        }
    };

    /**
     * Connection timeout posted 30 seconds after onOpeningVideo or onOpenVideoFailed. Frames,
     * onLiveClosed and the sleep callback remove it before it can run.
     */
    Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasPendingHide) {
                // The error is shown before the null checks, so the message appears even when
                // there is no camera or surface to stop.
                showConnectError(R.string.fs_setup_permission_err);
                if (camera == null) {
                    return;
                }
                if (live_surface_view == null) {
                    return;
                }
                if (iv_net_flow_speed != null) {
                    iv_net_flow_speed.setVisibility(View.INVISIBLE);
                }
                // Stops polling and the decoder in the same order as onLiveClosed, but leaves the
                // presenter's live session open.
                presenter.stopPolling();
                live_surface_view.stopDecoding();
                live_surface_view.reset();
            }
        }
    };

    /**
     * Posted for 5 seconds by scheduleAutoHide and by releasing the full-screen talk button. It is
     * removed while talk is held and when leaving full screen.
     */
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            hideFullScreenControls();
        }
    };

    /**
     * Portrait control timeout. Control clicks that keep the bars open remove it, show the bars
     * and post it again for 5 seconds.
     */
    Runnable controlTimeoutTask = new Runnable() {
        @Override
        public void run() {
            hideControlLayouts();
        }
    };

    /**
     * Drives the cloud lookup chain: open state, then server info, then token, then record dates.
     * Each step enqueues the next with this same listener, and the record-date step picks the
     * image for iv_hasvideo.
     */
    ResponseListener cloudLoader = new ResponseListener() {
        @Override
        public void onResponseSucceed(ApiRequest request, Object result) {
            // Responses are told apart by request URL, not by the tag used to queue them.
            switch (request.getUrl()) {
                // A cached sign and expire mean no token is needed, so the chain skips to record
                // dates, and only when the camera's date list is empty. Without them a token
                // request follows.
                case "GetCloudServerInfo":
                    if (!TextUtils.isEmpty(Account.getInstance().getSign())
                            && !TextUtils.isEmpty(Account.getInstance().getExpire())) {
                        if (camera != null && camera.getDateList() != null && camera.getDateList().size() == 0) {
                            BpiRecordDateRequest recordDateRequest = new BpiRecordDateRequest(camera);
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(cloudLoader, recordDateRequest).build(), recodeDateCommand);
                        }
                        break;
                    }
                    CloudServerTokenRequest tokenRequest = new CloudServerTokenRequest();
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(cloudLoader, tokenRequest).build(), cloudServerTokenCommand);
                    break;
                case "GetCloudServerToken":
                    // After a token, dates are fetched only if sign and expire are now present and
                    // the date list is still empty.
                    if (!TextUtils.isEmpty(Account.getInstance().getSign())
                            && !TextUtils.isEmpty(Account.getInstance().getExpire())
                            && camera != null
                            && camera.getDateList() != null
                            && camera.getDateList().size() == 0) {
                        BpiRecordDateRequest recordDateRequest = new BpiRecordDateRequest(camera);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(cloudLoader, recordDateRequest).build(), recodeDateCommand);
                    }
                    break;
                case "GetCloudRecodeDate":
                    String dateKey = "";
                    if (tv_calendar_date_out != null) {
                        dateKey = CalendarUtils.toDateKey(tv_calendar_date_out.getText().toString());
                    }
                    if (camera != null && iv_hasvideo != null) {
                        // Open state 1 with no dates becomes 10101 and shows the purchase image.
                        // For example, state 1 with an empty list gives 10101 and the purchase
                        // image, while state 1 with dates falls through to state 0 and the day
                        // check below.
                        if (camera.get_open_cloud() == 1
                                && camera.getDateList() != null
                                && camera.getDateList().size() == 0) {
                            // The new state is stored on the camera, so later clicks, day changes
                            // and theme changes read it.
                            camera.set_open_cloud(10101);
                            iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0
                                    ? R.drawable.lm_timeaxis_buyvideo
                                    : R.drawable.dm_timeaxis_buyvideo));
                            break;
                        }
                        // From here the state is 0 and the image depends on whether the shown
                        // day's key is in the date list.
                        camera.set_open_cloud(0);
                        if (camera.getDateList() != null && !TextUtils.isEmpty(dateKey)
                                && camera.getDateList().contains(dateKey)) {
                            iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0
                                    ? R.drawable.lm_timeaxis_havevideo
                                    : R.drawable.dm_timeaxis_havevideo));
                            break;
                        }
                        iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0
                                ? R.drawable.lm_timeaxis_novideo
                                : R.drawable.dm_timeaxis_novideo));
                    }
                    break;
                // An open-state answer restarts the chain: cached dates are cleared so that the
                // empty-list test lets the record-date request through.
                case "GetCloudServerOpen":
                    if (camera != null) {
                        if (camera.getDateList() != null) {
                            camera.getDateList().clear();
                        }
                        loadCloudInfo();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseFailed(ApiRequest request, int errorCode, String errorMsg) {
            // A failed open-state request still runs loadCloudInfo, so dates are fetched with
            // whatever state the camera already has.
            switch (request.getUrl()) {
                case "GetCloudServerOpen":
                    loadCloudInfo();
                    break;
                case "GetCloudRecodeDate":
                    // A failed date request changes the image only when the state is 10101; in
                    // other states the current image stays.
                    if (camera != null && camera.get_open_cloud() == 10101) {
                        iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0
                                ? R.drawable.lm_timeaxis_buyvideo
                                : R.drawable.dm_timeaxis_buyvideo));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads the camera and opens its live video through EllaRaMethodImpl before the base class's
     * onCreate runs. create() is the override that builds the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadCameraFromApp();
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the current camera from the application extras. A DeviceException from openLiveVideo
     * is printed and the page still opens.
     */
    private void loadCameraFromApp() {
        Object object = ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        camera = (Camera) object;
        if( camera != null){
            try {
                EllaRaMethodImpl mEllaRa = new EllaRaMethodImpl();
                mEllaRa.openLiveVideo(camera,null);
            } catch (DeviceException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void create() {
        Logger.debug("LiveVideoActivity", "LiveVideoActivity-------------->>>>>>>>>onCreate");
        setContentView(R.layout.live_video_view);

        // Keeps the display on while the page is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered in the application's activity stack; destroy removes it again.
        AppGlobals.activityStack.add(this);

        // initView binds the views and creates the presenter before the event handler and the
        // event listener exist; onResume uses all three.
        initView();

        liveHandler = new LiveVideoActivity.EventHandler(this);

        cameraService = new CameraEventListener();

        ly_include = findViewById(R.id.ly_include);
        // Keeps only the night bits; for example, any uiMode with UI_MODE_NIGHT_YES set yields
        // UI_MODE_NIGHT_YES whatever its other bits are.
        nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * Listens for wired plug, Bluetooth headset connection and SCO audio state changes. A non-null
     * headsetReceiver marks it as registered, and onStop unregisters and clears it.
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);

        // Registered on this activity, so onStop has to unregister it before the page goes away.
        registerReceiver(headsetReceiver, filter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh visit starts with no failed retries and turns on the callbacks gated by
        // hasPendingHide.
        connectFailCount = 0;
        hasPendingHide = true;

        isPaused = false;
        // The extra is read again because onCameraSelected and other screens write it, so resume
        // follows the latest camera. With no camera the rest of the method is skipped.
        Object object = ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        camera = (Camera) object;
        if (camera == null)
            return;
        updateDebugTip();
        // With the network-ready flag set, streaming starts only on a connected Wi-Fi network; on
        // other networks the Wi-Fi-only panel appears with the camera's name as title. Without the
        // flag the login starts at once.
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
        // A new event thread starts on each resume with the current handle; onPause stops the
        // previous one.
        cameraService.setHandlerNo(camera.getHandlerNO());
        cameraService.setHandler(liveHandler);
        new Thread(cameraService).start();
        // With an upgrade record, the dot is shown only when hasMotionWifi holds and is otherwise
        // left as it was. Without a record it follows the HASNEWVERSION state.
        if (img_reddot != null && null != camera) {
            if(new PreferenceHelper(this).hasUpgradeRecord(camera.getMacAddr())){
                if(CommonUtils.hasMotionWifi(camera)){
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
        // Created once and kept for later resumes.
        if (liveVideoPopup == null) {
            liveVideoPopup = new LiveVideoPopup(this);
            liveVideoPopup.init();
        }
        // Asks the presenter for promotion data for the camera's MAC.
        presenter.loadPromotion(camera.getMacAddr());


        // Sensor rotation lets turning the phone enter full screen through onConfigurationChanged.
        // The control bars show for 5 seconds and then fade.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        showControlLayouts();
        handler.postDelayed(controlTimeoutTask, 5000);


        // For cameras where isReserve5Bit3 holds and no receiver is registered yet, audio goes
        // into communication mode and is routed once here: a connected Bluetooth headset gets SCO,
        // a wired headset turns the speaker off, otherwise the speaker is used. The receiver
        // follows later changes.
        if(CommonUtils.isReserve5Bit3(camera)) {
            if(headsetReceiver == null){
                registerHeadsetReceiver();

                AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // 2 is BluetoothProfile.STATE_CONNECTED, the same test onProductInfo makes with
                // the named constant.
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
        // The event thread and the minute query stop before the presenter stops the live session.
        cameraService.stop();
        delayHandler.removeCallbacks(cameraSwitchRunnable);

        presenter.stopLive(camera);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Presenter resources are released here. Clearing hasPendingHide stops
        // connectRunnable from acting after the page is hidden.
        presenter.releaseAudioSource();
        hasPendingHide = false;
        connectFailCount = 0;
        handler.removeCallbacks(controlTimeoutTask);

        // Audio routing is undone only when a receiver was registered: SCO is stopped if on, the
        // mode goes back to normal, and the field is cleared so the next resume registers again.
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

    private int retryLimit;

    Runnable delayedTask;

    public interface OnActionListener {
        void onAction();
    }

    /**
     * Orientation handling runs before the superclass call and the theme check after it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
        applyThemeColors();
    }

    /**
     * Teardown happens in destroy(), the BaseActivity override below.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        Logger.debug("LiveVideoActivity", "LiveVideoActivity---------------->>>>>>>onDestroy");
        // The view is detached before the presenter is destroyed.
        presenter.clearView();

        presenter.destroy();
        AppGlobals.activityStack.remove(this);
        if (liveVideoPopup != null) {
            liveVideoPopup.dismiss();
        }

        // Cancels a pending migrated-UID request; clearing timerHandler also drops a migration
        // query still waiting out its 30 seconds.
        RequestManager.getInstance().cancel("getMigratedUid");
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initView() {
        ButterKnife.bind(this);
        presenter = new LiveVideoPresenter2();
        presenter.setView(this);

        btn_navigate_right.setVisibility(View.VISIBLE);

        // Surface callbacks come to this activity as its FrameListener.
        live_surface_view.setVideoSurfaceExtendsListener(this);

        // Only cameras that are not shared with this account.
        AppGlobals.sharedCameras.clear();
        for (Camera camera : AppGlobals.cameras) {
            if (camera.getShareType() != ESharedType.SHARED) {
                AppGlobals.sharedCameras.add(camera);
            }
        }
        // The picker arrow appears only when there are two or more non-shared cameras, the same
        // size test showCameraPicker makes.
        if (AppGlobals.sharedCameras.size() > 1) {
            findViewById(R.id.iv_down).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_down).setVisibility(View.GONE);
        }

        // Formats the time since the base. For 3,725,000 ms: hour is 1, min is (3,725,000 −
        // 3,600,000) / 60,000 = 2, second is 5,000 / 1,000 = 5, giving "01:02:05".
        iv_recording_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long timeElapsed = SystemClock.elapsedRealtime() - chronometer.getBase();
                int hour = (int) (timeElapsed / (60 * 60 * 1000));
                int min = (int) ((timeElapsed - hour * (60 * 60 * 1000)) / (60 * 1000));
                int second = (int) (timeElapsed - hour * (60 * 60 * 1000) - min * (60 * 1000)) / 1000;
                String hh = hour < 10 ? "0" + hour : hour + "";
                String mm = min < 10 ? "0" + min : min + "";
                String ss = second < 10 ? "0" + second : second + "";
                chronometer.setText(hh + ":" + mm + ":" + ss);
            }
        });
        // The fragments created below bind to this camera.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        updateMenuLayout();

        // Checkboxes and fragments are listed in the same order, so index 0 pairs pan-tilt and
        // index 1 pairs more functions.
        List<CheckBox> mLiveMenus = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        mLiveMenus.add(cb_menu_ptz);
        mLiveMenus.add(cb_menu_more);

        ptzFragment = new PtzOperFragment();
        moreFuncFragment = new MoreFuncFragment();
        ptzFragment.bindCamera(this, camera);
        moreFuncFragment.bindCamera(this, camera);
        fragments.add(ptzFragment);
        fragments.add(moreFuncFragment);
        liveModule = new LiveMenuSwitcher(this, fragments, R.id.live_video_fragment, mLiveMenus);
        liveModule.setMenuCheckListener(new LiveMenuSwitcher.MenuCheckListener() {
            @Override
            public void onMenuChecked(int id, boolean isChecked) {
                // Unchecking the more menu opens the popup, except on cameras where isUidVersion7
                // holds.
                if (id == R.id.cb_menu_more) {
                    if (!isChecked) {
                        if (!CommonUtils.isUidVersion7(camera.getIpcUid())) {
                            if (liveVideoPopup == null) {
                                liveVideoPopup = new LiveVideoPopup(LiveVideoActivity.this);
                            }
                            liveVideoPopup.show();
                        }
                    }
                }
                // The cloud strip shows while a menu is checked; unchecking hides it along with
                // the promotion panel.
                if (ly_cloud_video != null) {
                    if (isChecked) {
                        ly_cloud_video.setVisibility(View.VISIBLE);
                    } else {
                        ly_cloud_video.setVisibility(View.GONE);
                        mPromotionView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The day selector starts on a new CustomDateCalendar with the calendar hidden and the
        // right arrow disabled, which the right-arrow handler also does on reaching today.
        calendar = new CustomDateCalendar();
        ly_calendar_view_live.setVisibility(View.GONE);
        selectedDate = calendar;
        tv_calendar_date_out.setText(CalendarUtils.formatDate(calendar));
        ly_date_right_out.setEnabled(false);

        // Three page views are reused by the pager as months change.
        calendarPageViews = new CalendarCardView[3];
        for (int i = 0; i < 3; i++) {
            calendarPageViews[i] = new CalendarCardView(this, this, 0);
        }

        mShowViews = calendarPageViews;
        calendarAdapter = new CalendarViewAdapter(calendarPageViews);

        initCalendarPager();

        live_video_frame.setLiveVideoExtendsListener(new LiveVideoFrame.LiveVideoFrameListener() {
            // Remembers whether the last tap opened the full-screen menu, so onRelease knows to
            // start its auto-hide.
            boolean fullScreenMenuShown = false;

            @Override
            public void onTap() {
                // In full screen a tap first closes the pan-tilt pad if it is showing, and
                // otherwise toggles the side menu.
                if (isFullScreen) {
                    if (live_full_screen_ptz_view != null && live_full_screen_ptz_view.isShown()) {
                        live_full_screen_ptz_view.setVisibility(View.GONE);

                    } else {
                        fullScreenMenuShown = toggleFullScreenMenu();
                    }
                } else if (nc_night_vision != null) {
                    // In portrait the order is: collapse night vision; else show hidden bars with
                    // a fresh 5-second timeout; else hide the bars and cancel the timeout.
                    if (nc_night_vision.isExpanded()) {
                        nc_night_vision.collapse();
                    } else if (!ll_vertical_side_layout.isShown() && !rl_live_video_oper_layout.isShown()) {
                        handler.removeCallbacks(controlTimeoutTask);
                        showControlLayouts();
                        handler.postDelayed(controlTimeoutTask, 5000);
                    } else {
                        ll_vertical_side_layout.setVisibility(View.GONE);
                        rl_live_video_oper_layout.setVisibility(View.GONE);
                        handler.removeCallbacks(controlTimeoutTask);
                    }
                }
            }

            @Override
            public void onRelease() {
                if (isFullScreen && fullScreenMenuShown) {
                    scheduleAutoHide();
                }
                // Releasing a swipe clears all four arrows and sends command 0 to the camera, but
                // only when it supports pan-tilt or its EPT flag is 1.
                if (CommonUtils.isPtSupported(camera.getProductAllInfo()) || 1 == camera.getIsSupportEpt()) {
                    iv_swipe_up.clearAnimation();
                    iv_swipe_up.setVisibility(View.GONE);
                    iv_swipe_down.clearAnimation();
                    iv_swipe_down.setVisibility(View.GONE);
                    iv_swipe_left.clearAnimation();
                    iv_swipe_left.setVisibility(View.GONE);
                    iv_swipe_right.clearAnimation();
                    iv_swipe_right.setVisibility(View.GONE);
                    presenter.sendEptCommand(camera, 0);
                }
            }

            @Override
            public void onSwipe(LiveVideoFrame.LiveVideoFrameEvent event) {
                // Swipe directions map to the commands up 3, down 2, left 5 and right 4, sent
                // while the matching arrow plays.
                switch (event) {
                    case UP:
                        iv_swipe_up.setVisibility(View.VISIBLE);
                        iv_swipe_up.setImageResource(R.drawable.live_ptz_up_anim);
                        ((AnimationDrawable) iv_swipe_up.getDrawable()).start();
                        presenter.sendEptCommand(camera, 3);
                        break;
                    case DOWN:
                        iv_swipe_down.setVisibility(View.VISIBLE);
                        iv_swipe_down.setImageResource(R.drawable.live_ptz_down_anim);
                        ((AnimationDrawable) iv_swipe_down.getDrawable()).start();
                        presenter.sendEptCommand(camera, 2);
                        break;
                    case LEFT:
                        iv_swipe_left.setVisibility(View.VISIBLE);
                        iv_swipe_left.setImageResource(R.drawable.live_ptz_left_anim);
                        AnimationDrawable animationDrawable = (AnimationDrawable) iv_swipe_left.getDrawable();
                        animationDrawable.start();
                        presenter.sendEptCommand(camera, 5);
                        break;
                    case RIGHT:
                        iv_swipe_right.setVisibility(View.VISIBLE);
                        iv_swipe_right.setImageResource(R.drawable.live_ptz_right_anim);
                        ((AnimationDrawable) iv_swipe_right.getDrawable()).start();
                        presenter.sendEptCommand(camera, 4);
                        break;
                }
            }
        });

        // The marquee shows these hint lines when no frame arrives within 3 s of onConnecting.
        pendingItems = new ArrayList<>();
        pendingItems.add(getString(R.string.live_video_connecting_des_1));
        pendingItems.add(getString(R.string.live_video_connecting_des_2));
        // Promotion, expiry and free-service checks start here for the first camera;
        // onCameraSelected repeats them for a new one.
        refreshPromotion(camera);
        presenter.checkServiceExpired(camera, CommonUtils.getLanguageCode());
        presenter.checkCurrentCloudServer(camera);

        // Also shows the cloud strip and sends the open-state request that starts cloudLoader's
        // chain.
        requestCloudServerInfo();
        nc_night_vision.setNightVisionData(camera);
        // The bottom control bar is drawn at 60 % opacity.
        rl_live_video_oper_layout.setAlpha(0.6f);
        Intent intent = getIntent();
        if (intent != null) {
            isDoubleAudioOpen = intent.getBooleanExtra("isOpenDoubleAudio", false);
        }
    }

    /**
     * Cameras where isUidVersion7 holds get the doorbell talk controls, lose pan-tilt and give the
     * more menu weight 2 with no margin. Others keep talk and pan-tilt and give it weight 1 with a
     * 10 dp right margin.
     */
    private void updateMenuLayout() {
        if (CommonUtils.isUidVersion7(camera.getIpcUid())) {
            ib_full_screen_talk.setVisibility(View.GONE);
            doorbell_full_screen_talk.setVisibility(View.VISIBLE);
            ib_full_screen_ptz.setVisibility(View.GONE);
            ly_doorbell_menu_talk.setVisibility(View.VISIBLE);
            ly_menu_talk.setVisibility(View.GONE);
            ly_menu_ptz.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f);
            ly_menu_more.setLayoutParams(layoutParams);
        } else {
            ib_full_screen_talk.setVisibility(View.VISIBLE);
            doorbell_full_screen_talk.setVisibility(View.GONE);
            ib_full_screen_ptz.setVisibility(View.VISIBLE);
            ly_doorbell_menu_talk.setVisibility(View.GONE);
            ly_menu_talk.setVisibility(View.VISIBLE);
            ly_menu_ptz.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            layoutParams.rightMargin = CommonUtils.dpToPx(this, 10f);
            ly_menu_more.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hides all four promotion views before asking the presenter, so a previous camera's promotion
     * does not stay up. A missing camera or MAC skips everything.
     */
    public void refreshPromotion(Camera camera) {
        if (camera == null || TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }
        mIbPromotionSlide.setVisibility(View.GONE);
        mPromotionView.setVisibility(View.GONE);
        mIbNewPromotionSlide.setVisibility(View.GONE);
        mNewPromotionView.setVisibility(View.GONE);
        presenter.showPromotion(camera);
    }

    /**
     * 摄像机debug状态显示
     */
    private void updateDebugTip() {
        Drawable drawable;
        // Returns early for cameras not in debug mode and leaves the tip as it was.
        if (!camera.isDebug()) return;
        // Status 0 shows the abnormal image with the "Start01" text, statuses 1 and 3 to 7 the
        // analyzing image with "Process01", and 8 the fixed image with "End01". Other statuses,
        // including 2, hide the tip. A missing text entry shows an empty string.
        switch (camera.getDebugStatus()) {
            case 0:
                tv_device_debug_tip.setVisibility(View.VISIBLE);
                drawable = getResources().getDrawable(R.drawable.live_snackbar_abnormal_pic);
                tv_device_debug_tip.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_device_debug_tip.setCompoundDrawablePadding(5);
                if (camera.getCopyrightContent() != null) {
                    String tips = camera.getCopyrightContent().get("Start01");
                    tv_device_debug_tip.setText(tips == null ? "" : tips);
                }
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                tv_device_debug_tip.setVisibility(View.VISIBLE);
                drawable = getResources().getDrawable(R.drawable.live_snackbar_analyzing_pic);
                tv_device_debug_tip.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_device_debug_tip.setCompoundDrawablePadding(5);
                if (camera.getCopyrightContent() != null) {
                    String tips = camera.getCopyrightContent().get("Process01");
                    tv_device_debug_tip.setText(tips == null ? "" : tips);
                }
                break;
            case 8:
                tv_device_debug_tip.setVisibility(View.VISIBLE);
                drawable = getResources().getDrawable(R.drawable.live_snackbar_fixed_pic);
                tv_device_debug_tip.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_device_debug_tip.setCompoundDrawablePadding(5);
                if (camera.getCopyrightContent() != null) {
                    String tips = camera.getCopyrightContent().get("End01");
                    tv_device_debug_tip.setText(tips == null ? "" : tips);
                }
                break;
            default:
                tv_device_debug_tip.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Makes the cloud strip visible and sends the open-state request. cloudLoader then clears the
     * date list and runs loadCloudInfo.
     */
    private void requestCloudServerInfo() {
        if (camera == null || ly_cloud_video == null) {
            return;
        }
        ly_cloud_video.setVisibility(View.VISIBLE);
        CloudServerOpenRequest request = new CloudServerOpenRequest(camera);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(cloudLoader, request).build(), cloudServerOpenTag);
    }

    private void initCalendarPager() {
        vp_calendar.setAdapter(calendarAdapter);
        vp_calendar.setCurrentItem(498);
        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // updateCalendarPage receives slideDirection, so the month buttons and
                // onMonthOffsetChanged set it before changing the page.
                CalendarUtils.updateCalendarPage(position, calendarViews, slideDirection, calendarAdapter);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Spins the loading image with a linear interpolator, so the rotation speed stays even.
     */
    private void startLoadingAnimation() {
        Animation rotaAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotaAnimation.setInterpolator(interpolator);
        if (imgv_loading != null) {
            imgv_loading.startAnimation(rotaAnimation);
        }
    }

    /**
     * Puts the page into connecting state: the title shows the tip, the spinner runs, and the
     * error, wake-up and retry views are hidden.
     */
    @Override
    public void onConnecting(String tips) {
        if (navigate_title != null) {
            navigate_title.setText(tips);
        }
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.VISIBLE);
            startLoadingAnimation();
        }

        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        ll_alexa_wake_up.setVisibility(View.GONE);

        // Cleared before the 3-second check is posted, so only a frame, an error or the sleep
        // state inside that window keeps the hints hidden.
        frameReceived = false;

        // Show the connecting hints if no frame has arrived after 3 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!frameReceived && uv_connecting_describe != null) {
                    uv_connecting_describe.setVisibility(View.VISIBLE);
                    if (pendingItems != null) {
                        uv_connecting_describe.startWithList(pendingItems);
                    }
                }
            }
        }, 3000);
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
        // Control enabling follows the camera's readiness at this moment.
        refreshControls();
    }

    /**
     * Sets frameReceived so the connecting hints stay hidden, stops the spinner and shows the
     * error message with its retry image.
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
                // The message is the passed string resource followed by the try-again string.
                tv_connect_error_describe.setText(
                        getString(resId) + getString(R.string.live_video_connect_try_again));
            }
        }

        // The marquee is stopped as well as hidden, so it does not keep scrolling behind the
        // error.
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
            uv_connecting_describe.stopScroll();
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

    /**
     * Tears down the live view for a closed session: status views hidden, open dialogs dismissed,
     * the timeout removed, polling and decoding stopped and the surface reset, and only then does
     * the presenter close the video. A null camera or missing surface does nothing.
     */
    @Override
    public void onLiveClosed(Camera cameraObj) {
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

        delayHandler.removeCallbacks(connectRunnable);
        presenter.stopPolling();

        live_surface_view.stopDecoding();
        live_surface_view.reset();

        presenter.closeLiveVideo(cameraObj);
    }

    @Override
    public void onProductInfo(ProductAllInfo paramProductAllInfo) {
        Log.e("dasdsadas", "" + CommonUtils.isReserve5Bit3(camera));
        // Same routing as onResume, for product info that arrives while no receiver is registered.
        if (CommonUtils.isReserve5Bit3(camera) && headsetReceiver == null) {
            registerHeadsetReceiver();
            AudioManager mAudioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter()
                    .getProfileConnectionState(BluetoothProfile.HEADSET)) {    //蓝牙头戴式耳机，支持语音输入输出
                Logger.info("", "蓝牙已连接");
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
        // Product info decides the resolution labels; the current stream index is applied again so
        // tv_hdsd shows the matching label.
        refreshControls();
        cachedDates = getResolutionItems();
        onStreamChanged(hdsdIndex);
    }

    /**
     * The audio button's selected state follows the live audio session; onLiveStopped clears it.
     */
    @Override
    public void onLiveStarted() {
        if (ib_audio != null) ib_audio.setSelected(true);
    }

    @Override
    public void onLiveStopped() {
        if (ib_audio != null) ib_audio.setSelected(false);
    }

    @Override
    public void onTalkStarted() {
        // hasInitialized is true only between onTalkStarted and onTalkStopped.
        hasInitialized = true;
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
        // After a 200 ms vibration the talk indicator shows, and on cameras where isUidVersion7
        // holds both doorbell talk buttons are selected.
        if (ll_talk_indicator != null) {
            ll_talk_indicator.setVisibility(View.VISIBLE);
            if (CommonUtils.isUidVersion7(camera.getIpcUid())) {

                doorbell_menu_talk.setSelected(true);
                doorbell_full_screen_talk.setSelected(true);
            }
        }
    }

    @Override
    public void onTalkStopped() {
        hasInitialized = false;
        if (ll_talk_indicator != null) {
            ll_talk_indicator.setVisibility(View.GONE);
            if (CommonUtils.isUidVersion7(camera.getIpcUid())) {
                doorbell_menu_talk.setSelected(false);
                doorbell_full_screen_talk.setSelected(false);
            }
        }
    }

    /**
     * Buckets the level in steps of 20. For example 35 picks speak_voice_2 and 79 picks
     * speak_voice_4; 0, negative values and 80 or more fall to speak_voice_5.
     */
    @Override
    public void onTalkStatus(int audioLevel) {
        if (iv_talk_indicator != null) {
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

    /**
     * Handles a decoded bitmap frame. onFrameData repeats the same steps for raw frames.
     */
    @Override
    public void onBitmap(Bitmap bitmap) {
        CameraLoginStats.recordConnectTime(new Date().getTime() - lastFrameTime, camera);
        this.frameReceived = true;
        // While the page is visible, hides the spinner, shows the data rate and starts audio when
        // isDoubleAudioOpen is set.
        if (hasPendingHide) {
            if (imgv_loading != null) imgv_loading.setVisibility(View.GONE);
            if (iv_net_flow_speed != null) iv_net_flow_speed.setVisibility(View.VISIBLE);
            if (isDoubleAudioOpen) {
                presenter.startLive(camera);
            }
        }
        if (tv_connect_error_describe != null) tv_connect_error_describe.setVisibility(View.GONE);
        if (uv_connecting_describe != null) uv_connecting_describe.setVisibility(View.GONE);
        // A frame has arrived, so any reconnect queued by onOpenVideoFailed is dropped.
        delayHandler.removeCallbacks(connectRunnable);
        // Polling feeds onPollTick, which updates the data rate text.
        presenter.startPolling();
        presenter.onConnected(camera);

        // Scaling is allowed once video is showing; onDisconnected turns it off again.
        live_video_frame.setAllowScaleOperate(true);
        // Cache path is the frame cache directory plus the camera identifier and ".jpg". With a
        // null bitmap the presenter saves a snapshot to the same path instead.
        String dir = CommonUtils.getFrameCacheDir() + CommonUtils.getCameraIdentifier(camera) + ".jpg";
        if (null != bitmap) {
            Logger.debug("LiveVideoActivity", "saveBmp2file ");
            BitmapUtil.saveBitmap(bitmap, dir);
        } else {
            presenter.saveSnapshot(camera.getHandlerNO(), dir, false);
        }
        refreshControls();
        onServiceExpiredChecked();
        updateDebugTip();

        // Starts the minute device query chain.
        delayHandler.post(cameraSwitchRunnable);
    }

    @Override
    public void onFrameData(FrameData frameData) {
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
            // 1 MiB buffer that SnapshotRawVideoData fills from the raw frame, with rc as its
            // result holder. The whole buffer is then given to decodeByteArray and the bitmap is
            // saved to the cache path.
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
        onServiceExpiredChecked();
        updateDebugTip();
        delayHandler.post(cameraSwitchRunnable);
    }

    /**
     * Formats the surface's current flow value with FileUtil.formatFileSize and writes it to the
     * rate text.
     */
    @Override
    public void onPollTick() {
        if (live_surface_view == null) return;
        String flowUnit = FileUtil.formatFileSize(live_surface_view.getCurrFlowValue());
        if (iv_net_flow_speed != null) iv_net_flow_speed.setText(flowUnit);
    }

    @Override
    public void onRecordStarted() {
        if (rl_recording_detail != null) rl_recording_detail.setVisibility(View.VISIBLE);
        if (iv_recording_status != null) iv_recording_status.setVisibility(View.VISIBLE);
        if (iv_recording_time != null) {
            // The base is set to now so the tick listener starts from 00:00:00.
            iv_recording_time.setBase(SystemClock.elapsedRealtime());
            iv_recording_time.start();
        }
        if (cb_menu_record != null) cb_menu_record.setChecked(true);
        if (cb_full_screen_record != null) cb_full_screen_record.setChecked(true);
    }

    /**
     * Leaves both record toggles unchecked after a failed start.
     */
    @Override
    public void onRecordFailed() {
        if (cb_menu_record != null) cb_menu_record.setChecked(false);
        if (cb_full_screen_record != null) cb_full_screen_record.setChecked(false);
    }

    /**
     * Hides the recording views, stops the timer and unchecks both record toggles.
     */
    @Override
    public void onRecordStopped() {
        if (rl_recording_detail != null) rl_recording_detail.setVisibility(View.INVISIBLE);
        if (iv_recording_status != null) iv_recording_status.setVisibility(View.INVISIBLE);
        if (iv_recording_time != null) {
            iv_recording_time.setBase(SystemClock.elapsedRealtime());
            iv_recording_time.stop();
        }
        if (cb_menu_record != null) cb_menu_record.setChecked(false);
        if (cb_full_screen_record != null) cb_full_screen_record.setChecked(false);
    }

    /**
     * Called repeatedly while recording; flipping visibility on each call makes the dot blink.
     */
    @Override
    public void updateRecordTime() {
        if (iv_recording_status == null) return;
        if (iv_recording_status.isShown()) {
            iv_recording_status.setVisibility(View.INVISIBLE);
        } else {
            iv_recording_status.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty path or missing view is ignored.
     */
    @Override
    public void onSnapshotSaved(String dir) {
        if (TextUtils.isEmpty(dir)) return;
        if (live_video_snap_view == null) return;
        live_video_snap_view.showSnapshot(dir, isFullScreen, false, camera);
    }

    /**
     * Hides the rate, turns off scaling and resets the surface, then updates controls for the lost
     * connection.
     */
    @Override
    public void onDisconnected() {
        if (iv_net_flow_speed != null) iv_net_flow_speed.setVisibility(View.INVISIBLE);
        if (live_video_frame != null) live_video_frame.setAllowScaleOperate(false);
        if (live_surface_view != null) live_surface_view.reset();
        refreshControls();
    }

    private void refreshControls() {
        // Does nothing while the page is stopped.
        if (hasPendingHide) {
            // 各模块刷新
            if (null != ptzFragment) ptzFragment.refresh();
            if (null != moreFuncFragment) if (null != camera) {
                moreFuncFragment.setCamera(camera);
                moreFuncFragment.refresh();
            }

            // Each control is enabled only when CommonUtils.isCameraReady holds; the audio and
            // talk buttons also need support in the camera's product info.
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
            // When the camera is not ready, an open menu is unchecked and disabled, then passed to
            // liveModule.onClick so the switcher sees the change.
            if (cb_menu_ptz != null && !CommonUtils.isUidVersion7(camera.getIpcUid()))// 门铃设备跳过云台按钮
                if (CommonUtils.isCameraReady(camera)) {
                    cb_menu_ptz.setEnabled(true);
                } else {
                    cb_menu_ptz.setChecked(false);
                    cb_menu_ptz.setEnabled(false);
                    if (null != liveModule) liveModule.onClick(cb_menu_ptz);
                }
            if (cb_menu_more != null)
                if (CommonUtils.isCameraReady(camera)) {
                    cb_menu_more.setEnabled(true);
                } else {
                    cb_menu_more.setChecked(false);
                    cb_menu_more.setEnabled(false);
                    if (null != liveModule) liveModule.onClick(cb_menu_more);
                }

            // 6200-series models show only rotation; others show flip and mirror when
            // isReserve5Bit1Cleared and isReserve5Bit0Cleared hold.
            if (null != ib_flip && null != ib_mirror && null != ib_rotation) {
                if (CommonUtils.isModel6200Series(camera.getProductAllInfo())) {
                    ib_flip.setVisibility(View.GONE);
                    ib_mirror.setVisibility(View.GONE);
                    ib_rotation.setVisibility(View.VISIBLE);
                } else {
                    ib_flip.setVisibility(CommonUtils.isReserve5Bit1Cleared(camera) ? View.VISIBLE : View.GONE);
                    ib_mirror.setVisibility(CommonUtils.isReserve5Bit0Cleared(camera) ? View.VISIBLE : View.GONE);
                    ib_rotation.setVisibility(View.GONE);
                }
            }
            // Swipes turn into pan-tilt moves only when pan-tilt or EPT is supported.
            if (live_video_frame != null)
                live_video_frame.setSupportPtzSwipe(CommonUtils.isPtSupported(camera.getProductAllInfo()) || 1 == camera.getIsSupportEpt());
        }
    }

    @Override
    public void onStreamChanged(int index) {
        hdsdIndex = index;
        // For 9001-series cameras indexes above 1 are clamped to 1; for example 2 becomes 1.
        if (CommonUtils.isModel9001Series(camera) && hdsdIndex > 1) {
            this.hdsdIndex = 1;
        }
        // Without labels the index is only stored; the text is updated when onProductInfo fills
        // cachedDates.
        if (cachedDates != null && tv_hdsd != null) {
            tv_hdsd.setText(cachedDates[hdsdIndex]);
        }

    }

    @Override
    public void onNeedSetPassword(String string) {
        if (hasPendingHide) {
            if (null != camera) {
                // Acts only when the page is visible and the event's MAC matches the current
                // camera; it then opens the account page.
                if (camera.getMacAddr().equals(string)) {
                    ActivityNavigator.startActivity(this, LiveModifyAccountActivity.class, false);
                }
            }
        }
    }

    @Override
    public void onWrongPassword(String string) {
        if (hasPendingHide) {
            if (null != camera) {
                if (camera.getMacAddr().equals(string)) {
                    Map<String, Serializable> map = new HashMap<>();
                    // Picks the add-camera type from the UID version checks in this order and
                    // falls back to TYPE_IPC, then passes it to the confirm page with the camera
                    // device type.
                    if (CommonUtils.isUidVersion7(camera.getIpcUid())) {
                        map.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
                    } else if (CommonUtils.isUidVersionK(camera.getIpcUid())) {
                        map.put("add_camera_type", EAddCameraType.TYPE_SPOTLIGHT.ordinal());
                    } else if (CommonUtils.isUidVersionN(camera.getIpcUid()))
                        map.put("add_camera_type", EAddCameraType.TYPE_FLOODLIGHT.ordinal());
                    else
                        map.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
                    map.put("live_device_type", EDeviceType.CAMERA.getValue());
                    ActivityNavigator.startActivity(this, LiveAccountConfirmActivity.class, false, map);
                }
            }
        }
    }

    @Override
    public void onFirmwareState(EFirmwareVersion id) {
        if (img_reddot != null) {
            // A new version shows the red dot. Otherwise an upgrade record shows it only when
            // hasMotionWifi holds, and no record hides it.
            if (id == EFirmwareVersion.HASNEWVERSION) { // 有新固件
                img_reddot.setVisibility(View.VISIBLE);
            } else if (null != camera) {
                final PreferenceHelper prefs = new PreferenceHelper(this);
                if (prefs.hasUpgradeRecord(camera.getMacAddr())) {
                    if (CommonUtils.hasMotionWifi(camera))
                        img_reddot.setVisibility(View.VISIBLE);
                } else {
                    img_reddot.setVisibility(View.GONE);
                }
            }
        }
        // The state is kept on the camera object, where onResume reads it.
        if (null != camera) camera.setFirmwareState(id);
    }

    /**
     * Requests microphone and storage with request code 1. Talk opens at once only if both are
     * granted; a grant given later is only checked for denial in onRequestPermissionsResult.
     */
    private void requestAudioPermissionAndStart() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.checkPermissions(this, permissions, 1)) {
            presenter.openStream(camera, true);
        }
    }

    /**
     * Marks the camera offline and uses errorState as a string resource id for the message. An
     * event for another MAC changes only the online flag; a null result camera is treated as this
     * one.
     */
    @Override
    public void onLoginFailed(Camera resultCamera, int errorState) {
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

    /**
     * A successful password check clears the error views and the retry count; a camera mid-upgrade
     * has its firmware state reset to UNKNOW.
     */
    @Override
    public void onCheckPassword(int state) {

        connectFailCount = 0;
        if (imgv_conn_fail != null)
            imgv_conn_fail.setVisibility(View.GONE);
        if (tv_connect_error_describe != null)
            tv_connect_error_describe.setVisibility(View.GONE);
        if (uv_connecting_describe != null)
            uv_connecting_describe.setVisibility(View.GONE);
        if (camera.getIsFirmwareUpgrading())
            camera.setFirmwareState(EFirmwareVersion.UNKNOW);
    }

    @Override
    public void onOpenVideoFailed(Camera resultCamera, int errNo) {
        // Removing first keeps repeated failures from stacking several timeouts; a new 30-second
        // one is posted for this camera or when no camera is given.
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

    public boolean stateFlag = false;

    private boolean localStateFlag = false;

    private int firstFixedValue;

    private int secondFixedValue;

    public interface TaskListener {
        void onStart();

        void onError(Exception e);

        void onFinish();
    }

    // Starts decoding the camera stream and arms the connection timeout
    @Override
    public void onOpeningVideo(Camera cam) {
        // Ignored after onStop.
        if (!hasPendingHide) return;
        if (cam != null && live_surface_view != null) {
            live_surface_view.setVisibility(View.VISIBLE);
            live_surface_view.startDecoding(cam.getHandlerNO());
            // The first frame removes this timeout.
            delayHandler.postDelayed(connectRunnable, 30000);
        }
        // Start time for the connect-time statistic.
        lastFrameTime = new Date().getTime();
    }

    /**
     * Single click dispatcher for the bound views; ButterKnife calls it with the clicked view.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            // Storage permission with request code 2; a grant given later takes the snapshot in
            // onRequestPermissionsResult.
            case R.id.ib_menu_capture: // 截一个画面
                if (PermissionUtils.checkPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
                    presenter.takeSnapshot(camera, live_surface_view);
                }

                break;

            case R.id.cb_menu_record:
                if (PermissionUtils.checkPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2))
                    presenter.toggleRecording(camera);
                break;
            // Doorbell talk works as a tap toggle: when not talking it asks for permission and
            // opens talk, when talking it closes talk.
            case R.id.doorbell_menu_talk:
            case R.id.doorbell_full_screen_talk:
                if (!hasInitialized) {
                    requestAudioPermissionAndStart();
                    if (R.id.ib_full_screen_talk == v.getId()) {
                        handler.removeCallbacks(dismissTask);
                        animateFullScreenControls(false);
                    }
                } else {
                    presenter.openStream(camera, false);
                    if (R.id.ib_full_screen_talk == v.getId()) {
                        handler.postDelayed(dismissTask, 5000);
                    }
                }
                break;

            // Restarts the control timeout, then starts live audio if the audio settings
            // permission is held; code 3 retries after a later grant.
            case R.id.ib_audio:
                handler.removeCallbacks(controlTimeoutTask);
                showControlLayouts();
                handler.postDelayed(controlTimeoutTask, 5000L);
                if (PermissionUtils.checkPermissions(this, new String[]{android.Manifest.permission.MODIFY_AUDIO_SETTINGS}, 3)) {
                    presenter.startLive(camera);
                }
                break;

            // Shows the full-screen pan-tilt pad for this camera and hides the side menu behind
            // it.
            case R.id.ib_full_screen_ptz:
                if (live_full_screen_ptz_view != null) {
                    live_full_screen_ptz_view.setCamera(this,
                            camera);
                    live_full_screen_ptz_view.setVisibility(View.VISIBLE);
                }

                if (ll_full_screen_func_menu != null) {
                    ll_full_screen_func_menu.setVisibility(View.GONE);
                }

                break;
            case R.id.ib_full_screen_return:
                // Both full-screen buttons go through toggleFullScreen, which handles either
                // direction.
                toggleFullScreen();
                break;
            case R.id.ib_full_screen:
                toggleFullScreen();
                break;

            case R.id.ll_titleanddown:
                // Opens the picker for the user's non-shared cameras.
                showCameraPicker();
                break;
            // Resolution picker, opened with a fresh control timeout.
            case R.id.tv_hdsd:
                handler.removeCallbacks(controlTimeoutTask);
                showControlLayouts();
                handler.postDelayed(controlTimeoutTask, 5000L);
                showHdSdPicker();
                break;

            // The full-screen capture and record buttons go straight to the presenter, without the
            // storage check made by the portrait buttons.
            case R.id.ib_full_screen_capture:
                presenter.takeSnapshot(camera, live_surface_view);
                break;

            case R.id.cb_full_screen_record:
                presenter.toggleRecording(camera);
                break;

            case R.id.btn_alexa_wake_up:
                // Asks the presenter to refresh the camera's sleep state.
                presenter.refreshAlexaState(camera);
                break;

            // In the sleep state a toast explains instead. Otherwise 0 is sent when mirror is
            // selected and 1 when not, and onSetFunctionSucceed or onSetFunctionFailed updates the
            // button.
            case R.id.ib_mirror:
                if (camera.getIsConnected() && camera.getAlexaState() == EAlexaState.SLEEP) {
                    ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
                } else {
                    handler.removeCallbacks(controlTimeoutTask);
                    showControlLayouts();
                    handler.postDelayed(controlTimeoutTask, 5000L);
                    presenter.setFunction(camera, ib_mirror.isSelected() ? 0 : 1);
                }
                break;
            // Sends 0 when rotation is selected and 1 when not; onFunctionSucceed or
            // onFunctionFailed then sets the buttons.
            case R.id.ib_rotation:
                handler.removeCallbacks(controlTimeoutTask);
                showControlLayouts();
                handler.postDelayed(controlTimeoutTask, 5000L);
                presenter.disableFunction(camera, ib_rotation.isSelected() ? 0 : 1);
                break;

            case R.id.ib_flip:
                if (camera.getIsConnected() && camera.getAlexaState() == EAlexaState.SLEEP) {
                    ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
                } else {
                    handler.removeCallbacks(controlTimeoutTask);
                    showControlLayouts();
                    handler.postDelayed(controlTimeoutTask, 5000L);
                    presenter.enableFunction(camera, ib_flip.isSelected() ? 0 : 1);
                }
                break;

            // Play on a non-Wi-Fi network: clears the Wi-Fi-only preference and the network-ready
            // flag, then logs in.
            case R.id.btn_play:
                ly_wifi_only.setVisibility(View.GONE);
                fl_loading.setVisibility(View.VISIBLE);
                new PreferenceHelper(this).setWifiOnlyPlay(false);
                AppGlobals.isNetworkReady = false;
                presenter.login(camera);
                break;

            // Retry from the error view: hides the text, retries through login or opens the FAQ
            // page, and counts the attempt in connectFailCount.
            case R.id.imgv_conn_fail:
            case R.id.tv_connect_error_describe:
                if (tv_connect_error_describe != null) {
                    tv_connect_error_describe.setVisibility(View.GONE);
                }
                if (connectFailCount >= 2 && TextUtils.isEmpty("3000")) {
                    ActivityNavigator.startActivity(this, LivevideoFaqActivity.class, false, true);
                } else {
                    presenter.login(camera);
                }
                connectFailCount++;
                break;

            case R.id.btn_navigate_left:
                onBackPressed();
                break;

            case R.id.btn_navigate_right:
                // The camera is put in the extras for the settings page.
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(this, CameraSettingActivity.class, false, true);
                break;

            case R.id.ib_promotion_silde_out:
                // Slides the promotion panel in from the right.
                Animation rightInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_right); // slide in from the right
                mPromotionView.setVisibility(View.VISIBLE);  //mPromotionView显示
                mPromotionView.startAnimation(rightInAnimation);
                break;

            case R.id.tv_device_debug_tip:
                // Determine whether there is a camera debug state
                if (null != camera && camera.isDebug() && (camera.getDebugStatus() == 0 || camera.getDebugStatus() == 8
                        || camera.getDebugStatus() == 1 || camera.getDebugStatus() == 3 || camera.getDebugStatus() == 4
                        || camera.getDebugStatus() == 5 || camera.getDebugStatus() == 6 || camera.getDebugStatus() == 7)) {
                    Map<String, Serializable> map = new HashMap<>();
                    map.put(AppConstants.EXTRA_DEVICE_MAC, camera.getMacAddr());
                    ActivityNavigator.startActivity(LiveVideoActivity.this, DeviceDebugActivity.class, false, map);
                }
                break;

            case R.id.ly_close_calendar:
                // Closing the calendar makes the promotion tab clickable again.
                CalendarUtils.hideCalendar(ly_calendar_view_live,this);
                mIbPromotionSlide.setClickable(true);
                break;

            // Works only while the calendar is closed. Going back one day leaves a later day to
            // return to, so the right arrow is enabled.
            case R.id.ly_date_left_out:
                if (ly_calendar_view_live.getVisibility() != View.VISIBLE) {
                    calendar = CalendarUtils.previousDay(calendar);
                    selectedDate = calendar;
                    if (tv_calendar_date_out != null) {
                        tv_calendar_date_out.setText(CalendarUtils.formatDate((calendar)));
                    }
                    iv_date_right_out.setBackground(getResources().getDrawable(
                            AppGlobals.appSetting.themeStyle == 0 ? R.drawable.a_sel_cloud_video_date_right_arrow_light:R.drawable.a_sel_cloud_video_date_right_arrow_dark));
                    ly_date_right_out.setEnabled(true);
                    // padTwoDigits pads the parts, so month 3 and day 7 become "03" and "07". Because
                    // month is a String, calendar.year + month concatenates rather than adds,
                    // giving the year followed by "0307" as the key looked up in getDateList().
                    String month = CalendarUtils.padTwoDigits(calendar.month);
                    String day = CalendarUtils.padTwoDigits(calendar.day);
                    // Open state 0 or 1 checks the day's key in the date list, 10101 shows the
                    // purchase image, and other states show no video.
                    if (camera != null && (camera.get_open_cloud() == 0 || camera.get_open_cloud() == 1)) {
                        if (camera.getDateList() != null && camera.getDateList().contains( (calendar.year + month + day))) {
                            if (AppGlobals.appSetting.themeStyle == 0) {
                                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.lm_timeaxis_havevideo));
                            } else {
                                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.dm_timeaxis_havevideo));
                            }
                        } else {
                            if (AppGlobals.appSetting.themeStyle == 0) {

                                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.lm_timeaxis_novideo));
                            } else {
                                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.dm_timeaxis_novideo));
                            }
                        }
                    } else if (camera != null && camera.get_open_cloud() == 10101) {
                        if (AppGlobals.appSetting.themeStyle == 0) {

                            iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.lm_timeaxis_buyvideo));
                        } else {
                            iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.dm_timeaxis_buyvideo));
                        }
                     } else {
                        if (AppGlobals.appSetting.themeStyle == 0) {
                            iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.lm_timeaxis_novideo));
                        } else {
                            iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.dm_timeaxis_novideo));
                        }
                    }
                }
                break;

            // Steps forward one day while the calendar is closed; reaching today disables the
            // right arrow, so the date cannot pass today.
            case R.id.ly_date_right_out:
                if (ly_calendar_view_live.getVisibility() != View.VISIBLE) {
                    calendar = CalendarUtils.nextDay(calendar);
                    if (DateUtilCalendar.isToday(calendar)) {
                        if (AppGlobals.appSetting.themeStyle == 0) {
                            iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.lm_date_rightarrow_disable));

                        } else {
                            iv_date_right_out.setBackground(getResources().getDrawable(R.drawable.dm_date_rightarrow_disable));

                        }
                        ly_date_right_out.setEnabled(false);
                    }
                    selectedDate = calendar;
                    tv_calendar_date_out.setText(CalendarUtils.formatDate(calendar));

                    String month = CalendarUtils.padTwoDigits(calendar.month);
                    String day = CalendarUtils.padTwoDigits(calendar.day);


                    // The image is chosen by the same state rules as the left arrow.
                    if (camera != null && (camera.get_open_cloud() == 0 || camera.get_open_cloud() == 1)) {
                        if (camera.getDateList() != null && camera.getDateList().contains(( (calendar.year + month + day)))) {
                            if (AppGlobals.appSetting.themeStyle == 0) {
                                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.lm_timeaxis_havevideo));
                            } else {
                                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.dm_timeaxis_havevideo));
                            }
                        } else {
                            if (AppGlobals.appSetting.themeStyle == 0) {

                                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.lm_timeaxis_novideo));
                            } else {
                                iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.dm_timeaxis_novideo));
                            }
                        }
                    } else if (camera != null && camera.get_open_cloud() == 10101) {
                        if (AppGlobals.appSetting.themeStyle == 0) {

                            iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.lm_timeaxis_buyvideo));
                        } else {
                            iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.dm_timeaxis_buyvideo));
                        }

                    } else {
                        if (AppGlobals.appSetting.themeStyle == 0) {
                            iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.lm_timeaxis_novideo));
                        } else {
                            iv_hasvideo.setBackground(getResources().getDrawable(R.drawable.dm_timeaxis_novideo));
                        }
                    }
                }
                break;

            case R.id.iv_hasvideo:
                if (camera.getSupportStore() != 1) // Camera does not support cloud storage
                    return;

                // Branches on the open state: 10101 opens playback; 1 opens it only when dates
                // exist and reloads cloud info; 0 reloads when there are no dates and opens
                // playback; -1 opens it when dates exist and resends the open request.
                if (camera != null) {
                    ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                    Logger.debug("LiveVideoActivity", "play_camera.get_open_cloud()-------->" + camera.get_open_cloud());
                    if (camera.get_open_cloud() == 10101) {
                        // Playback receives the shown day through "current_custom_date".
                        ZendevoApplication.getInstance().putExtra("current_custom_date", CalendarUtils.parseDate(tv_calendar_date_out));

                        ActivityNavigator.startActivity(LiveVideoActivity.this, CloudVideoPlayActivity.class, false);
                    } else if (camera.get_open_cloud() == 1) {//Cloud video service open, go to video play page
                        if (camera.getDateList() != null && camera.getDateList().size() > 0) {
                            ZendevoApplication.getInstance().putExtra("current_custom_date", CalendarUtils.parseDate(tv_calendar_date_out));
                            ActivityNavigator.startActivity(LiveVideoActivity.this, CloudVideoPlayActivity.class, false);
                        }
                        loadCloudInfo();
                    } else if (camera.get_open_cloud() == 0) {
                        if (camera.getDateList() != null && camera.getDateList().size() == 0) {
                            loadCloudInfo();
                        }

                        ZendevoApplication.getInstance().putExtra("current_custom_date", CalendarUtils.parseDate(tv_calendar_date_out));
                        ActivityNavigator.startActivity(LiveVideoActivity.this, CloudVideoPlayActivity.class, false);
                    } else if (camera.get_open_cloud() == -1) {
                        if (camera.getDateList() != null && camera.getDateList().size() > 0) {
                            ZendevoApplication.getInstance().putExtra("current_custom_date", CalendarUtils.parseDate(tv_calendar_date_out));
                            ActivityNavigator.startActivity(LiveVideoActivity.this, CloudVideoPlayActivity.class, false);
                        }
                        // Query the cloud service state again
                        RequestManager.getInstance().cancel(cloudServerOpenTag);
                        CloudServerOpenRequest request = new CloudServerOpenRequest(camera);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(cloudLoader, request).build(), cloudServerOpenTag);
                    }
                }

                break;

            case R.id.tv_calendar_date_out:
                // Opens the calendar on the shown day; with state -1 and no dates it also starts a
                // cloud reload.
                if (!ly_calendar_view_live.isShown()) {
                    initCalendarViews();
                    if (camera != null) {
                        if (camera.getDateList() != null && camera.getDateList().size() == 0 && camera.get_open_cloud() == -1) {
                            loadCloudInfo();
                        }

                    }
                }
                break;

            // Passes the camera through the extras and humanDetectEvent as "direct_event".
            case R.id.tv_active_human_detect_tip:
                // Open the human detection introduction
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                Map<String, Serializable> map3 = new HashMap<>();
                map3.put("direct_event", humanDetectEvent);
                ActivityNavigator.startActivity(LiveVideoActivity.this, HumanDetectIntroduceActivity.class, false, map3);

                break;

            case R.id.tv_free_cloud_video_tip:
                // Open the free cloud service introduction
                if (null != camera) {
                    // After the tap the tip stays hidden for this camera until onCameraSelected.
                    freeServiceTipShown = true;
                    tv_free_cloud_video_tip.setVisibility(View.GONE);

                    Map<String, Serializable> map = new HashMap<>();
                    map.put(AppConstants.EXTRA_DEVICE_MAC, camera.getMacAddr());
                    ActivityNavigator.startActivity(LiveVideoActivity.this, FreeCloudServiceIntroduceActivity.class, false, map);
                }
                break;

            // Activates using the activity code from onFreeCloudService and logs an analytics
            // event; nothing happens before that offer has arrived.
            case R.id.btn_activate_free_service:
                if (currentCloudServer != null) {
                    activateFreeCloudService(camera, currentCloudServer.getActivityCode());

                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "直播页"); // Live
                    bundle.putString("item_id", "1050");
                    AnalyticsTracker.getInstance().logEvent("c_device_live_freeservice_activate", bundle);
                }
                break;
            case R.id.tv_cloud_service_expired_tip:
                if (null != cloudServiceExpiredInfo) {
                    // Stores the current rule under "service_expired_<mac>", so onServiceExpired
                    // keeps the tip for that rule hidden next time.
                    new PreferenceHelper(this).putInt("service_expired_" + camera.getMacAddr(), expiredNotifyId);
                    Map<String, Serializable> map1 = new HashMap<>();
                    map1.put("expired_date", cloudServiceExpiredInfo.getExpireDate());
                    map1.put("expired_product", cloudServiceExpiredInfo.getProductName());
                    tv_cloud_service_expired_tip.setVisibility(View.GONE);

                    ActivityNavigator.startActivity(LiveVideoActivity.this, CloudServiceExpiredDetailActivity.class, false, map1);
                }
                break;
            // The month buttons read the shown day back into selectedDate and set the slide
            // direction before moving the pager by one page.
            case R.id.iv_NextMonth:

                selectedDate = CalendarUtils.parseDate(tv_calendar_date_out);

                slideDirection = CalendarUtils.SlideDirection.RIGHT;

                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
                break;

            case R.id.iv_PreMonth:

                selectedDate = CalendarUtils.parseDate(tv_calendar_date_out);

                slideDirection = CalendarUtils.SlideDirection.LEFT;

                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
                break;

            // Closing a promotion panel leaves its tab visible for reopening; the older panel also
            // shows the cloud strip again.
            case R.id.new_promotion_product_close:
                mIbNewPromotionSlide.setVisibility(View.VISIBLE);
                mNewPromotionView.setVisibility(View.GONE);
                break;
            case R.id.promotion_product_close:
                ly_cloud_video.setVisibility(View.VISIBLE);

                mIbPromotionSlide.setVisibility(View.VISIBLE);
                mPromotionView.setVisibility(View.GONE);
                break;

            case R.id.ib_new_promotion_silde_out:
                Animation rightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_right);
                mNewPromotionView.setVisibility(View.VISIBLE);
                mNewPromotionView.startAnimation(rightAnimation);
                break;

            // Tapping the image opens the promotion target and keeps the tab visible.
            case R.id.new_promotion_product_content:
                if (cloudProductInfo != null) {
                    mIbNewPromotionSlide.setVisibility(View.VISIBLE);
                    openPromotion(cloudProductInfo);
                }
                break;
            case R.id.promotion_product_content:
                if (cloudProductInfo != null) {
                    mIbPromotionSlide.setVisibility(View.VISIBLE);
                    openPromotion(cloudProductInfo);
                }
                break;
            default:
                break;

        }

    }

    public interface OperationListener {

        void onStarted();

        void onFailed(Exception e);

        void onFinished();
    }

    /**
     * Resolution popup from showHdSdPicker; enterFullScreen dismisses it.
     */
    private LoadingIndicator hdsdPopup;

    /**
     * Routes a promotion tap by forward type. Type 2 opens the web page with the URL and camera
     * details. Type 1 reads the forward URL as a code: "3" opens firmware upgrade, "2" a product
     * order page, "1" the product list. Both panels are hidden afterwards.
     */
    private void openPromotion(CloudProductInfo info) {
        Intent intent = new Intent();
        if (2 == info.getForwardType()) {
            intent.setClass(this, PromotionWebActivity.class);
            intent.putExtra("redirectUrl", info.getForwardUrl());
            intent.putExtra("promotion_ipc_mac", info.getIpcMac());
            intent.putExtra("activity_code", info.getActivityCode());
            intent.putExtra("promotion_ipc_name",info.getIpcName());
            startActivity(intent);
        }

        if (1 == info.getForwardType()) {
            if ("3".equals(info.getForwardUrl())) {
                intent.setClass(this, FirmwareUpgradeActivity.class);
                startActivity(intent);
            } else if ("2".equals(info.getForwardUrl())) {

                if (!CommonUtils.isChinaServer() && TextUtils.isEmpty("3000")) {
                    intent.setClass(this, ConfirmOrderActivity.class);
                    intent.putExtra("product_name", info.getName());
                    intent.putExtra("serialNo", info.getSerialNo());
                    intent.putExtra("valid_desc", info.getValidDesc());
                    intent.putExtra("recurring", info.getRecurring());

                    // Takes the first currency entry with the wanted code and stops; with no
                    // match, no price extras are added.
                    for (CurrencyInfo currency : info.getCurrencys()) {
                        if ("USD".equals(currency.getCurrency())) {
                            intent.putExtra("recurringPrice", currency.getRecurringPrice());
                            intent.putExtra("product_currency", currency.getCurrency());
                            intent.putExtra("product_price", currency.getPrice());
                            break;
                        }
                    }
                    startActivity(intent);
                } else {
                    intent.setClass(this, CloudServiceProductH5Activity.class);
                    // 直接跳转到支付页面
                    intent.putExtra("toConfirmPage", true);

                    intent.putExtra("product_name", info.getName());
                    intent.putExtra("serialNo", info.getSerialNo());
                    intent.putExtra("valid_desc", info.getValidDesc());
                    intent.putExtra("recurring", info.getRecurring());

                    for (CurrencyInfo currency : info.getCurrencys()) {
                        if ("CNY".equals(currency.getCurrency())) {
                            intent.putExtra("product_currency", currency.getCurrency());
                            intent.putExtra("product_price", currency.getPrice());
                            break;
                        }
                    }
                    intent.putExtra("fromPg", "LiveVideoActivity");
                    startActivity(intent);
                }


            } else if ("1".equals(info.getForwardUrl())) {

                if (!CommonUtils.isChinaServer() && TextUtils.isEmpty("3000")) {
                    intent.setClass(this, CloudServiceProductActivity.class);
                    intent.putExtra("fromPg", "LiveVideoActivity");
                } else {
                    intent.setClass(this, CloudServiceProductH5Activity.class);
                    intent.putExtra("fromPg", "LiveVideoActivity");
                }

                startActivity(intent);
            }
        }

        // Runs for every forward type, including ones that open nothing.
        mPromotionView.setVisibility(View.GONE);
        mNewPromotionView.setVisibility(View.GONE);
    }

    /**
     * Press-and-hold talk for the listed buttons: down asks for permission and opens talk, up or
     * cancel closes it. The full-screen talk button also pauses auto-hide while held and
     * reschedules it for 5 seconds on release.
     */
    @OnTouch({R.id.ib_full_screen_stream, R.id.ib_photo, R.id.ib_video, R.id.ib_audio, R.id.ib_talk,
            R.id.ib_full_screen_photo, R.id.ib_full_screen_audio, R.id.ib_full_screen_record, R.id.ib_full_screen_talk})
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestAudioPermissionAndStart();
                if (R.id.ib_full_screen_talk == view.getId()) {
                    handler.removeCallbacks(dismissTask);
                    animateFullScreenControls(false);


                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                presenter.openStream(camera, false);
                if (R.id.ib_full_screen_talk == view.getId()) {
                    handler.postDelayed(dismissTask, 5000);

                }
                break;
            default:
                break;
        }
        // Returns the activity's onTouchEvent result rather than consuming the event.
        return super.onTouchEvent(event);
    }

    /**
     * 初始化摄像头选择框
     */
    private void showCameraPicker() {
        // multi device
        if (AppGlobals.sharedCameras.size() > 1) {

            // Lists the presenter's unshared device names with the current camera preselected; a
            // pick calls onCameraSelected and then updates the debug tip.
            String[] names = presenter.getUnsharedDeviceNames();
            int selectedIndex = presenter.indexOfCamera(camera);
            cameraPopup = new LoadingDialog2(this, selectedIndex, names,
                    new LoadingDialog2.CameraSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            LiveVideoActivity.this.onCameraSelected(position);
                            LiveVideoActivity.this.updateDebugTip();
                        }
                    });

            if (ll_navigate_title != null) {
                // Fewer than three cameras use the narrow popup, three or more the wide one.
                if (AppGlobals.sharedCameras.size() < 3) {
                    cameraPopup.showNarrow(ll_navigate_title, 185);
                } else {
                    cameraPopup.showWide(ll_navigate_title, 185);

                }
            }

        }


    }

    /**
     * Opens the resolution picker once the camera is online and awake; otherwise a toast explains.
     * The labels are recomputed and cached first.
     */
    private void showHdSdPicker() {
        if (camera == null) {
            return;
        }
        if (!camera.isOnline()) {
            ToastUtil.showResource(R.string.live_video_conn_device);
            return;
        }
        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
            return;
        }

        String[] items = getResolutionItems();
        cachedDates = items;
        if (tv_hdsd == null || items == null) {
            return;
        }
        // With exactly two labels on a camera outside the 9001 series, a pick changes the stream
        // type; otherwise it sets the definition by index.
        boolean dual = items.length == 2
                && !CommonUtils.isModel9001Series(camera);
        //找当前分辨率的 index
        String current = tv_hdsd.getText().toString();
        // A label that matches no item gives -1, which is passed as-is to the popup.
        int index = indexOfValue(items, current);
        hdsdPopup = new LoadingIndicator(this, index, items, new LoadingIndicator.ResolutionSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (dual) {
                    presenter.setStreamType(camera, position);
                } else {
                    presenter.setDefinition(camera, position);
                }
            }
        });
        hdsdPopup.show(tv_hdsd, items.length == 2);

    }

    /**
     * 根据显示文本找数组索引
     */
    private int indexOfValue(String[] items, String target) {
        // Linear search; null items or no match return -1.
        if (items == null) return -1;
        for (int i = 0; i < items.length; i++) {
            if (target.equals(items[i])) return i;
        }
        return -1;
    }

    /**
     * Switches the page to the camera at this index of AppGlobals.sharedCameras; -1 or the same
     * camera does nothing.
     */
    public void onCameraSelected(int index) {

        if (-1 == index) {
            return;
        }


        Camera sel = AppGlobals.sharedCameras.get(index);

        if (sel != null && camera != sel) {

            connectFailCount = 0;
            freeServiceTipShown = false;

            // The old camera is stopped first: minute query, live session and promotion download,
            // all before the field changes.
            delayHandler.removeCallbacks(cameraSwitchRunnable);

            presenter.stopLive(this.camera);
            presenter.cancelDownload(this.camera.getMacAddr());
            // After the swap the fragments, menu layout and night-vision panel rebind, the cloud
            // strip resets and pending presenter requests are cancelled.
            this.camera = sel;

            if (ptzFragment != null) {
                ptzFragment.bindCamera(this, camera);
            }

            if (moreFuncFragment != null) {
                moreFuncFragment.bindCamera(this, camera);
            }

            updateMenuLayout();
            if (nc_night_vision != null) {
                nc_night_vision.setNightVisionData(camera);
            }

            rl_cloud_video.setVisibility(View.VISIBLE);
            ll_free_cloud_service.setVisibility(View.GONE);
            presenter.cancelRequests();

            // Cloud state is redrawn for the new camera, then the promotion and service checks run
            // again.
            updateCloudUi(camera);

            refreshPromotion(camera);
            presenter.checkServiceExpired(camera, CommonUtils.getLanguageCode());
            presenter.checkCurrentCloudServer(camera);

            // 根据网络状态判断是否加载视频
            if (AppGlobals.isNetworkReady) {

                // Same Wi-Fi-only rule as onResume.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI && ni.isConnected()) {
                    presenter.login(camera);
                } else {
                    ly_wifi_only.setVisibility(View.VISIBLE);
                    fl_loading.setVisibility(View.GONE);
                    navigate_title.setText(camera.getDeviceName());
                }

            } else {
                presenter.login(camera);
            }

            // The camera is written under both keys, so later screens and onResume read it.
            ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);
            ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
            hdsdIndex = 0;

            // The running event thread gets the new handle; it is not restarted.
            cameraService.setHandlerNo(camera.getHandlerNO());

            cameraService.setHandler(liveHandler);

        }
    }

    /**
     * Resets iv_hasvideo to no video, closes an open calendar and reloads the pages, then picks
     * the image from cached dates or state 10101. With neither, the open request is resent without
     * a listener and loadCloudInfo fetches dates.
     */
    private void updateCloudUi(Camera camera) {
        iv_hasvideo.setBackground(getResources().getDrawable(0 == AppGlobals.appSetting.themeStyle ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
        if (ly_calendar_view_live != null && ly_calendar_view_live.getVisibility() == View.VISIBLE) {
            CalendarUtils.hideCalendar(ly_calendar_view_live, this);
            mIbPromotionSlide.setClickable(true);
        }
        refreshCalendarViews();
        String date = CalendarUtils.toDateKey(this.tv_calendar_date_out.getText().toString());

        //有录像的
        if (camera.getDateList() != null && camera.getDateList().size() > 0) {
            if (!TextUtils.isEmpty(date) && camera.getDateList().contains(date)) {
                iv_hasvideo.setBackground(getResources().getDrawable(0 == AppGlobals.appSetting.themeStyle ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
            } else {
                iv_hasvideo.setBackground(getResources().getDrawable(0 == AppGlobals.appSetting.themeStyle ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
            }
        } else if (camera.get_open_cloud() == 10101) {
            iv_hasvideo.setBackground(getResources().getDrawable(0 == AppGlobals.appSetting.themeStyle ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
        } else {
            RequestManager.getInstance().cancel(cloudServerOpenTag);
            CloudServerOpenRequest request = new CloudServerOpenRequest(camera);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build(), cloudServerOpenTag);
            loadCloudInfo();
        }
    }

    private void refreshCalendarViews() {
        if (calendarViews == null) {
            // Fetched lazily; each page reloads its data and then redraws.
            calendarViews = (CalendarCardView[]) calendarAdapter.getViews();
        }
        for (int i = 0; i < 3; i++) {
            if (calendarViews[i] != null) {
                calendarViews[i].loadData();
                calendarViews[i].refreshCalendar();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 1 only reports a denial; codes 2 and 3 repeat the snapshot or live-audio action
            // when granted.
            case 1:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show("Permissions were not granted.");
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.takeSnapshot(camera, live_surface_view);

                } else {
                    ToastUtil.show("Permissions were not granted.");
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.startLive(camera);
                } else {
                    ToastUtil.show("Permissions were not granted.");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Landscape enters full screen once and hides the three tip banners; portrait leaves full
     * screen and restores the expiry and free-service tips. The notch layout then follows the new
     * state.
     */
    private void onOrientationChanged() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!this.isFullScreen) {
                if (cameraPopup != null) {
                    cameraPopup.dismiss();
                }
                enterFullScreen();

                if (CommonUtils.checkNotchScreen(this)) {
                    CommonUtils.enableNotchMode(this);
                }
            }

            if (tv_cloud_service_expired_tip != null && tv_cloud_service_expired_tip.isShown()) {
                tv_cloud_service_expired_tip.setVisibility(View.GONE);
            }
            if (tv_active_human_detect_tip != null && tv_active_human_detect_tip.isShown()) {
                tv_active_human_detect_tip.setVisibility(View.GONE);
            }

            if (tv_free_cloud_video_tip != null && tv_free_cloud_video_tip.isShown()) {
                tv_free_cloud_video_tip.setVisibility(View.GONE);
            }


        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.info("LiveVideoActivity", "触发竖屏");
            if (isFullScreen) {
                showNotFullScreenViews();
            }

            if (cloudServiceExpiredInfo != null) {
                onServiceExpired(cloudServiceExpiredInfo);
            }

            onServiceExpiredChecked();

        }
        // Passes the inverse of the new state: true after leaving full screen, false after
        // entering it.
        setFullScreenLayout(!isFullScreen);


    }

    /**
     * Hides the portrait menus, shows the full-screen controls with a 5-second auto-hide, cancels
     * the portrait timeout and closes the resolution popup. The title bar hides 100 ms later.
     */
    private void enterFullScreen() {
        Logger.info("LiveVideoActivity", "触发  showFullScreenViews");
        isFullScreen = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (ll_live_video_menu_layout != null) {
            ll_live_video_menu_layout.setVisibility(View.GONE);
        }
        if (live_video_fragment != null) {
            live_video_fragment.setVisibility(View.GONE);
        }
        delayHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                findViewById(R.id.ly_include).setVisibility(View.GONE);
            }
        }, 100);

        animateFullScreenControls(true);
        scheduleAutoHide();

        handler.removeCallbacks(controlTimeoutTask);
        ll_vertical_side_layout.setVisibility(View.GONE);
        rl_live_video_oper_layout.setVisibility(View.GONE);
        ll_live_bottom_tip.setVisibility(View.GONE);


        if (hdsdPopup != null) {
            hdsdPopup.dismiss();
        }

    }

    /**
     * true fades the full-screen controls in and makes them visible at the end only if still in
     * full screen; false shows them at once, and only in full screen.
     */
    private void animateFullScreenControls(boolean show) {
        if (show) {
            if (ll_full_screen_func_menu != null) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.right_fade_in);
                ll_full_screen_func_menu.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // A return to portrait during the fade leaves the menu hidden.
                        if (isFullScreen) {
                            ll_full_screen_func_menu.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            if (ib_full_screen_return != null) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.top_fade_in);
                ib_full_screen_return.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        if (isFullScreen) {
                            ib_full_screen_return.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        } else if (isFullScreen) {
            if (ib_full_screen_return != null) {
                ib_full_screen_return.setVisibility(View.VISIBLE);
            }
            if (ll_full_screen_func_menu != null) {
                ll_full_screen_func_menu.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // In full screen, back only rotates to portrait. Otherwise it opens the main screen, or
        // finishes when registering, and then runs the default back handling.
        if (isFullScreen) {
            isFullScreen2 = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (!AppGlobals.isRegistering) {
                ActivityNavigator.startActivity(LiveVideoActivity.this,
                        MainActivity.class, true);
            } else {
                finish();
            }
            super.onBackPressed();
        }
    }

    /**
     * Fades the full-screen menu and return button out and hides each when its fade ends.
     */
    private void hideFullScreenControls() {
        if (ll_full_screen_func_menu != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.right_fade_out);
            ll_full_screen_func_menu.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_full_screen_func_menu.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


        if (ib_full_screen_return != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.top_fade_out);
            ib_full_screen_return.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ib_full_screen_return.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


    }

    /**
     * Fades in bars that are not shown; bars already shown are just set visible.
     */
    private void showControlLayouts() {
        if (ll_vertical_side_layout != null) {
            if (!ll_vertical_side_layout.isShown()) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_fade_in);
                ll_vertical_side_layout.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_vertical_side_layout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                ll_vertical_side_layout.setVisibility(View.VISIBLE);
            }
        }
        if (rl_live_video_oper_layout != null) {
            if (!rl_live_video_oper_layout.isShown()) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
                rl_live_video_oper_layout.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_live_video_oper_layout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                rl_live_video_oper_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fades out both portrait bars and hides them at the end of each fade.
     */
    private void hideControlLayouts() {
        if (ll_vertical_side_layout != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_fade_out);
            ll_vertical_side_layout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_vertical_side_layout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        if (rl_live_video_oper_layout != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
            rl_live_video_oper_layout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_live_video_oper_layout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Returns true when this call opened the menu, so the caller schedules auto-hide; false when
     * it closed the menu or views are missing.
     */
    private boolean toggleFullScreenMenu() {
        if (ll_full_screen_func_menu == null || ib_full_screen_return == null) {
            return false;
        }

        if (ll_full_screen_func_menu.isShown()) {
            hideFullScreenControls();
            handler.removeCallbacks(dismissTask);
            return false;
        } else {
            animateFullScreenControls(true);
            return true;
        }
    }

    /**
     * Removing before posting restarts the 5-second count instead of adding a second one.
     */
    private void scheduleAutoHide() {
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, 5000L);
    }

    /**
     * Restores the portrait menus, clears the full-screen controls and their animations, and shows
     * the title bar after 100 ms.
     */
    private void showNotFullScreenViews() {
        Logger.info("LiveVideoActivity", "触发  showNotFullScreenViews");

        isFullScreen = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        if (ll_live_video_menu_layout != null) {
            ll_live_video_menu_layout.setVisibility(View.VISIBLE);
        }
        if (live_video_fragment != null) {
            live_video_fragment.setVisibility(View.VISIBLE);
        }

        if (ib_full_screen_return != null) {
            ib_full_screen_return.setVisibility(View.GONE);
            ib_full_screen_return.clearAnimation();
        }
        if (ll_full_screen_func_menu != null) {
            ll_full_screen_func_menu.setVisibility(View.GONE);
            ll_full_screen_func_menu.clearAnimation();
        }
        if (live_full_screen_ptz_view != null) {
            live_full_screen_ptz_view.setVisibility(View.GONE);
        }

        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.ly_include).setVisibility(View.VISIBLE);
            }
        }, 100L);

        handler.removeCallbacks(dismissTask);

        ll_live_bottom_tip.setVisibility(View.VISIBLE);
    }

    /**
     * Entering full screen needs a connected, awake camera; leaving has no checks. Only the
     * orientation is requested here, and onConfigurationChanged switches the views.
     */
    private void toggleFullScreen() {
        if (camera == null) return;
        if (!isFullScreen) {
            if (!camera.getIsConnected()) {
                ToastUtil.showResource(R.string.live_video_conn_device);
                return;
            }

            if (camera.getAlexaState() == EAlexaState.SLEEP) {
                ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
                return;
            }
        }


        isFullScreen2 = true;
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Called with the state before the rotation takes place.
        setFullScreenLayout(isFullScreen);
    }

    // Passes the bitrate and resolution of the chosen stream from the event's JSON to the presenter
    private void handleStreamEvent(int whichResolution, String eventResult) {
        Logger.debug("LiveVideoActivity", "event message(STREAMTYPE_EVENT_CHG):" + eventResult);

        // Ignored while the presenter is switching streams, or when text, camera or index is
        // missing.
        if (presenter.isSwitchingStream()) return;

        if (TextUtils.isEmpty(eventResult)) return;
        if (camera == null) return;
        if (whichResolution < 0) return;

        try {
            JSONObject jo = new JSONObject(eventResult);
            if (jo.isNull("param")) {
                return;
            }

            JSONArray jarray = jo.getJSONArray("param");
            // One slot per array entry; an entry without a field keeps 0. For example
            // {"param":[{"bitRate":2048,"resolution":0},{"bitRate":512,"resolution":1}]} with
            // index 1 sends bitrate 512 and resolution 1.
            int[] bitrateInts = new int[jarray.length()];
            int[] resolutionInts = new int[jarray.length()];
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jtmp = jarray.getJSONObject(i);
                if (!jtmp.isNull("bitRate")) {
                    bitrateInts[i] = jtmp.getInt("bitRate");
                }
                if (!jtmp.isNull("resolution")) {
                    resolutionInts[i] = jtmp.getInt("resolution");
                }
            }

            presenter.setDeviceParam(camera.getHandlerNO(), bitrateInts[whichResolution], resolutionInts[whichResolution]);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the calendar on the day in the text field, redraws the three pages and scrolls the
     * list to that day. The promotion tab is unclickable while it is open.
     */
    private void initCalendarViews() {
        CalendarUtils.showCalendar(ly_calendar_view_live, this);
        mIbPromotionSlide.setClickable(false);

        if (calendarViews == null) {
            calendarViews = (CalendarCardView[]) calendarAdapter.getViews();
        }

        selectedDate = CalendarUtils.parseDate(tv_calendar_date_out);
        CalendarCardView calendarView = calendarViews[vp_calendar.getCurrentItem() % calendarViews.length];

        // Set before the pages redraw, so they read the new date.
        CalendarCardView.displayDate = selectedDate;

        for (int i = 0; i < 3; i++) {
            if (calendarViews[i] != null) {
                calendarViews[i].refreshCalendar();
            }
        }

        Logger.debug("LiveVideoActivity", "被选中的日期------->" + selectedDate.year + "--" + selectedDate.month + "--" + selectedDate.day);
        CalendarUtils.scrollToDay(ly_scrollview, selectedDate.day);
    }

    /**
     * Updates the month title and the video image for a clicked day; a missing camera or view does
     * nothing.
     */
    @Override
    public void onDateClicked(CustomDateCalendar date) {
        if (camera == null) return;
        if (tvCurrentMonth == null) return;
        if (ly_scrollview == null) return;
        if (iv_hasvideo == null) return;
        int get_open_cloud = 0;
        String monthOfYear = CalendarUtils.padTwoDigits(date.month);
        tvCurrentMonth.setText(date.year + "-" + monthOfYear);
        // While the day list is visible, the image changes only to "has video" for a listed day
        // and otherwise stays.
        if (ly_scrollview.isShown()) {
            String dayOfMonth = CalendarUtils.padTwoDigits(date.day);
            if (camera.getDateList() != null && camera.getDateList().contains(date.year + "" + monthOfYear + "" + dayOfMonth)) {
                iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
            }
        } else {
            // With the list hidden, states 0 and 1 check the key, 10101 shows purchase, and other
            // states show no video.
            get_open_cloud = camera.get_open_cloud();
            if (get_open_cloud == 0) {
                String dayOfMonth = CalendarUtils.padTwoDigits(date.day);
                if (camera.getDateList() != null && camera.getDateList().contains(date.year + "" + monthOfYear + "" + dayOfMonth)) {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
                }
            } else if (camera != null && camera.get_open_cloud() == 10101) {
                iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
            } else if (camera != null && camera.get_open_cloud() == 1) {
                String dayOfMonth = CalendarUtils.padTwoDigits(date.day);
                if (camera.getDateList() != null && camera.getDateList().contains(date.year + "" + monthOfYear + "" + dayOfMonth)) {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
                }
            } else {
                iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
            }
        }
    }

    /**
     * Handles a day picked in a neighbouring month: offset -1 or 1 moves the pager first, then the
     * image is updated.
     */
    @Override
    public void onMonthOffsetChanged(CustomDateCalendar date, int offset) {
        if (camera == null) return;
        if (vp_calendar == null) return;
        if (iv_hasvideo == null) return;
        if (iv_date_right_out == null) return;
        if (ly_date_right_out == null) return;

        selectedDate = date;
        String monthOfYear = CalendarUtils.padTwoDigits(date.month);
        String dayOfMonth = CalendarUtils.padTwoDigits(date.day);

        if (offset == -1) {
            slideDirection = CalendarUtils.SlideDirection.LEFT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
            CalendarUtils.scrollToDay(ly_scrollview, date.day);

        } else if (offset == 1) {
            slideDirection = CalendarUtils.SlideDirection.RIGHT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
        }


        // Unselectable days change nothing beyond the pager move.
        if (CalendarUtils.isSelectable(date)) {
            if (camera.get_open_cloud() == 0 || camera.get_open_cloud() == 1) {
                if (camera.getDateList() != null && camera.getDateList().contains(date.year + "" + monthOfYear + "" + dayOfMonth)) {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
                }
            } else if (camera.get_open_cloud() == 10101) {
                iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
            } else {
                iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
                if (CommonUtils.isChineseLocale()) {
                    tv_calendar_date_out.setText(date.year + "-" + monthOfYear + "-" + dayOfMonth);
                } else {
                    tv_calendar_date_out.setText(monthOfYear + "-" + dayOfMonth + "-" + date.year);
                }
            }
            // A day with recordings becomes the shown day, formatted year-month-day for Chinese
            // locales and month-day-year otherwise; the calendar closes and the right arrow is
            // enabled only for days before today.
            if (camera != null && camera.getDateList() != null && camera.getDateList().contains(date.year + "" + monthOfYear + "" + dayOfMonth)) {
                calendar = date;
                if (CommonUtils.isChineseLocale()) {
                    tv_calendar_date_out.setText(date.year + "-" + monthOfYear + "-" + dayOfMonth);
                } else {
                    tv_calendar_date_out.setText(monthOfYear + "-" + dayOfMonth + "-" + date.year);
                }
                slideDirection = CalendarUtils.SlideDirection.NO_SILDE;

                CalendarUtils.hideCalendar(ly_calendar_view_live, this);

                mIbPromotionSlide.setClickable(true);

                iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));

                if (DateUtilCalendar.isBeforeToday(date)) {
                    iv_date_right_out.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.a_sel_cloud_video_date_right_arrow_light : R.drawable.a_sel_cloud_video_date_right_arrow_dark));
                    ly_date_right_out.setEnabled(true);
                } else {
                    iv_date_right_out.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_date_rightarrow_disable : R.drawable.dm_date_rightarrow_disable));
                    ly_date_right_out.setEnabled(false);
                }
            }
        }

    }

    /**
     * Cancels pending steps, then starts from the first missing item: server info when there is no
     * store URL, a token when sign or expire is empty, else record dates when the list is empty.
     */
    private void loadCloudInfo() {
        RequestManager.getInstance().cancel(recodeDateCommand);
        RequestManager.getInstance().cancel(cloudServerInfoCommand);
        RequestManager.getInstance().cancel(cloudServerTokenCommand);

        if (TextUtils.isEmpty(Account.getInstance().getStoreUrl())) {
            CloudServerInfoRequest request = new CloudServerInfoRequest();
            RequestManager.getInstance().enqueue(RequestManager.newRequest(cloudLoader, request).build(), cloudServerInfoCommand);
        } else {
            if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())) {
                CloudServerTokenRequest request = new CloudServerTokenRequest();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(cloudLoader, request).build(), cloudServerTokenCommand);
            } else {
                if (camera != null && camera.getDateList() != null && camera.getDateList().size() == 0) {
                    BpiRecordDateRequest request = new BpiRecordDateRequest(camera);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(cloudLoader, request).build(), recodeDateCommand);
                }
            }
        }
    }

    /**
     * Picks the expiry tip from the days left and the rule stored when the user last opened the
     * tip; an empty MAC is ignored.
     */
    @Override
    public void onServiceExpired(CloudServiceExpiredInfo info) {
        if (TextUtils.isEmpty(info.getIpcMac())) return;
        cloudServiceExpiredInfo = info;
        if (tv_cloud_service_expired_tip == null) {
            return;
        }

        int leftDays = (int) info.getLeftDays();
        // More than FOUR days left resets the stored rule to DEFAULT and shows nothing.
        if (EExpiredRule.FOUR.value() < leftDays) {
            new PreferenceHelper(this).putInt("service_expired_" + camera.getMacAddr(), EExpiredRule.DEFAULT.value());
            return;
        }

        int notNotify = new PreferenceHelper(this).getInt("service_expired_" + camera.getMacAddr(), EExpiredRule.DEFAULT.value());
        String tips;
        // With 1 to FOUR days left the tip shows leftDays + 1; for example leftDays 2 shows 3. The
        // Chinese text leaves the product name empty.
        if (EExpiredRule.FOUR.value() >= leftDays && EExpiredRule.ZERO.value() < leftDays) {
            expiredNotifyId = EExpiredRule.FOUR.value();
            if (notNotify != EExpiredRule.FOUR.value()) {
                tv_cloud_service_expired_tip.setVisibility(View.VISIBLE);
                if (CommonUtils.isChineseLanguage(LiveVideoActivity.this)) {
                    tips = String.format(getResources().getString(R.string.cloud_service_expired_1), "", "" + (leftDays + 1));
                } else {
                    tips = String.format(getResources().getString(R.string.cloud_service_expired_1), info.getProductName(), "" + (leftDays + 1));
                }
                tv_cloud_service_expired_tip.setText(tips);
            } else {
                tv_cloud_service_expired_tip.setVisibility(View.GONE);
            }
        }
        // On the last day the second message shows unless the stored value equals 0.
        if (EExpiredRule.ZERO.value() == leftDays) {
            expiredNotifyId = EExpiredRule.ZERO.value();
            if (notNotify != leftDays) {
                tv_cloud_service_expired_tip.setVisibility(View.VISIBLE);
                if (CommonUtils.isChineseLanguage(LiveVideoActivity.this)) {
                    tips = String.format(getResources().getString(R.string.cloud_service_expired_2), "");
                } else {
                    tips = String.format(getResources().getString(R.string.cloud_service_expired_2), info.getProductName());
                }
                tv_cloud_service_expired_tip.setText(tips);
            } else {
                tv_cloud_service_expired_tip.setVisibility(View.GONE);
            }
        }
        // After expiry the third message shows unless the stored value equals leftDays.
        if (EExpiredRule.ZERO.value() > leftDays) {
            expiredNotifyId = EExpiredRule.EXPIRE.value();
            if (notNotify != leftDays) {
                tv_cloud_service_expired_tip.setVisibility(View.VISIBLE);
                tv_cloud_service_expired_tip.setText(R.string.cloud_service_expired_3);
            } else {
                tv_cloud_service_expired_tip.setVisibility(View.GONE);
            }
        }

    }

    private List<String> stringList;

    /**
     * Counts download attempts, not successes. Both showPromotionDialog and showPromotionBanner
     * increment it and compare it against 3.
     */
    private int promotionDownloadCount;

    /**
     * Seconds left on the promotion close button, reset to 3 by each countdown.
     */
    private int closeCountdown = 3;


    private int configValue;

    /**
     * Built once and reused, so its description is the one from the first FirmwareInfo.
     */
    private CustomDialog normalUpgradeDialog;

    /**
     * Shows the free cloud video tip when AppGlobals.cloudServices has an entry for this MAC and
     * the expiry tip is hidden; it does not hide the tip itself.
     */
    @Override
    public void onServiceExpiredChecked() {
        if (freeServiceTipShown) {
            return;
        }
        if (camera == null) {
            return;
        }
        if (tv_free_cloud_video_tip != null && !tv_cloud_service_expired_tip.isShown()) {
            UsingCloudService currentCloudService = (UsingCloudService) AppGlobals.cloudServices.get(camera.getMacAddr());
            if (currentCloudService != null) {//开启了限时免费
                tv_free_cloud_video_tip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAlexaSleep(Camera cam) {
        delayHandler.removeCallbacks(connectRunnable);
        if (camera == null) {
            return;
        }
        if (live_surface_view == null) {
            return;
        }
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }
        // Stops polling, resets the surface and stops decoding, then shows the wake-up panel.
        presenter.stopPolling();
        live_surface_view.reset();
        live_surface_view.stopDecoding();
        ll_alexa_wake_up.setVisibility(View.VISIBLE);
        // Set so the 3-second hint check stays quiet.
        frameReceived = true;
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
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

    /**
     * Readiness test: camera present, connected and not asleep; the sleep case also shows a toast.
     */
    public boolean isCameraReady() {
        if (camera == null) {
            return false;
        }
        if (!camera.getIsConnected()) {
            return false;
        }
        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
            return false;
        }
        return true;
    }

    /**
     * Shows the full promotion panel once its image is on disk, downloading first when it is
     * missing or needDownload is true. Downloads are capped at 3 per page instance, and the
     * success callback calls this again with needDownload false.
     */
    @Override
    public void showPromotionDialog(final CloudProductInfo info, boolean needDownload) {
        if (!hasPendingHide || promotionDownloadCount >= 3) {
            //不可显示，或下载次数已达上限
            return;
        }
        if (info == null){
            return;
        }
        if (TextUtils.isEmpty(info.getIpcMac())) return;
        // The image path is the promotion directory for the MAC plus "<mac>.jpg", the same path
        // showPromotionBanner uses.
        String filePathName = FileUtil.getPromotionDir(info.getIpcMac()) + File.separator + info.getIpcMac() + ".jpg";
        File tmpFile = new File(filePathName);
        if (!tmpFile.exists() || needDownload) {//没下载图片 或是需要重新下载
            promotionDownloadCount++;
            // The bottom image URL is preferred and the download URL is the fallback.
            String url = TextUtils.isEmpty(info.getLiveBottomImgUrl()) ? info.getDownloadUrl() : info.getLiveBottomImgUrl();
            presenter.startDownload(url, info.getIpcMac(), new LoadCallback() {
                @Override
                public void onStart() {
                    Logger.debug("LiveVideoActivity", "开始下载图片");
                }

                @Override
                public void onError(Exception e) {
                    Logger.debug("LiveVideoActivity", "图片下载失败:" + e.getMessage());
                    presenter.cancelDownload(info.getIpcMac());
                }

                @Override
                public void onSuccess() {
                    Logger.debug("LiveVideoActivity", "图片下载成功");
                    showPromotionDialog(info, false);
                    presenter.cancelDownload(info.getIpcMac());
                }
            });
        } else {//已下载了图片
            // Records the promotion as shown before displaying it.
            PreferenceHelper helper = new PreferenceHelper(this);
            helper.putInt("promotion_status_" + info.getIpcMac(), ShowState.ALREADY_SHOW.ordinal());

            // A bottom image URL selects the new panel, otherwise the older one; either way the
            // close button stays locked for the 3-second countdown.
            if (!TextUtils.isEmpty(info.getLiveBottomImgUrl())) {//判断是否是新的活动推广流程
                mNewPromotionView.setVisibility(View.VISIBLE);
                startPromotionCountdown(mNewPromotionClose, new ActionCallback() {
                    @Override
                    public void onComplete() {
                        mNewPromotionClose.setClickable(true);
                        mNewPromotionClose.setText("");
                        mNewPromotionClose.setBackground(null);
                        mNewPromotionClose.setBackgroundResource(R.drawable.a_sel_ad_close);
                    }
                });
                Bitmap bitmap = BitmapUtil.decodeFile(filePathName);
                BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                mNewPromotionContent.setBackground(bmpDraw);
                cloudProductInfo = info;
            } else {
                mPromotionView.setVisibility(View.VISIBLE);
                startPromotionCountdown(mPromotionClose, new ActionCallback() {
                    @Override
                    public void onComplete() {
                        mPromotionClose.setClickable(true);
                        mPromotionClose.setText("");
                        mPromotionClose.setBackground(null);
                        mPromotionClose.setBackgroundResource(R.drawable.a_sel_ad_close);
                    }
                });
                Bitmap bitmap = BitmapUtil.decodeFile(filePathName);
                BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                mPromotionContent.setBackground(bmpDraw);
                cloudProductInfo = info;
            }

        }
    }

    /**
     * Shows only the promotion tab, downloading the image first if it is missing; it shares the
     * 3-download cap with showPromotionDialog.
     */
    @Override
    public void showPromotionBanner(final CloudProductInfo info) {
        if (!hasPendingHide || promotionDownloadCount >= 3) {
            //不可显示，或下载次数已达上限
            return;
        }
        if (TextUtils.isEmpty(info.getIpcMac())) return;
        String filePathName = FileUtil.getPromotionDir(info.getIpcMac()) + File.separator + info.getIpcMac() + ".jpg";
        File tmpFile = new File(filePathName);
        if (!tmpFile.exists()) {//没下载图片
            mIbPromotionSlide.setVisibility(View.GONE);
            promotionDownloadCount++;
            String url = TextUtils.isEmpty(info.getLiveBottomImgUrl()) ? info.getDownloadUrl() : info.getLiveBottomImgUrl();
            presenter.startDownload(url, info.getIpcMac(), new LoadCallback() {
                @Override
                public void onStart() {
                    Logger.debug("LiveVideoActivity", "开始下载图片");
                }

                @Override
                public void onError(Exception e) {
                    Logger.debug("LiveVideoActivity", "图片下载失败:" + e.getMessage());
                }

                @Override
                public void onSuccess() {
                    Logger.debug("LiveVideoActivity", "图片下载成功");
                    showPromotionBanner(info);
                }
            });
        } else {//已下载了图片
            if (!TextUtils.isEmpty(info.getLiveBottomImgUrl())) {//判断是否是新的活动推广流程
                mIbNewPromotionSlide.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapUtil.decodeFile(filePathName);
                BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                mNewPromotionContent.setBackground(bmpDraw);
                cloudProductInfo = info;
            } else {
                mIbPromotionSlide.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapUtil.decodeFile(filePathName);
                BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                mPromotionContent.setBackground(bmpDraw);
                cloudProductInfo = info;
            }
        }
    }

    /**
     * remind 1 shows the normal dialog when getUpgradeDialogState allows it and no upgrade is
     * running, otherwise checks migration; remind 2 shows the forced dialog; other values do
     * nothing.
     */
    @Override
    public void onFirmwareUpgrade(FirmwareInfo info, Camera cam) {
        if (!hasPendingHide) {
            return;
        }
        Logger.error("", "===========needShowUpgradeDia  remind: " + info.remind);
        switch (info.remind) {
            case 1://普通轻度提示
                int nTipCount = getUpgradeDialogState(info);
                if (nTipCount > -1 && !camera.getIsFirmwareUpgrading()) {//允许提示，且没有正在升级时提示
                    showNormalUpgradeDialog(nTipCount, info);
                } else {
                    presenter.checkMigrationStatus(cam);//无需提示升级时直接查询迁移状态
                }
                break;
            case 2://强制提示
                showForceUpgradeDialog(info);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFunctionSucceed(int which) {
        // Value 1 selects flip and rotation together. onFunctionFailed applies the opposite state
        // for the same value.
        ib_flip.setSelected(which == 1);
        ib_rotation.setSelected(which == 1);
    }

    @Override
    public void onFunctionFailed(int which) {
        ib_flip.setSelected(which != 1);
        ib_rotation.setSelected(which != 1);

    }

    @Override
    public void onSetFunctionSucceed(int which) {
        // Value 1 selects the mirror button. onSetFunctionFailed applies the opposite state.
        ib_mirror.setSelected(which == 1);
    }

    @Override
    public void onSetFunctionFailed(int which) {
        ib_mirror.setSelected(which != 1);
    }

    @Override
    public void onPresetAdded(String path) {
        if (camera != null) {
            // Saves the preset snapshot and tells the more menu, then flashes the stored preset
            // image.
            applyStreamToViews(path);
            Bitmap bitmap = BitmapUtil.decodeFile(FileUtil.getPresetPicDir(camera.getMacAddr()) + File.separator + path + ".jpg");
            BitmapDrawable bmpDraw = new BitmapDrawable(this.getResources(), bitmap);
            iv_snap_shot_live.setVisibility(View.VISIBLE);
            iv_snap_shot_live.setBackground(bmpDraw);
            Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.popview_in_anim);
            animationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_snap_shot_live.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            iv_snap_shot_live.startAnimation(animationIn);
        }
    }

    @Override
    public void showHumanDetectTip() {
        tv_active_human_detect_tip.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the view to connecting state, then reports the result; success also swaps the free
     * service panel for the cloud strip.
     */
    @Override
    public void onCloudServiceActivated(boolean success) {
        onConnecting("");
        if (success) {//开通免费云服务成功
            AppConstants.freeCloudActivated = true;
            ToastUtil.showResource(R.string.free_cloud_service_activated_successfully);
            rl_cloud_video.setVisibility(View.VISIBLE);
            ll_free_cloud_service.setVisibility(View.GONE);
        } else {
            ToastUtil.showResource(R.string.failed_to_activate_the_free_cloud_service);
        }
    }

    /**
     * Asks whether to migrate. No sends 2 to the server; yes sends 1, resets the device and asks
     * for the migrated UID after 30 seconds. Both set the camera's migrated status to 2.
     */
    @Override
    public void onNeedMigration() {
        final CustomDialog dialog = new CustomDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.dialog_authorize_migrate)
                .setSize((int) (300 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT)
                .build();
        dialog.setOnClickListener(R.id.tv_migrate_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 不迁移
                MigrateUserAuthorizedRequest request = new MigrateUserAuthorizedRequest(camera.getIpcUid(), 2);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());
                camera.setMigratedStatus(2);
            }
        });
        dialog.setOnClickListener(R.id.tv_migrate_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 迁移
                MigrateUserAuthorizedRequest request = new MigrateUserAuthorizedRequest(camera.getIpcUid(), 1);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());
                presenter.resetDevice(camera.getHandlerNO());

                camera.setMigratedStatus(2);
                final String uid = camera.getIpcUid();
                // The UID is captured now because the camera field can change during the 30
                // seconds.
                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestMigratedUid(uid);
                    }
                }, 30000L);
            }
        });
        dialog.show();
    }

    /**
     * The tip's format arguments swap order for Chinese: validity first there, service name first
     * elsewhere. The cloud strip is replaced by the free service panel even when the offer is
     * null.
     */
    @Override
    public void onFreeCloudService(CurrentCloudServcer cloudServcer) {
        if (cloudServcer != null) {
            currentCloudServer = cloudServcer;
            String tip;
            if (ZendevoApplication.getInstance().getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
                tip = getString(R.string.free_cloud_service_detail_tip, cloudServcer.getValidity(), cloudServcer.getServiceName());
            } else {
                tip = getString(R.string.free_cloud_service_detail_tip, cloudServcer.getServiceName(), cloudServcer.getValidity());
            }
            tv_free_cloud_service.setText(tip);
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "直播页-免费服务提示");
            bundle.putString("item_id", "1055");
            AnalyticsTracker.getInstance().logEvent("e_device_live_freeservice", bundle);
        }
        rl_cloud_video.setVisibility(View.GONE);
        ll_free_cloud_service.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWifiSignal(int signal) {
        net_type.setVisibility(View.VISIBLE);
        // Up to 25 shows one bar, 26 to 50 two, 51 to 75 three, above 75 four; for example 60
        // shows three.
        if (signal <= 25) {
            net_type.setBackgroundResource(R.drawable.live_video_wifi1);
        } else if (signal <= 50) {
            net_type.setBackgroundResource(R.drawable.live_video_wifi2);
        } else if (signal <= 75) {
            net_type.setBackgroundResource(R.drawable.live_video_wifi3);
        } else if (signal <= 100) {
            net_type.setBackgroundResource(R.drawable.live_video_wifi4);
        } else {
            net_type.setBackgroundResource(R.drawable.live_video_wifi4);
        }
    }

    @Override
    public void onWifiSignalFailed() {
        net_type.setVisibility(View.GONE);
    }

    /**
     * 1 queries the Wi-Fi signal and 0 shows the wired icon; other values change nothing.
     */
    @Override
    public void onDeviceValue(int type) {
        if (type == 1) {
            presenter.queryWifiSignal(camera);
        } else if (type == 0) {
            net_type.setVisibility(View.VISIBLE);
            net_type.setBackgroundResource(R.drawable.live_video_lan);
        }
    }

    /**
     * Saves a snapshot named after the preset and passes the name to the more menu.
     */
    private void applyStreamToViews(String path) {
        if (camera != null) {
            presenter.saveSnapshotFile(camera, live_surface_view, path);
        }
        if (moreFuncFragment != null) {
            moreFuncFragment.setStream(path);
        }
    }

    /**
     * 显示强制提示固件升级的框
     */
    private void showForceUpgradeDialog(FirmwareInfo firmwareInfo) {
        // Not cancelable; declining opens the cancel dialog and confirming opens the upgrade page.
        if (forceUpgradeDialog == null) {
            forceUpgradeDialog = new CustomDialog.CustomDialogBuilder(this)
                    .setLayout(R.layout.dialog_force_firmware_upgrade)
                    .setSize((int) (300 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setText(R.id.tv_force_upgrade_dia_desc, firmwareInfo.description)
                    .setCancelable(false).build();
            forceUpgradeDialog.setOnClickListener(R.id.tv_force_upgrade_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forceUpgradeDialog.dismiss();
                    showCancelUpgradeDialog();
                }
            });
            forceUpgradeDialog.setOnClickListener(R.id.tv_force_upgrade_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forceUpgradeDialog.dismiss();
                    openFirmwareUpgrade();
                }
            });
        }
        if (!forceUpgradeDialog.isShowing())
            forceUpgradeDialog.show();
    }

    private void showCancelUpgradeDialog() {
        if (cancelUpgradeDialog == null) {
            cancelUpgradeDialog = new CustomDialog.CustomDialogBuilder(this)
                    .setLayout(R.layout.dialog_cancel_firmware_upgrade)
                    .setSize((int) (300 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setCancelable(false).build();
            // "No" closes this page; "yes" opens the upgrade.
            cancelUpgradeDialog.setOnClickListener(R.id.tv_upgrade_cancel_no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelUpgradeDialog.dismiss();
                    finish();
                }
            });
            cancelUpgradeDialog.setOnClickListener(R.id.tv_upgrade_cancel_yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelUpgradeDialog.dismiss();
                    openFirmwareUpgrade();
                }
            });
        }
        if (!cancelUpgradeDialog.isShowing()) {
            cancelUpgradeDialog.show();
        }
    }

    private void showNormalUpgradeDialog(final int cancelCount, final FirmwareInfo firmwareInfo) {
        if (normalUpgradeDialog == null) {
            normalUpgradeDialog = new CustomDialog.CustomDialogBuilder(this)
                    .setLayout(R.layout.dialog_firmware_upgrade)
                    .setSize((int) (300 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setText(R.id.tv_normal_upgrade_dia_desc, firmwareInfo.description)
                    .setCancelable(false).build();
            normalUpgradeDialog.setOnClickListener(R.id.tv_normal_upgrade_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (camera != null) {
                        // Saves {cancelCount, lastTime, version} under the camera's MAC. For
                        // example a first cancel with count 0 stores 1; a count of 3 stays 3.
                        String record = "{\"cancelCount\":" + (cancelCount < 3 ? cancelCount + 1 : cancelCount)
                                + ",\"lastTime\":" + System.currentTimeMillis() + ",\"version\":" + "\"" + firmwareInfo.version + "\"}";
                        PreferenceHelper helper = new PreferenceHelper(LiveVideoActivity.this);
                        helper.putString(camera.getMacAddr(), record);
                    }
                    normalUpgradeDialog.dismiss();
                }
            });
            normalUpgradeDialog.setOnClickListener(R.id.tv_normal_upgrade_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalUpgradeDialog.dismiss();
                    openFirmwareUpgrade();
                }
            });
        }
        if (!normalUpgradeDialog.isShowing()) {
            normalUpgradeDialog.show();
        }
    }

    /**
     * Opens the upgrade page with the immediate flag set.
     */
    private void openFirmwareUpgrade() {
        Intent intent = new Intent(this, FirmwareUpgradeActivity.class);
        intent.putExtra("extar_upgrade_immediate", true);
        startActivity(intent);
    }

    /**
     * 推广活动关闭按钮倒计时，结束后回调
     */
    private void startPromotionCountdown(final Button close, final ActionCallback callback) {
        // Locks the button and shows 3, then counts down once a second; after 3 seconds the
        // callback restores the close icon.
        closeCountdown = 3;
        close.setClickable(false);
        close.setBackground(null);
        close.setBackgroundResource(R.drawable.shape_promotion_countdown_dot);
        close.setText(closeCountdown + "");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeCountdown--;
                if (closeCountdown > 0) {
                    close.setText(closeCountdown + "");
                    handler.postDelayed(this, 1000);
                } else {
                    if (callback != null)
                        callback.onComplete();
                }
            }
        }, 1000);
    }

    private CustomDialog commonDialog;

    /**
     * Same array as calendarPageViews; applyThemeColors invalidates it.
     */
    private CalendarCardView[] mShowViews; //日历

    private int retryTimes = 3;

    private int pageCount;

    /**
     * Checks in order: no product info gives NORMAL, stream mode LOWEST, then the 9001 series and
     * the 21-sensor models, else NORMAL.
     */
    public String[] getResolutionItems() {
        if (camera.getProductAllInfo() == null) {
            return EDefinitionItem.NORMAL.getResolutionItem(this);
        }
        if (camera.getProductAllInfo().bStreamMode) {
            return EDefinitionItem.LOWEST.getResolutionItem(this);
        }
        if (CommonUtils.isModel9001Series(this.camera)) {
            return EDefinitionItem.MSTAR_313E.getResolutionItem(this);
        }
        if (CommonUtils.isSensor21Model(this.camera)) {
            return EDefinitionItem.MSTAR_400W.getResolutionItem(this);
        }

        return EDefinitionItem.NORMAL.getResolutionItem(this);
    }

    /**
     * Decides the normal upgrade prompt: 0 for no record or another version, -1 to wait, 1 to 3
     * for the cancel count once its wait has passed.
     */
    private int getUpgradeDialogState(FirmwareInfo firmwareInfo) {
        // 获取需要弹出的对话框状态
        PreferenceHelper pf = new PreferenceHelper(this);
        int cancelCount = 0;
        long lastTime = 0;
        String version = "";
        String cache = pf.getUpgradeCancelInfo(camera.getMacAddr());
        Logger.error("", "===========needShowUpgradeDia: " + cache);
        if (!TextUtils.isEmpty(cache)) {
            try {
                // Each field is read only when the isNull(...) guard returns false; otherwise its
                // default (0, 0, "") stays.
                org.json.JSONObject jsonObject = new org.json.JSONObject(cache);
                if(!jsonObject.isNull("cancelCount")) {
                    cancelCount = jsonObject.getInt("cancelCount");
                }
                if(!jsonObject.isNull("lastTime")) {
                    lastTime = jsonObject.getLong("lastTime");
                }
                if(!jsonObject.isNull("version")) {
                    version = (jsonObject.getString("version"));
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.error("", "===========needShowUpgradeDia cancelCount: " + cancelCount + " lastTime: " + lastTime + " version: " + version);
        // After one cancel one day must pass, after two two days, after three three days. For
        // example count 2 after one day gives -1; other counts give -1.
        if (!TextUtils.isEmpty(version) && version.equals(firmwareInfo.version)) {
            Date date1 = new Date(lastTime);
            Date date2 = new Date(System.currentTimeMillis());
            int days = DateUtil.daysBetween(date1, date2);
            switch (cancelCount) {
                case 1:
                    if (days >= 1) {
                        return 1;
                    }
                    break;
                case 2:
                    if (days >= 2) {
                        return 2;
                    }
                    break;
                case 3:
                    if (days >= 3) {
                        return 3;
                    }
                    break;
            }
            return -1;
        }
        return 0;
    }

    /**
     * Only notch screens change. true restores the plain margins; false enables notch mode and
     * uses half of AppGlobals.pendingTaskCount and failedTaskCount as margins, so 60 gives 30 dp.
     */
    private void setFullScreenLayout(boolean checkFull) {
        if (CommonUtils.checkNotchScreen(this)) {
            if (checkFull) {
                CommonUtils.disableNotchMode(this);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = (int) DisplayUtils.dpToPx(15, this);
                lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                ll_full_screen_func_menu.setLayoutParams(lp);
                FrameLayout.LayoutParams lp_rt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp_rt.rightMargin = (int) DisplayUtils.dpToPx(10, this);
                lp_rt.topMargin = (int) DisplayUtils.dpToPx(10, this);
                ib_full_screen_return.setLayoutParams(lp_rt);
            } else {
                CommonUtils.enableNotchMode(this);
                Logger.debug("", "当前的分辨率 Global.norchHeight：" + AppGlobals.pendingTaskCount);
                Logger.debug("", "当前的分辨率 Global.norchTop：" + AppGlobals.failedTaskCount);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = (int) DisplayUtils.dpToPx(AppGlobals.pendingTaskCount / 2, this);
                lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                ll_full_screen_func_menu.setLayoutParams(lp);
                FrameLayout.LayoutParams lp_rt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp_rt.leftMargin = (int) DisplayUtils.dpToPx(AppGlobals.failedTaskCount / 2, this);
                lp_rt.topMargin = (int) DisplayUtils.dpToPx(20, this);
                ib_full_screen_return.setLayoutParams(lp_rt);
            }
        }
    }

    /**
     * Asks for the migrated UID of oldUid; on a match the camera stores it and, on the thread
     * pool, releases and logs in again. Failures are ignored.
     */
    private void requestMigratedUid(String oldUid) {
        MigratedUidRequest request = new MigratedUidRequest(oldUid);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                try {
                    org.json.JSONObject object = (org.json.JSONObject) result;
                    Camera camera = null;
                    if(!object.isNull("data")) {
                        org.json.JSONArray jsonArray = object.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            String oldUid = null;
                            String newUid = null;
                            object = jsonArray.getJSONObject(0);
                            if(!object.isNull("oldUid")) {
                                oldUid = object.getString("oldUid");
                            }
                            if(!object.isNull("migratedUid")) {
                                newUid = object.getString("migratedUid");
                            }
                            if (!TextUtils.isEmpty(oldUid) && !TextUtils.isEmpty(newUid)) {
                                // The current camera is used when its UID matches ignoring case;
                                // otherwise CommonUtils.findCameraByUid looks it up.
                                if (oldUid.equalsIgnoreCase(LiveVideoActivity.this.camera.getIpcUid())) {
                                    camera = LiveVideoActivity.this.camera;
                                } else {
                                    camera = CommonUtils.findCameraByUid(oldUid);
                                }
                                if (camera != null) {
                                    camera.setMigratedUid(newUid);
                                    final Camera target = camera;
                                    AppGlobals.cachedThreadPool.submit(new Runnable() {
                                        @Override
                                        public void run() {
                                            target.release();
                                            target.login();
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errType, String err) {

            }
        }, request).build(), "getMigratedUid");
    }

    private void showFreeCloudDialog(final CurrentCloudServcer currentCloudServcer) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.common_cloudserver_dialog);
        dialog.show();
        ImageView cancelImage = (ImageView) dialog.findViewById(R.id.cancel);
        TextView freeServiceText = (TextView) dialog.findViewById(R.id.get_for_free);
        // The dialog is marked as shown as soon as it appears, whatever the user picks. Because
        // onDeviceInfoLoaded requires the switch to be 0, the offer is made at most once per
        // camera.
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                AppDatabaseDao.markCameraFreeCloudSwitch(camera);
                camera.setFreeCloudSwitch(1);
            }
        });
        dialog.setCancelable(false);
        // "Get for free" sets the refresh flag and activates; the close icon only dismisses.
        freeServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppConstants.needRefreshCloudService = true;
                activateFreeCloudService(camera, currentCloudServcer.getActivityCode());
            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDeviceInfoLoaded() {
        // Marks the first click once, on the thread pool.
        if(camera.getFirstcCick() == 0) {
            AppGlobals.cachedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    AppDatabaseDao.markCameraFirstClick(camera);
                    camera.setFirstcCick(1);
                }
            });
        }
        // Missing device info triggers a load and ends this call.
        if (camera.getDeviceInfo() == null) {
            presenter.loadDeviceInfo(camera);
            return;
        }
        // The offer is made only when the switch is 0, location is shared, the camera supports
        // storage, the product name is not excluded and the first click is marked.
        if (camera.getFreeCloudSwitch() == 0 && AppGlobals.isLocationShared
                && camera.getSupportStore() == 1
                && !"P2".equals(camera.getDeviceInfo().productName)
                && !"P4".equals(camera.getDeviceInfo().productName)
                && !"P4 V2".equals(camera.getDeviceInfo().productName)
                && camera.getFirstcCick() != 0) {
            CurrentCloudServiceRequest request = new CurrentCloudServiceRequest(camera.getMacAddr());
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object result) {
                    final CurrentCloudServcer item = (CurrentCloudServcer) result;
                    // The dialog shows only for a FREE_SERVICE status while the page is not
                    // finishing.
                    if (item.getStatus() != ECloudServiceStatus.FREE_SERVICE || isFinishing()) {
                        return;
                    }
                    showFreeCloudDialog(item);
                }

                @Override
                public void onResponseFailed(ApiRequest request, int errType, String err) {

                }
            }, request).build());
        }

    }

    private void activateFreeCloudService(final Camera camera, String activityCode) {
        if (null == camera) {
            return;
        }
        // Needs a MAC and an activity code, then shows progress and sends the activation.
        if (TextUtils.isEmpty(camera.getMacAddr()) || TextUtils.isEmpty(activityCode)) {
            return;
        }
        showProgress();
        ActiveFreePermissionEntity request = new ActiveFreePermissionEntity(camera, activityCode);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                // Success refreshes both rich media and cloud services. Failure reports through
                // onCloudServiceActivated(false) instead.
                presenter.refreshRichMedia(camera);
                presenter.refreshCloudServices(camera);
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errType, String err) {
                onCloudServiceActivated(false);
            }
        }, request).build());
    }

    private void applyThemeColors() {
        // Restyles only when the UI mode changed since nightMode was stored.
        if (!ActivityNavigator.isUiModeChanged(this, nightMode, false, false)) {
            return;
        }
        CommonUtils.applyNavigationBarStyle(this);
        nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Reads are by index, so a new attribute belongs at the end or every index below shifts.
        int[] colorAttrs = new int[]{
                R.attr.navigate_bar_bg,
                R.attr.text_style_1_text_color,
                R.attr.navigate_bar_down_arrow_bg,
                R.attr.navigate_bar_left_arrow,
                R.attr.navigate_bar_setting,
                android.R.attr.windowBackground,
                R.attr.text_style_4_text_color,
                R.attr.date_leftarrow_bg,
                R.attr.date_rightarrow_bg,
                R.attr.text_style_6_text_color,
                R.attr.live_bottom_tip_bg,
                R.attr.calendar_close_bg,
                R.attr.app_theme_bg
        };
        TypedArray themeArray = obtainStyledAttributes(colorAttrs);
        int navigateBarBg = themeArray.getColor(0, 0);
        int titleColor = themeArray.getColor(1, 0);
        Drawable iv_downBg = themeArray.getDrawable(2);
        Drawable iv_navigate_leftBg = themeArray.getDrawable(3);
        Drawable im_navigate_rightBg = themeArray.getDrawable(4);
        int tv_calendar_date_outColor = themeArray.getColor(6, 0);
        Drawable iv_date_left_outBg = themeArray.getDrawable(7);
        Drawable iv_calendar_preBg = themeArray.getDrawable(7);
        Drawable iv_date_right_outBg = themeArray.getDrawable(8);
        Drawable iv_calendar_nextBg = themeArray.getDrawable(8);
        //弹出框字体颜色
        int tv_temperatureColor = themeArray.getColor(9,0);
        //弹出框背景色
        int date_leftarrow_bg =themeArray.getColor(10,0);
        Drawable iv_close_calendarBg = themeArray.getDrawable(11);

        //背景色
        int backgroundColor= themeArray.getColor(12,0);

        ly_include.setBackgroundColor(navigateBarBg);
        navigate_title.setTextColor(titleColor);
        iv_down.setBackground(iv_downBg);
        iv_navigate_left.setImageDrawable(iv_navigate_leftBg);
        im_navigate_right.setImageDrawable(im_navigate_rightBg);
        ll_live_video_menu_layout.setBackgroundColor(navigateBarBg);
        ly_cloud_video.setBackgroundColor(navigateBarBg);
        tv_calendar_date_out.setTextColor(tv_calendar_date_outColor);
        iv_date_left_out.setBackground(iv_date_left_outBg);
        iv_date_right_out.setBackground(iv_date_right_outBg);

        // Picks the iv_hasvideo image again for the shown day with the new theme, using the day
        // buttons' rules.
        String month = CalendarUtils.padTwoDigits(calendar.month);
        String day = CalendarUtils.padTwoDigits(calendar.day);
        if (null != camera && (camera.get_open_cloud() == 0 || camera.get_open_cloud() == 1)) {
            if (null != camera.getDateList()
                    && camera.getDateList().contains(calendar.year + month + day)) {
                int theme = AppGlobals.appSetting.themeStyle;
                iv_hasvideo.setBackground(getResources().getDrawable(theme == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
            } else {
                int theme = AppGlobals.appSetting.themeStyle;
                iv_hasvideo.setBackground(getResources().getDrawable(theme == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
            }
        } else if (null != camera && camera.get_open_cloud() == 10101) {
            int theme = AppGlobals.appSetting.themeStyle;
            iv_hasvideo.setBackground(getResources().getDrawable(theme == 0 ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
        } else {
            int theme = AppGlobals.appSetting.themeStyle;
            iv_hasvideo.setBackground(getResources().getDrawable(theme == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
        }

        tv_active_human_detect_tip.setBackgroundColor(date_leftarrow_bg);
        tv_active_human_detect_tip.setTextColor(tv_temperatureColor);
        tv_cloud_service_expired_tip.setBackgroundColor(date_leftarrow_bg);
        tv_cloud_service_expired_tip.setTextColor(tv_temperatureColor);
        tv_free_cloud_video_tip.setBackgroundColor(date_leftarrow_bg);
        tv_free_cloud_video_tip.setTextColor(tv_temperatureColor);
        tv_device_debug_tip.setBackgroundColor(date_leftarrow_bg);
        tv_device_debug_tip.setTextColor(tv_temperatureColor);
        /******日历页面样式*************/
        ly_calendar_view_live.setBackgroundColor(navigateBarBg);
        tvCurrentMonth.setTextColor(tv_calendar_date_outColor);
        iv_PreMonth.setBackground(iv_calendar_preBg);
        iv_NextMonth.setBackground(iv_calendar_nextBg);
        iv_close_calendar.setBackground(iv_close_calendarBg);

        tv_free_cloud_service.setTextColor(tv_calendar_date_outColor);

        for( int i=0; i< ly_date_seven.getChildCount(); i++){
            if(ly_date_seven.getChildAt(i) instanceof TextView){
                TextView textView = (TextView)ly_date_seven.getChildAt(i);
                textView.setTextColor(tv_calendar_date_outColor);
            }
        }

        // The three pages are invalidated so they redraw in the new theme.
        for(int i=0; i< 3; i++){
                if(mShowViews[i] != null)
                mShowViews[i].invalidate();
        }
        live_video_fragment.setBackgroundColor(backgroundColor);
        //will change when switch dark/light mode
        if (ptzFragment != null) {
            ptzFragment.updateTheme();
        }
        if (moreFuncFragment != null) {
            moreFuncFragment.updateTheme();
        }
        // Recycled after the last read.
        themeArray.recycle();
    }

    @Override
    public void onCloudUrlFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onCloudUrl(String message) {

    }

    /**
     * Routes call audio as headsets come and go: Bluetooth disconnect goes to the speaker and
     * connect to SCO; a wired plug turns the speaker off, and unplugging with no Bluetooth headset
     * turns it on. SCO updates are only logged.
     */
    public static class HeadsetReceiver extends BroadcastReceiver {
        /**
         * Uses the application's audio service, so it holds no activity reference.
         */
        private AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(AUDIO_SERVICE);
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothAdapter adapter;
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                adapter = BluetoothAdapter.getDefaultAdapter();
                Logger.debug("","ACTION_CONNECTION_STATE_CHANGED------------>>>>>>>>>"+adapter.getProfileConnectionState(BluetoothProfile.HEADSET));
                if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                    Logger.debug("", "关闭蓝牙");
                    audioManager.stopBluetoothSco();
                    audioManager.setBluetoothScoOn(false);
                    audioManager.setSpeakerphoneOn(true);

                } else if (BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                    Logger.debug("", "连接蓝牙");
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                    audioManager.setSpeakerphoneOn(false);


                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                adapter = BluetoothAdapter.getDefaultAdapter();
                // "state" is 1 when plugged and 0 when unplugged; a missing extra reads as 0.
                int intExtra = intent.getIntExtra("state", 0);
                Logger.debug("", "ACTION_HEADSET_PLUG------------>>>>>>>>>" + intExtra);
                if (intExtra == 0
                        && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED
                ) {
                    // 手机没有接外接单声道的设备   没有连接蓝牙
                    audioManager.setSpeakerphoneOn(true);
                } else if (intExtra == 1) {
                    //有接入单声道外接耳机，设置为非扬声器播放
                    audioManager.setSpeakerphoneOn(false);
                }

            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE,
                        -1);

                Logger.debug("", " mSCOHeadsetAudioState--->onReceive:"+state);

                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {


                    Logger.debug("", "SCO_AUDIO_STATE_CONNECTED--->>"+audioManager.isBluetoothScoOn());

                } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {

                    Logger.debug("  ", "SCO_AUDIO_STATE_DISCONNECTED--->>"+audioManager.isBluetoothScoOn());

                }

            }

        }

    }

    private int requestCode;

    /**
     * 事件处理类
     */
    private static class EventHandler extends Handler {
        /**
         * A pending message does not keep the activity alive through this reference.
         */
        WeakReference<LiveVideoActivity> activityRef;

        EventHandler(LiveVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatches device event codes; 42024 and unknown codes do nothing.
            switch (msg.what) {
                // 88 disconnects; 2052 warns about SD space and stops recording; 2053 and 2054
                // restart recording; 2055 and 2056 stop it.
                case 88:
                    activityRef.get().presenter.disconnect(activityRef.get().camera);
                    break;
                case 2052: //SD卡空间不足
                    ToastUtil.showResource(R.string.live_video_not_enough_sdsize);
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecording(activityRef.get().camera.getHandlerNO());
                    }
                    break;
                case 42022: // ircut 的事件消息，json类型
                    if (activityRef.get() != null) {
                        handleIrcutEvent((String) msg.obj, activityRef.get());
                    }
                    break;
                case 42023: // Preset 事件消息
                    handlePresetEvent((String) msg.obj, activityRef.get());
                    break;
                case 42021: // 镜像翻转事件消息
                    handleMirrorFlipEvent((String) msg.obj, activityRef.get());
                    break;
                case 42024: // 不处理
                    break;
                case 42029: // GET_ALL_PRODUCT_INFO消息
                    handleAllProductInfoEvent((String) msg.obj, activityRef.get());
                    break;
                // Stores the JSON for the next stream-type message.
                case 42033:
                case 42034:
                    activityRef.get().pendingArg = (String) msg.obj;
                    break;
                case 42035:
                case 42036: // 码流类型事件消息
                    handleStreamTypeEvent((String) msg.obj, activityRef.get());
                    break;
                case 42025: // 到达预置点
                    handlePtzPresetReached((String) msg.obj, activityRef.get());
                    break;
                case 42026: // 当前巡航预置点状态变化
                    handlePtzCruiseMapState((String) msg.obj, activityRef.get());
                    break;
                case 42027: // 云台到达边界位置
                    ToastUtil.showLayout(R.layout.toast_ptz_to_edge);
                    break;
                case 2053:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecording(activityRef.get().camera.getHandlerNO());
                        activityRef.get().presenter.startRecording(activityRef.get().camera);
                    }
                    break;
                case 2054:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecording(activityRef.get().camera.getHandlerNO());
                        activityRef.get().presenter.startRecording(activityRef.get().camera);
                    }
                    break;
                case 2055:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecording(activityRef.get().camera.getHandlerNO());
                    }
                    break;
                case 2056:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecording(activityRef.get().camera.getHandlerNO());
                    }
                    break;
            }
        }

        /**
         * 日夜模式状态变化事件
         */
        private void handleIrcutEvent(String obj, LiveVideoActivity activity) {
            Logger.debug("LiveVideoActivity", "event message(IRCUT_EVENT_CHG):" + obj);
            // Mode 0 selects auto, 1 uses onoff for off or on, 2 selects scheduled. For example
            // {"mode":1,"onoff":1} gives rb_ir_on and rb_nightvision_open; missing fields default
            // to 0, giving auto.
            int mode = 0, onoff = 0;
            if (!TextUtils.isEmpty(obj)) {
                try {
                    org.json.JSONObject jobj = new org.json.JSONObject(obj);
                    if (!jobj.isNull("mode")) {
                        mode = jobj.getInt("mode");
                    }
                    if (!jobj.isNull("onoff")) {
                        onoff = jobj.getInt("onoff");
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only the panel status uses modeId, which stays nightvision auto for mode 0.
            int modeId = R.id.rb_nightvision_auto;
            switch (mode) {
                case 0:
                    activity.defaultIrModeId = R.id.rb_ir_auto;
                    break;
                case 1:
                    if (onoff == 0) {
                        activity.defaultIrModeId = R.id.rb_ir_off;
                        modeId = R.id.rb_nightvision_off;
                    } else if (onoff == 1) {
                        activity.defaultIrModeId = R.id.rb_ir_on;
                        modeId = R.id.rb_nightvision_open;
                    }
                    break;
                case 2:
                    activity.defaultIrModeId = R.id.rb_ir_schedule;
                    modeId = R.id.rb_nightvision_scheduled;
                    break;
                default:
                    break;
            }

            if (activity.nc_night_vision != null) {
                activity.nc_night_vision.setNightVisionStatus(modeId);
            }
        }

        /**
         * 预置点列表变化事件
         */
        private void handlePresetEvent(String obj, LiveVideoActivity activity) {
            // The list is parsed separately for each fragment.
            Logger.debug("LiveVideoActivity", "event message(PRESET_EVENT_CHG):" + obj);
            if (activity.ptzFragment != null) {
                activity.ptzFragment.setPresetList(parsePointList(obj));
            }
            if (activity.moreFuncFragment != null) {
                activity.moreFuncFragment.setPresetList(parsePointList(obj));
            }
        }

        private ArrayList<String> parsePointList(String obj) {
            ArrayList<String> mPreNames = new ArrayList<>();
            try {
                // Returns the pointList entries in order; bad JSON gives the entries read so far.
                org.json.JSONObject jobj = new org.json.JSONObject(obj);
                if (!jobj.isNull("pointList")) {
                    org.json.JSONArray ja = jobj.getJSONArray("pointList");
                    for (int i = 0; i < ja.length(); i++) {
                        mPreNames.add(ja.getString(i));
                    }
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return mPreNames;
        }

        /**
         * 处理镜像翻转事件
         *
         * @param obj      json字符串
         * @param activity activity对象
         */
        private void handleMirrorFlipEvent(String obj, LiveVideoActivity activity) {
            Logger.debug("LiveVideoActivity", "event message(MIRRORFLIP_EVENT_CHG):" + obj);
            if (!TextUtils.isEmpty(obj)) {
                int flip = 0, mirror = 0;
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(obj);
                    if (!jsonObject.isNull("flip")) {
                        flip = jsonObject.getInt("flip");
                    }
                    if (!jsonObject.isNull("mirror")) {
                        mirror = jsonObject.getInt("mirror");
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                // Rotation is selected when flip or mirror is on; for example flip 0 and mirror 1
                // selects mirror and rotation.
                activity.ib_flip.setSelected(1 == flip);
                activity.ib_mirror.setSelected(1 == mirror);
                activity.ib_rotation.setSelected(1 == flip || 1 == mirror);
            }
        }

        /**
         * 处理视频码流事件
         */
        private void handleStreamTypeEvent(String obj, LiveVideoActivity activity) {
            Logger.debug("LiveVideoActivity", "event message(STREAMTYPE_EVENT_CHG):" + obj);
            if (!TextUtils.isEmpty(obj)) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(obj);
                    if (!json.isNull("streamType")) {
                        int type = json.getInt("streamType");
                        // Uses streamType as the index into the table stored in pendingArg.
                        activity.handleStreamEvent(type, activity.pendingArg);
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 处理所有的产品信息事件
         */
        private void handleAllProductInfoEvent(String obj, LiveVideoActivity activity) {
            Logger.debug("LiveVideoActivity", "event message(GET_ALL_PRODUCT_INFO):" + obj);
            if (activity.camera != null && !TextUtils.isEmpty(obj)) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(obj);
                    if (!json.isNull("ambarellaFlag")) {
                        int flag = json.getInt("ambarellaFlag");
                        // Bit 0 sets HDR support; bit 2 clear sets EPT to 0, while set leaves it.
                        // For flag 5 HDR is 1 and EPT unchanged; for flag 2 both become 0.
                        if ((flag & 1) == 0) {
                            activity.camera.setIsSupportHdr(0);
                        } else {
                            activity.camera.setIsSupportHdr(1);
                        }

                        if ((flag & 4) == 0) {
                            activity.camera.setIsSupportEpt(0);
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 处理ptz巡航当前状态消息
         *
         * @param obj      json消息
         * @param activity 活动对象
         */
        private void handlePtzCruiseMapState(String obj, LiveVideoActivity activity) {
            Logger.debug("LiveVideoActivity", "event message(PTZ_CURRENT_CRUISE_MAP_STATE):" + obj);
            if (!TextUtils.isEmpty(obj)) {
                try {
                    String name = "";
                    int state = 0;
                    org.json.JSONObject jobj = new org.json.JSONObject(obj);
                    if (!jobj.isNull("name")) {
                        name = jobj.getString("name");
                    }
                    if (!jobj.isNull("state")) {
                        state = jobj.getInt("state");
                    }
                    // Missing name or state fall back to "" and 0.
                    if (activity.moreFuncFragment != null) {
                        activity.moreFuncFragment.setCruiseState(state, name);
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 处理到达预置点事件
         *
         * @param obj      json消息
         * @param activity 视频界面活动实例
         */
        private void handlePtzPresetReached(String obj, LiveVideoActivity activity) {
            Logger.debug("LiveVideoActivity", "event message(PTZ_PREST_POINT_REACHED):" + obj);
            if (!TextUtils.isEmpty(obj)) {
                try {
                    final org.json.JSONObject jobj = new org.json.JSONObject(obj);
                    // The preset name is applied 2 seconds later through applyStreamToViews.
                    if (!jobj.isNull("name")) {
                        final String presetName = jobj.getString("name");
                        // 延迟 2 秒后处理预置点名称
                        activity.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.applyStreamToViews(presetName);
                            }
                        }, 2000L);
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
