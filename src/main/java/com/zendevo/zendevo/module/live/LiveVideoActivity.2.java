package com.zendevo.zendevo.module.live;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.LoadingDialog2;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.request.CloudServerOpenRequest;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.live.menu.LiveMenuSwitcher;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPopup;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import java.util.ArrayList;
import java.util.List;

/**
 * Live view screen for the camera stored in the application extra "global_current_camera". It gets
 * frame events through FrameListener, calendar picks through OnDateSelectListener, and presenter
 * updates as LiveVideoView.
 */
public class LiveVideoActivity extends BaseFragmentActivity implements VideoSurfaceView.FrameListener,
        CalendarCardView.OnDateSelectListener, LiveVideoView {

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.iv_recording_time)
    Chronometer iv_recording_time;

    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;
    @BindView(R.id.iv_down)
    ImageView iv_down;
    @BindView(R.id.tv_device_debug_tip)
    TextView tv_device_debug_tip;

    @BindView(R.id.ll_vertical_side_layout)
    LinearLayout ll_vertical_side_layout;
    @BindView(R.id.rl_live_video_oper_layout)
    RelativeLayout rl_live_video_oper_layout;
    @BindView(R.id.ib_full_screen_ptz)
    ImageButton ib_full_screen_ptz;
    @BindView(R.id.ib_full_screen_talk)
    ImageButton ib_full_screen_talk;
    @BindView(R.id.doorbell_full_screen_talk)
    ImageButton doorbell_full_screen_talk;

    @BindView(R.id.cb_menu_ptz)
    CheckBox cb_menu_ptz;
    @BindView(R.id.cb_menu_more)
    CheckBox cb_menu_more;
    @BindView(R.id.live_video_fragment)
    FrameLayout live_video_fragment;

    @BindView(R.id.nc_night_vision)
    NightVisionCollapsingView nc_night_vision;

    LiveMenuSwitcher liveModule;

    LiveVideoReceiver receiver;

    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;
    @BindView(R.id.uv_connecting_describe)
    VerticalMarqueeView uv_connecting_describe;
    @BindView(R.id.ll_alexa_wake_up)
    LinearLayout ll_alexa_wake_up;
    @BindView(R.id.imgv_conn_fail)
    ImageView imgv_conn_fail;

    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;

    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;

    @BindView(R.id.iv_swipe_up)
    ImageView iv_swipe_up;
    @BindView(R.id.iv_swipe_down)
    ImageView iv_swipe_down;
    @BindView(R.id.iv_swipe_left)
    ImageView iv_swipe_left;
    @BindView(R.id.iv_swipe_right)
    ImageView iv_swipe_right;

    private PtzOperFragment ptzFragment;
    private MoreFuncFragment moreFuncFragment;

    private LiveVideoPresenter2 presenter;

    public boolean isPaused = false;
    private Camera camera;
    private CustomDateCalendar calendar;

    @BindView(R.id.live_full_screen_ptz_view)
    LiveVideoPtzOperView live_full_screen_ptz_view;

    private boolean frameReceived = false;

    private LoadingDialog2 cameraPopup;

    private List<String> pendingItems;

    private String pendingArg;


    private LiveVideoPopup liveVideoPopup;
    private String recodeDateCommand = "getRecodeDateLiveVideo";


    private String cloudServerInfoCommand = "getCloudServerInfo";


    private String cloudServerTokenCommand = "getCloudServerToken";

    private String cloudServerOpenTag = "getCloudServerOpen";


    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
    private CalendarCardView[] calendarViews;

    private int calendarCount = 3;

    @BindView(R.id.ly_cloud_video)
    View ly_cloud_video;

    @BindView(R.id.ly_menu_more)
    LinearLayout ly_menu_more;
    @BindView(R.id.ly_menu_ptz)
    LinearLayout ly_menu_ptz;
    @BindView(R.id.ly_menu_talk)
    View ly_menu_talk;

    @BindView(R.id.ly_doorbell_menu_talk)
    View ly_doorbell_menu_talk;

    @BindView(R.id.ib_promotion_slide)
    ImageButton mIbPromotionSlide;
    @BindView(R.id.promotion_view)
    View mPromotionView;

    @BindView(R.id.ib_new_promotion_slide)
    ImageButton mIbNewPromotionSlide;
    @BindView(R.id.new_promotion_view)
    View mNewPromotionView;


    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;
    @BindView(R.id.ly_date_right_out)
    View ly_date_right_out;
    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;
    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;

    private CalendarViewAdapter calendarAdapter;
    private CalendarCardView[] calendarPageViews;
    public static CustomDateCalendar selectedDate;

    private CustomDialog cancelUpgradeDialog;
    private boolean isFullScreen = false;
    private Handler handler = new Handler();
    ResponseListener cloudLoader;


    private Handler delayHandler = new Handler();

    private final int retryLimit;

    private Handler timerHandler;

    private boolean isDoubleAudioOpen;

    Runnable delayedTask;

    Runnable controlTimeoutTask;

    public interface OnActionListener {
        void onAction();
    }

    public interface LoadCallback {
        void onSuccess();

        void onFailure(Exception e);

        void onComplete();
    }

    public enum ShowState {
        NONE,
        NOT_SHOW,
        ALREADY_SHOW
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is adjusted for the new orientation before the framework handles the change.
        // Theme colors are reapplied afterwards.
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
        applyThemeColors();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * liveVideoPopup is created lazily. It stays null unless the more menu was unchecked on a
     * camera whose UID is not version 7.
     */
    @Override
    protected void releaseResources() {
        Logger.debug("LiveVideoActivity", "LiveVideoActivity---------------->>>>>>>onDestroy");
        presenter.clearView();

        presenter.destroy();
        AppGlobals.activityStack.remove(this);
        if (liveVideoPopup != null) {
            liveVideoPopup.dismiss();
        }

        RequestManager.getInstance().cancelByTag("getMigratedUid");
        // timerHandler is cleared only if it was created. Passing null drops every pending
        // callback and message on it.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }


    private void initView() {
        ButterKnife.bind(this);
        presenter = new LiveVideoPresenter2();
        presenter.setView(this);

        btn_navigate_right.setVisibility(View.VISIBLE);

        live_surface_view.setVideoSurfaceExtendsListener(this);

        // Only cameras that are not shared with this account.
        AppGlobals.sharedCameras.clear();
        for (Camera camera : AppGlobals.cameras) {
            if (camera.getShareType() != ESharedType.SHARED) {
                AppGlobals.sharedCameras.add(camera);
            }
        }
        // The dropdown arrow appears only when sharedCameras holds more than one camera to switch
        // between.
        if (AppGlobals.sharedCameras.size() > 1) {
            findViewById(R.id.iv_down).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_down).setVisibility(View.GONE);
        }

        iv_recording_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Formats the elapsed time as hh:mm:ss, always showing hours. For 3,725,000 ms:
                // hour = 1, min = 125,000 / 60,000 = 2, second = 5,000 / 1,000 = 5, giving
                // "01:02:05". From 100 hours on, the hour part has three digits.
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
        // The camera comes from the application extras and must be non-null. updateMenuLayout, the
        // menu listener and the frame listener all use it without a check.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        updateMenuLayout();

        List<CheckBox> mLiveMenus = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        mLiveMenus.add(cb_menu_ptz);
        mLiveMenus.add(cb_menu_more);

        // Menus and fragments are added in the same order: PTZ first, then more functions.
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
                // Unchecking the more menu opens the popup, except for version-7 UIDs. The popup
                // is built once and reused.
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
                // The cloud video row follows the menu check state. Unchecking also hides the
                // promotion view.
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
        calendar = new CustomDateCalendar();
        ly_calendar_view_live.setVisibility(View.GONE);
        // selectedDate is static, so every instance of this activity shares it, and it keeps its
        // value after this activity is gone.
        selectedDate = calendar;
        tv_calendar_date_out.setText(CalendarUtils.formatDate(calendar));
        ly_date_right_out.setEnabled(false);

        // Three card views are created once and handed to the adapter.
        calendarPageViews = new CalendarCardView[3];
        for (int i = 0; i < 3; i++) {
            calendarPageViews[i] = new CalendarCardView(this, this, 0);
        }

        calendarAdapter = new CalendarViewAdapter(calendarPageViews);

        initCalendarPager();

        live_video_frame.setLiveVideoExtendsListener(new LiveVideoFrame.LiveVideoFrameListener() {
            // Holds the result of the last menu toggle, so onRelease schedules the auto-hide only
            // when that toggle left the menu showing.
            boolean fullScreenMenuShown = false;

            @Override
            public void onTap() {
                if (isFullScreen) {
                    // In full screen a tap first closes the PTZ overlay if it is showing. Only
                    // when the overlay is hidden does the tap toggle the full-screen menu.
                    if (live_full_screen_ptz_view != null && live_full_screen_ptz_view.isShown()) {
                        live_full_screen_ptz_view.setVisibility(View.GONE);

                    } else {
                        fullScreenMenuShown = toggleFullScreenMenu();
                    }
                } else if (nc_night_vision != null) {
                    // In portrait an expanded night-vision panel takes the tap and collapses.
                    // Otherwise the tap shows both control layouts when both are hidden, and hides
                    // them when either is visible.
                    if (nc_night_vision.isExpanded()) {
                        nc_night_vision.collapse();
                    } else if (!ll_vertical_side_layout.isShown() && !rl_live_video_oper_layout.isShown()) {
                        // The pending timeout is removed before a new one is posted, so this path
                        // queues only one 5 s auto-hide at a time.
                        handler.removeCallbacks(controlTimeoutTask);
                        showControlLayouts();
                        handler.postDelayed(controlTimeoutTask, 5000);
                    } else {
                        ll_vertical_side_layout.setVisibility(View.GONE);
                        rl_live_video_oper_layout.setVisibility(View.GONE);
                        // Hiding by hand also cancels the auto-hide, so the old timeout cannot
                        // hide layouts shown by a later tap.
                        handler.removeCallbacks(controlTimeoutTask);
                    }
                }
            }

            @Override
            public void onRelease() {
                if (isFullScreen && fullScreenMenuShown) {
                    scheduleAutoHide();
                }
                // Release clears all four swipe arrows and sends command 0. This happens only for
                // cameras with pan/tilt support or with getIsSupportEpt() equal to 1, while
                // onSwipe sends its codes without this check.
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
                // Swipe direction maps to these command codes: up 3, down 2, left 5, right 4.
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

        // The marquee shows these hint lines when no frame arrives within 3 s of showConnecting.
        pendingItems = new ArrayList<>();
        pendingItems.add(getString(R.string.live_video_connecting_des_1));
        pendingItems.add(getString(R.string.live_video_connecting_des_2));
        refreshPromotion(camera);
        presenter.checkServiceExpired(camera, CommonUtils.getLanguageCode());
        presenter.checkCurrentCloudServer(camera);

        requestCloudServerInfo();
        nc_night_vision.setNightVisionData(camera);
        // The operation layout is drawn at 60% opacity over the video.
        rl_live_video_oper_layout.setAlpha(0.6f);
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, double audio stays off.
            isDoubleAudioOpen = intent.getBooleanExtra("isOpenDoubleAudio", false);
        }
    }
    /**
     * Version-7 UIDs get the doorbell talk button and no PTZ entries, and the more menu then takes
     * weight 2 to fill the row. Other cameras show the talk and PTZ entries, and the more menu
     * takes weight 1 with a 10 dp right margin.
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
     * Returns without touching the promotion views when the camera is null or has no MAC address.
     * Otherwise all four promotion views are hidden before the presenter decides what to show.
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
        // Does nothing unless the camera is in debug mode. Status 0 shows the "Start01" text,
        // statuses 1 and 3 to 7 show "Process01", and status 8 shows "End01". Any other status, 2
        // included, hides the tip. When getCopyrightContent() is null the icon changes but the
        // previous text stays.
        Drawable drawable;
        if (!camera.isDebug()) return;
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
     * The cloud video row is made visible before any response arrives. The request is tagged with
     * cloudServerOpenTag so it can be cancelled by that tag.
     */
    private void requestCloudServerInfo() {
        if (camera == null || ly_cloud_video == null) {
            return;
        }
        ly_cloud_video.setVisibility(View.VISIBLE);
        CloudServerOpenRequest request = new CloudServerOpenRequest(camera);
        RequestManager.getInstance().send(RequestManager.create(cloudLoader, request).build(), cloudServerOpenTag);
    }

    private void initCalendarPager() {
        vp_calendar.setAdapter(calendarAdapter);
        // Opening on page 498 instead of 0 leaves earlier pages to swipe back to.
        vp_calendar.setCurrentItem(498);
        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CalendarUtils.switchPage(position, calendarViews, slideDirection, calendarAdapter);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void startLoadingAnimation() {
        Animation rotaAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a constant speed.
        rotaAnimation.setInterpolator(interpolator);
        if (imgv_loading != null) {
            imgv_loading.startAnimation(rotaAnimation);
        }
    }
    @Override
    public void showConnecting(String tips) {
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

        // Cleared so that the delayed check below measures from this call. Each call posts its own
        // check, and earlier checks are not cancelled.
        frameReceived = false;

        // Show the connecting hints if no frame has arrived after 3 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!frameReceived && uv_connecting_describe != null) {
                    uv_connecting_describe.setVisibility(View.VISIBLE);
                    if (pendingItems != null) {
                        uv_connecting_describe.setItems(pendingItems);
                    }
                }
            }
        }, 3000);
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
        refreshControls();
    }
}
