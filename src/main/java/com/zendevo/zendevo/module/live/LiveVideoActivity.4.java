package com.zendevo.zendevo.module.live;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.prefs.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoPlayActivity;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.devicedebug.view.DeviceDebugActivity;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.module.pay.CloudServiceExpiredDetailActivity;
import com.zendevo.zendevo.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.zendevo.module.setting.CameraSettingActivity;
import com.zendevo.zendevo.module.setting.alert.HumanDetectIntroduceActivity;
import com.zendevo.zendevo.request.CloudServerOpenRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zendevo.zendevo.util.PermissionUtils;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Live video screen for one camera. It also implements the frame, calendar date-select and
 * cloud-camera callbacks, and routes all of its clicks through the single onClick dispatcher
 * below.
 */
public class LiveVideoActivity extends BaseFragmentActivity implements
        VideoSurfaceView.FrameListener,
        CalendarCardView.OnDateSelectListener,
        CloudCameraListener {


    private LiveVideoPresenter2 presenter;
    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;
    @BindView(R.id.ib_mirror)
    ImageButton ib_mirror;
    @BindView(R.id.ib_rotation)
    ImageButton ib_rotation;
    @BindView(R.id.ib_flip)
    ImageButton ib_flip;

    @BindView(R.id.live_full_screen_ptz_view)
    LiveVideoPtzOperView live_full_screen_ptz_view;
    @BindView(R.id.ll_full_screen_func_menu)
    LinearLayout ll_full_screen_func_menu;

    @BindView(R.id.ly_wifi_only)
    LinearLayout ly_wifi_only;
    @BindView(R.id.fl_loading)
    LinearLayout fl_loading;
    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;
    @BindView(R.id.mNewPromotionView)
    View mNewPromotionView;
    @BindView(R.id.mPromotionView)
    View mPromotionView;
    @BindView(R.id.ib_promotion_silde_out)
    ImageButton mIbPromotionSlide;
    @BindView(R.id.ib_new_promotion_silde_out)
    ImageButton mIbNewPromotionSlide;

    private CloudProductInfo cloudProductInfo;
    @BindView(R.id.ly_cloud_video)
    View ly_cloud_video;

    /* Cloud Select Date */
    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;
    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;
    @BindView(R.id.iv_date_right_out)
    ImageView iv_date_right_out;
    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;
    @BindView(R.id.iv_hasvideo)
    ImageView iv_hasvideo;
    private Camera camera;
    private CalendarViewAdapter calendarAdapter;
    private CalendarCardView[] calendarPageViews;
    private CustomDateCalendar calendar;
    /**
     * Static, so the value is shared by every instance of this activity and outlives any single
     * one. The day arrows and the month buttons overwrite it.
     */
    public static CustomDateCalendar selectedDate;
    /**
     * Cancelling under this tag before each new cloud-open query leaves at most one such request
     * pending.
     */
    private String cloudServerOpenTag = "getCloudServerOpen";
    private CurrentCloudServcer currentCloudServer;

    /**
     * Stays NO_SILDE until a month button sets LEFT or RIGHT just before the pager moves.
     */
    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;

    /* Cloud Select Date */
    @BindView(R.id.ly_date_right_out)
    View ly_date_right_out;
    /**
     * Set once the user taps the free cloud tip, which also hides the tip.
     */
    private boolean freeServiceTipShown = false;
    @BindView(R.id.tv_free_cloud_video_tip)
    TextView tv_free_cloud_video_tip;
    private CloudServiceExpiredInfo cloudServiceExpiredInfo;
    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;

    private int expiredNotifyId;
    private int humanDetectEvent;
    /**
     * Two handlers: this one drives control auto-hide and dismissTask, and delayHandler drives the
     * connection timeout. Removing callbacks from one never cancels work posted on the other.
     */
    private Handler handler = new Handler();
    private boolean hasPendingHide = false;

    /**
     * Wall-clock milliseconds from Date.getTime().
     */
    private long lastFrameTime;

    private boolean hasInitialized = false;
    public boolean stateFlag = false;
    private boolean localStateFlag = false;
    private final int firstFixedValue;
    private final int secondFixedValue;

    public interface ActionCallback {
        void onComplete();
    }

    public interface TaskListener {
        void onStart();

        void onError(Exception e);

        void onFinish();
    }

    Runnable connectRunnable;
    private Handler delayHandler = new Handler();
    Runnable dismissTask;

    /**
     * Counts taps on the connection error views. It goes up on every such tap, and nothing in
     * onClick resets it.
     */
    private int connectFailCount = 0;

    // Starts decoding the camera stream and arms the connection timeout
    @Override
    public void onCameraReady(Camera cam) {
        // Ignored unless hasPendingHide is set. When it is set, lastFrameTime is reset even if cam
        // or the surface view is null.
        if (!hasPendingHide) return;
        if (cam != null && live_surface_view != null) {
            live_surface_view.setVisibility(View.VISIBLE);
            live_surface_view.startDecoding(cam.getHandlerNO());
            // 30000 ms gives the stream 30 seconds before connectRunnable runs on delayHandler.
            delayHandler.postDelayed(connectRunnable, 30000);
        }
        lastFrameTime = new Date().getTime();
    }
    Runnable controlTimeoutTask;

    ResponseListener cloudLoader;

    /**
     * One dispatcher for every clickable view, keyed on the view id.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_menu_capture: // 截一个画面
                // The snapshot is taken only when requestPermission returns true. Recording reuses
                // request code 2.
                if (PermissionUtils.requestPermission(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
                    presenter.takeSnapshot(camera, live_surface_view);
                }

                break;

            case R.id.cb_menu_record:
                if (PermissionUtils.requestPermission(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2))
                    presenter.toggleRecording(camera);
                break;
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

            case R.id.ib_audio:
                // Remove, show, then repost restarts the 5-second auto-hide instead of stacking
                // timers. The last tap decides when the controls hide.
                handler.removeCallbacks(controlTimeoutTask);
                showControlLayouts();
                handler.postDelayed(controlTimeoutTask, 5000L);
                // Audio uses request code 3, distinct from the storage requests.
                if (PermissionUtils.requestPermission(this, new String[]{android.Manifest.permission.MODIFY_AUDIO_SETTINGS}, 3)) {
                    presenter.startLive(camera);
                }
                break;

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
                toggleFullScreen();
                break;
            case R.id.ib_full_screen:
                toggleFullScreen();
                break;

            case R.id.ll_titleanddown:
                showCameraPicker();
                break;
            case R.id.tv_hdsd:
                handler.removeCallbacks(controlTimeoutTask);
                showControlLayouts();
                handler.postDelayed(controlTimeoutTask, 5000L);
                showHdSdPicker();
                break;

            case R.id.ib_full_screen_capture:
                presenter.takeSnapshot(camera, live_surface_view);
                break;

            case R.id.cb_full_screen_record:
                presenter.toggleRecording(camera);
                break;

            case R.id.btn_alexa_wake_up:
                presenter.refreshAlexaState(camera);
                break;

            case R.id.ib_mirror:
                // Mirror and flip are refused while the camera is connected and Alexa reports
                // SLEEP. Rotation below has no such check.
                if (camera.getIsConnected() && camera.getAlexaState() == EAlexaState.SLEEP) {
                    ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
                } else {
                    handler.removeCallbacks(controlTimeoutTask);
                    showControlLayouts();
                    handler.postDelayed(controlTimeoutTask, 5000L);
                    // The value sent is the inverse of the button state: selected sends 0,
                    // unselected sends 1.
                    presenter.setFunction(camera, ib_mirror.isSelected() ? 0 : 1);
                }
                break;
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

            case R.id.btn_play:
                // Hides the Wi-Fi-only prompt and shows loading. setShown(false) and
                // isNetworkReady are updated before login starts.
                ly_wifi_only.setVisibility(View.GONE);
                fl_loading.setVisibility(View.VISIBLE);
                new PreferenceHelper(this).setShown(false);
                AppGlobals.isNetworkReady = false;
                presenter.login(camera);
                break;

            case R.id.imgv_conn_fail:
            case R.id.tv_connect_error_describe:
                if (tv_connect_error_describe != null) {
                    tv_connect_error_describe.setVisibility(View.GONE);
                }
                if (connectFailCount >= 2 && TextUtils.isEmpty("3000")) {
                    ActivityNavigator.open(this, TroubleShootingActivity.class, false, true);
                } else {
                    presenter.login(camera);
                }
                connectFailCount++;
                break;

            case R.id.btn_navigate_left:
                onBackPressed();
                break;

            case R.id.btn_navigate_right:
                // Settings reads the camera from the application-wide "global_current_camera"
                // extra, so it must be stored before navigating.
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.open(this, CameraSettingActivity.class, false, true);
                break;

            case R.id.ib_promotion_silde_out:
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
                    map.put(AppConstants.MAC_ADDRESS, camera.getMacAddr());
                    ActivityNavigator.open(LiveVideoActivity.this, DeviceDebugActivity.class, false, map);
                }
                break;

            case R.id.ly_close_calendar:
                CalendarUtils.hideCalendar(ly_calendar_view_live,this);
                // Closing the calendar makes the promotion slide button clickable again.
                mIbPromotionSlide.setClickable(true);
                break;

            case R.id.ly_date_left_out:
                // The day arrows act only while the calendar popup is hidden.
                if (ly_calendar_view_live.getVisibility() != View.VISIBLE) {
                    // Going back one day always leaves a later day to return to, so the right
                    // arrow is re-enabled below.
                    calendar = CalendarUtils.previousDay(calendar);
                    selectedDate = calendar;
                    if (tv_calendar_date_out != null) {
                        tv_calendar_date_out.setText(CalendarUtils.formatDate((calendar)));
                    }
                    iv_date_right_out.setBackground(getResources().getDrawable(
                            AppGlobals.appSetting.themeStyle == 0 ? R.drawable.a_sel_cloud_video_date_right_arrow_light:R.drawable.a_sel_cloud_video_date_right_arrow_dark));
                    ly_date_right_out.setEnabled(true);
                    // twoDigits pads the parts, so month 3 and day 7 become "03" and "07". Because
                    // month is a String, calendar.year + month concatenates rather than adds,
                    // giving the year followed by "0307" as the key looked up in getDateList().
                    String month = CalendarUtils.twoDigits(calendar.month);
                    String day = CalendarUtils.twoDigits(calendar.day);
                    // open_cloud 0 or 1 shows has-video or no-video depending on the date list.
                    // 10101 shows the buy icon, and any other value shows no-video. themeStyle 0
                    // picks the lm_ drawables, matching the _light arrow above.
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

            case R.id.ly_date_right_out:
                if (ly_calendar_view_live.getVisibility() != View.VISIBLE) {
                    // nextDay runs first, so isToday checks the new day. The arrow disables itself
                    // once today is reached.
                    calendar = CalendarUtils.nextDay(calendar);
                    // When today is reached, the right arrow is drawn disabled and stops taking
                    // taps until the left arrow re-enables it.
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

                    String month = CalendarUtils.twoDigits(calendar.month);
                    String day = CalendarUtils.twoDigits(calendar.day);


                    // Same icon rules as the left arrow, applied to the advanced day.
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

                if (camera != null) {
                    ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                    Logger.debug("LiveVideoActivity", "play_camera.get_open_cloud()-------->" + camera.get_open_cloud());
                    // Branches on open_cloud. 10101 always opens playback. 1 opens it only when
                    // dates exist and always reloads cloud info. 0 reloads only when the date list
                    // is empty, then opens regardless. -1 opens when dates exist, then queries the
                    // service state again.
                    if (camera.get_open_cloud() == 10101) {
                        // The date passed on is parsed from the displayed text, not taken from the
                        // calendar field.
                        ZendevoApplication.getInstance().putExtra("current_custom_date", CalendarUtils.parseDate(tv_calendar_date_out));

                        ActivityNavigator.open(LiveVideoActivity.this, CloudVideoPlayActivity.class, false);
                    } else if (camera.get_open_cloud() == 1) {//Cloud video service open, go to video play page
                        if (camera.getDateList() != null && camera.getDateList().size() > 0) {
                            ZendevoApplication.getInstance().putExtra("current_custom_date", CalendarUtils.parseDate(tv_calendar_date_out));
                            ActivityNavigator.open(LiveVideoActivity.this, CloudVideoPlayActivity.class, false);
                        }
                        loadCloudInfo();
                    } else if (camera.get_open_cloud() == 0) {
                        if (camera.getDateList() != null && camera.getDateList().size() == 0) {
                            loadCloudInfo();
                        }

                        ZendevoApplication.getInstance().putExtra("current_custom_date", CalendarUtils.parseDate(tv_calendar_date_out));
                        ActivityNavigator.open(LiveVideoActivity.this, CloudVideoPlayActivity.class, false);
                    } else if (camera.get_open_cloud() == -1) {
                        if (camera.getDateList() != null && camera.getDateList().size() > 0) {
                            ZendevoApplication.getInstance().putExtra("current_custom_date", CalendarUtils.parseDate(tv_calendar_date_out));
                            ActivityNavigator.open(LiveVideoActivity.this, CloudVideoPlayActivity.class, false);
                        }
                        // Query the cloud service state again
                        RequestManager.getInstance().cancel(cloudServerOpenTag);
                        // The cancel above drops any earlier query under the same tag, so only
                        // this request stays pending.
                        CloudServerOpenRequest request = new CloudServerOpenRequest(camera);
                        RequestManager.getInstance().send(RequestManager.build(cloudLoader, request).create(), cloudServerOpenTag);
                    }
                }

                break;

            case R.id.tv_calendar_date_out:
                if (!ly_calendar_view_live.isShown()) {
                    showCalendar();
                    if (camera != null) {
                        // Cloud info is loaded only when the camera has no recorded dates and
                        // open_cloud is -1.
                        if (camera.getDateList() != null && camera.getDateList().size() == 0 && camera.get_open_cloud() == -1) {
                            loadCloudInfo();
                        }

                    }
                }
                break;

            case R.id.tv_active_human_detect_tip:
                // Open the human detection introduction
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                Map<String, Serializable> map3 = new HashMap<>();
                map3.put("direct_event", humanDetectEvent);
                ActivityNavigator.open(LiveVideoActivity.this, HumanDetectIntroduceActivity.class, false, map3);

                break;

            case R.id.tv_free_cloud_video_tip:
                // Open the free cloud service introduction
                if (null != camera) {
                    // The flag is set and the tip hidden before leaving, so the tip stays gone
                    // after returning.
                    freeServiceTipShown = true;
                    tv_free_cloud_video_tip.setVisibility(View.GONE);

                    Map<String, Serializable> map = new HashMap<>();
                    map.put(AppConstants.MAC_ADDRESS, camera.getMacAddr());
                    ActivityNavigator.open(LiveVideoActivity.this, FreeCloudServiceIntroduceActivity.class, false, map);
                }
                break;

            case R.id.btn_activate_free_service:
                // Without a current cloud server, nothing starts and no analytics event is sent.
                if (currentCloudServer != null) {
                    startCloudService(camera, currentCloudServer.getActivityCode());

                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "直播页"); // Live
                    bundle.putString("item_id", "1050");
                    AnalyticsTracker.getInstance().track("c_device_live_freeservice_activate", bundle);
                }
                break;
            case R.id.tv_cloud_service_expired_tip:
                if (null != cloudServiceExpiredInfo) {
                    // Stores expiredNotifyId under a key per MAC address, so each camera remembers
                    // its own expiry notice.
                    new PreferenceHelper(this).putInt("service_expired_" + camera.getMacAddr(), expiredNotifyId);
                    Map<String, Serializable> map1 = new HashMap<>();
                    map1.put("expired_date", cloudServiceExpiredInfo.getExpireDate());
                    map1.put("expired_product", cloudServiceExpiredInfo.getProductName());
                    tv_cloud_service_expired_tip.setVisibility(View.GONE);

                    ActivityNavigator.open(LiveVideoActivity.this, CloudServiceExpiredDetailActivity.class, false, map1);
                }
                break;
            case R.id.iv_NextMonth:

                // Re-parsed from the displayed date so the selection follows what is on screen
                // when the month changes.
                selectedDate = CalendarUtils.parseDate(tv_calendar_date_out);

                // The direction is assigned before setCurrentItem, so anything reacting to the
                // page change sees the new value.
                slideDirection = CalendarUtils.SlideDirection.RIGHT;

                // ViewPager clamps an out-of-range index, so paging past the first or last month
                // leaves the pager where it is.
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
                break;

            case R.id.iv_PreMonth:

                selectedDate = CalendarUtils.parseDate(tv_calendar_date_out);

                slideDirection = CalendarUtils.SlideDirection.LEFT;

                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
                break;

            // Closing the new promotion hides the panel and brings back its slide-out button.
            case R.id.new_promotion_product_close:
                mIbNewPromotionSlide.setVisibility(View.VISIBLE);
                mNewPromotionView.setVisibility(View.GONE);
                break;
            // Closing this promotion also makes the cloud video row visible again.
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

            // With no product info loaded, tapping the promotion does nothing.
            case R.id.new_promotion_product_content:
                if (cloudProductInfo != null) {
                    mIbNewPromotionSlide.setVisibility(View.VISIBLE);
                    openPromotion(cloudProductInfo);
                }
                break;
            // Same as the new promotion: the slide-out button reappears and the product opens only
            // when product info exists.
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
}
