package com.zendevo.zendevo.module.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnTouch;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.g.Logger;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.userwidget.LoadingDialog2;
import com.zendevo.zendevo.common.userwidget.LoadingIndicator;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPopup;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.zendevo.module.pay.CloudServiceProductActivity;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.module.pay.ConfirmOrderActivity;
import com.zendevo.zendevo.module.pay.PromotionWebActivity;
import com.zendevo.zendevo.module.setting.FirmwareUpgradeActivity;
import com.zendevo.zendevo.request.CloudServerOpenRequest;
import com.zendevo.zendevo.service.CameraEventListener;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

/**
 * the live video activity
 */

public class LiveVideoActivity extends BaseFragmentActivity implements VideoSurfaceView.FrameListener, CalendarCardView.OnDateSelectListener, CloudCameraListener {


    public interface ActionCallback {

        void onComplete();
    }

    public interface OperationListener {

        void onStarted();

        void onFailed(Exception e);

        void onFinished();
    }

    public enum ShowState {
        NONE, NOT_SHOW, ALREADY_SHOW
    }

    @BindView(R.id.live_video_fragment)
    FrameLayout live_video_fragment;


    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;

    @BindView(R.id.ll_navigate_title)
    View ll_navigate_title;

    @BindView(R.id.fl_loading)
    LinearLayout fl_loading;

    @BindView(R.id.ll_live_bottom_tip)
    View ll_live_bottom_tip;

    @BindView(R.id.rl_live_video_oper_layout)
    RelativeLayout rl_live_video_oper_layout;

    @BindView(R.id.ll_vertical_side_layout)
    LinearLayout ll_vertical_side_layout;
    @BindView(R.id.ll_full_screen_func_menu)
    LinearLayout ll_full_screen_func_menu;
    @BindView(R.id.ib_full_screen_return)
    ImageButton ib_full_screen_return;
    @BindView(R.id.navigate_title)
    TextView navigate_title;


    @BindView(R.id.nc_night_vision)
    NightVisionCollapsingView nc_night_vision;

    @BindView(R.id.ll_free_cloud_service)
    View ll_free_cloud_service;

    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;

    @BindView(R.id.rl_cloud_video)
    View rl_cloud_video;

    @BindView(R.id.ll_live_video_menu_layout)
    LinearLayout ll_live_video_menu_layout;

    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;
    @BindView(R.id.iv_hasvideo)
    ImageView iv_hasvideo;

    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;

    @BindView(R.id.tv_active_human_detect_tip)
    MarqueeTextView tv_active_human_detect_tip;

    @BindView(R.id.tv_free_cloud_video_tip)
    TextView tv_free_cloud_video_tip;

    @BindView(R.id.tv_hdsd)
    TextView tv_hdsd;

    //region 推广部分的控件元素

    @BindView(R.id.mPromotionView)
    View mPromotionView;

    /**
     * 新的推广概念图
     */
    @BindView(R.id.mNewPromotionView)
    View mNewPromotionView;

    @BindView(R.id.mIbPromotionSlide)
    ImageButton mIbPromotionSlide;

    //endregion


    @BindView(R.id.ly_wifi_only)
    LinearLayout ly_wifi_only;

    /**
     * 当前正在直播的camera
     */
    private Camera camera;

    private CustomDateCalendar calendar;
    private CalendarViewAdapter calendarAdapter;
    private CalendarCardView[] calendarViews;
    private CalendarCardView[] calendarPageViews;
    private LiveVideoPresenter2 presenter;

    private LiveVideoPopup liveVideoPopup;
    private LoadingDialog2 cameraPopup;
    private LoadingIndicator hdsdPopup;
    private EventHandler liveHandler;
    private CameraEventListener cameraService;

    private boolean hasInitialized = false;
    public boolean isPaused = false;
    private int hdsdIndex = 0;
    private String[] cachedDates = null;

    private String recodeDateCommand = "getRecodeDateLiveVideo";

    private String cloudServerInfoCommand = "getCloudServerInfo";

    private String cloudServerOpenTag = "getCloudServerOpen";

    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
    private int calendarCount = 3;

    private PtzOperFragment ptzFragment;
    private MoreFuncFragment moreFuncFragment;
    private boolean isFullScreen = false;
    public boolean isFullScreen2 = false;
    private CloudServiceExpiredInfo cloudServiceExpiredInfo;
    private boolean freeServiceTipShown = false;
    private Handler handler = new Handler();
    private Handler delayHandler = new Handler();

    private CloudProductInfo cloudProductInfo;

    private int connectFailCount = 0;

    private final int rangeStart;
    private final int rangeEnd;

    Runnable cameraSwitchRunnable;
    Runnable dismissTask;
    Runnable controlTimeoutTask;


    /**
     * Forward type 2 opens a web page and type 1 picks a screen from the forward URL value. Any
     * other combination opens nothing, but the promotion views are still hidden at the end.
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

                if (!CommonUtils.isChinaRegion() && TextUtils.isEmpty("3000")) {
                    intent.setClass(this, ConfirmOrderActivity.class);
                    intent.putExtra("product_name", info.getName());
                    intent.putExtra("serialNo", info.getSerialNo());
                    intent.putExtra("valid_desc", info.getValidDesc());
                    intent.putExtra("recurring", info.getRecurring());

                    // Only the first USD entry is used. If there is none, the price and currency
                    // extras are simply not added.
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

                    // Only the first CNY entry is used. Without one, the payment page gets no
                    // price or currency extras.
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

                if (!CommonUtils.isChinaRegion() && TextUtils.isEmpty("3000")) {
                    intent.setClass(this, CloudServiceProductActivity.class);
                    intent.putExtra("fromPg", "LiveVideoActivity");
                } else {
                    intent.setClass(this, CloudServiceProductH5Activity.class);
                    intent.putExtra("fromPg", "LiveVideoActivity");
                }

                startActivity(intent);
            }
        }

        // Runs on every path, even when no screen was started, so one tap always dismisses both
        // promotion views.
        mPromotionView.setVisibility(View.GONE);
        mNewPromotionView.setVisibility(View.GONE);
    }

    @OnTouch({R.id.ib_full_screen_stream, R.id.ib_photo, R.id.ib_video, R.id.ib_audio, R.id.ib_talk,
            R.id.ib_full_screen_photo, R.id.ib_full_screen_audio, R.id.ib_full_screen_record, R.id.ib_full_screen_talk})
    public boolean onTouch(View view, MotionEvent event) {
        // Press and release act as a pair. Pressing asks for audio permission, and releasing or
        // cancelling the gesture calls openStream with false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestAudioPermissionAndStart();
                // While the full-screen talk button is held, the pending auto-hide is cancelled
                // and the controls are forced visible so they cannot vanish mid-press.
                if (R.id.ib_full_screen_talk == view.getId()) {
                    handler.removeCallbacks(dismissTask);
                    animateFullScreenControls(false);


                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                presenter.openStream(camera, false);
                if (R.id.ib_full_screen_talk == view.getId()) {
                    // Re-arms auto-hide 5 seconds after the talk button is released.
                    handler.postDelayed(dismissTask, 5000);

                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 初始化摄像头选择框
     */
    private void showCameraPicker() {
        // multi device
        if (AppGlobals.sharedCameras.size() > 1) {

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
                // Fewer than three cameras use the narrow popup, and three or more use the wide
                // one.
                if (AppGlobals.sharedCameras.size() < 3) {
                    cameraPopup.showNarrow(ll_navigate_title, 185);
                } else {
                    cameraPopup.showWide(ll_navigate_title, 185);

                }
            }

        }


    }

    private void showHdSdPicker() {
        // Each guard returns before the popup is built, so an offline or sleeping camera never
        // gets a resolution change request.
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
        // The latest resolution list is kept even when the popup is not shown afterwards.
        cachedDates = items;
        if (tv_hdsd == null || items == null) {
            return;
        }
        // Exactly two items on a model other than 900x switch between streams. Every other list
        // changes the definition by index.
        boolean dual = items.length == 2
                && !CommonUtils.isModel900x(camera);
        //找当前分辨率的 index
        String current = tv_hdsd.getText().toString();
        // If the label shown matches no item, the index is -1 and the popup opens with nothing
        // selected.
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
        // Returns -1 for a null array or no match. The target must not be null.
        if (items == null) return -1;
        for (int i = 0; i < items.length; i++) {
            if (target.equals(items[i])) return i;
        }
        return -1;
    }

    public void onCameraSelected(int index) {

        // -1 means no selection was made and leaves the current camera untouched.
        if (-1 == index) {
            return;
        }


        Camera sel = AppGlobals.sharedCameras.get(index);

        // Picking the camera that is already live does nothing, so the stream is not restarted.
        if (sel != null && camera != sel) {

            // Per-camera state is reset so the new camera starts with a clean failure count and
            // can show its own free-service tip.
            connectFailCount = 0;
            freeServiceTipShown = false;

            // Drops any pending switch so a delayed task cannot act after the camera has changed.
            delayHandler.removeCallbacks(cameraSwitchRunnable);

            // The old stream and download must be stopped while this.camera still points at the
            // old camera, which is why this comes before the reassignment.
            presenter.stopLive(this.camera);
            presenter.cancelDownload(this.camera.getMacAddr());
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
            // Pending requests for the previous camera are cancelled before new cloud, promotion
            // and service checks are issued for the new one.
            presenter.cancelRequests();

            updateCloudUi(camera);

            refreshPromotion(camera);
            presenter.checkServiceExpired(camera, CommonUtils.getLanguageCode());
            presenter.checkCurrentCloudServer(camera);

            // 根据网络状态判断是否加载视频
            if (AppGlobals.isNetworkReady) {

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // When the network flag is set, live video only starts on a connected Wi-Fi link.
                // Otherwise the Wi-Fi-only notice replaces the loading view.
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

            // The same camera is stored under two keys, and both must be updated together.
            ZendevoApplication.getInstance().putExtra(AppConstants.CURRENT_CAMERA, camera);
            ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
            hdsdIndex = 0;

            // Points camera events at this screen's handler for the new camera's handler number.
            cameraService.setHandlerNo(camera.getHandlerNO());

            cameraService.setHandler(liveHandler);

        }
    }


    private void updateCloudUi(Camera camera) {
        // A theme style of 0 selects the lm drawables and any other value selects dm. The no-video
        // image is the default until the checks below replace it.
        iv_hasvideo.setBackground(getResources().getDrawable(0 == AppGlobals.appSetting.themeStyle ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
        if (ly_calendar_view_live != null && ly_calendar_view_live.getVisibility() == View.VISIBLE) {
            CalendarUtils.attachListener(ly_calendar_view_live, this);
            mIbPromotionSlide.setClickable(true);
        }
        refreshCalendarViews();
        // The date key comes from the calendar text on screen. An empty key never counts as having
        // video.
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
            // The earlier open request with the same tag is cancelled first, so at most one is in
            // flight.
            RequestManager.getInstance().cancelByTag(cloudServerOpenTag);
            CloudServerOpenRequest request = new CloudServerOpenRequest(camera);
            RequestManager.getInstance().send(RequestManager.create(null, request).prepare(), cloudServerOpenTag);
            loadCloudInfo();
        }
    }

    private void refreshCalendarViews() {
        // The adapter's views are cached on first use. The loop assumes the array holds at least
        // three entries, and any slot may be null.
        if (calendarViews == null) {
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
            case 1:
                // An empty result array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show("Permissions were not granted.");
                }
                break;
            case 2:
                // Code 2 retries the snapshot and code 3 retries starting the live stream once
                // permission is granted.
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

    private void onOrientationChanged() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Entering full screen happens only once per landscape turn. The camera popup is
            // closed first so it is not left over the video.
            if (!this.isFullScreen) {
                if (cameraPopup != null) {
                    cameraPopup.dismiss();
                }
                enterFullScreen();

                if (CommonUtils.checkNotchScreen(this)) {
                    CommonUtils.enableNotchMode(this);
                }
            }

            // Tips are hidden in landscape, and the portrait branch shows them again.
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
                showCloudExpiredTip(cloudServiceExpiredInfo);
            }

            showFreeTrialTip();

        }
        // Passes the opposite of the full-screen flag, so the layout is handed true when leaving
        // full screen.
        setFullScreenLayout(!isFullScreen);


    }

    private void enterFullScreen() {
        Logger.info("LiveVideoActivity", "触发  showFullScreenViews");
        // The flag is set before the animations start, because their end listeners only show the
        // controls while it is true.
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
        // ly_include is hidden 100 ms later instead of right away.
        delayHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                findViewById(R.id.ly_include).setVisibility(View.GONE);
            }
        }, 100);

        animateFullScreenControls(true);
        scheduleAutoHide();

        // A pending controls timeout is dropped when entering full screen.
        handler.removeCallbacks(controlTimeoutTask);
        ll_vertical_side_layout.setVisibility(View.GONE);
        rl_live_video_oper_layout.setVisibility(View.GONE);
        ll_live_bottom_tip.setVisibility(View.GONE);


        if (hdsdPopup != null) {
            hdsdPopup.dismiss();
        }

    }

    /**
     * With true, the controls fade in and become visible only if full screen is still on when the
     * animation ends, so leaving full screen mid-animation leaves them hidden. With false, they
     * are shown at once without animation, and only in full screen.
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
        // In full screen, Back rotates to portrait instead of leaving. isFullScreen2 marks that
        // this rotation came from Back.
        if (isFullScreen) {
            isFullScreen2 = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            // Outside registration, Back returns to MainActivity. During registration, this screen
            // is just finished.
            if (!AppGlobals.isRegistering) {
                ActivityNavigator.navigate(LiveVideoActivity.this,
                        MainActivity.class, true);
            } else {
                finish();
            }
            super.onBackPressed();
        }
    }


    /**
     * Views become GONE only when each fade-out ends. Unlike the show path, this does not check
     * the full-screen flag.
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
}
