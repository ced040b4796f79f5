package com.zendevo.zendevo.module.live;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.storage.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.LoadingDialog2;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.EExpiredRule;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPopup;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.request.BpiRecordDateRequest;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.CloudServerTokenRequest;
import com.zendevo.zendevo.util.CommonUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoActivity extends BaseFragmentActivity implements VideoSurfaceView.FrameListener, CalendarCardView.OnDateSelectListener, CloudCameraListener {

    private boolean frameReceived = false;

    public boolean isPaused = false;

    @BindView(R.id.ly_date_right_out)
    View ly_date_right_out;
    @BindView(R.id.iv_date_right_out)
    ImageView iv_date_right_out;
    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;

    @BindView(R.id.rl_live_video_oper_layout)
    RelativeLayout rl_live_video_oper_layout;
    @BindView(R.id.ll_vertical_side_layout)
    LinearLayout ll_vertical_side_layout;
    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;                     // 日历View
    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;                          // 日历ViewPager

    @BindView(R.id.ib_full_screen_return)
    ImageButton ib_full_screen_return;
    @BindView(R.id.ll_full_screen_func_menu)
    LinearLayout ll_full_screen_func_menu;
    @BindView(R.id.live_full_screen_ptz_view)
    LiveVideoPtzOperView live_full_screen_ptz_view;

    @BindView(R.id.tv_currentMonth)
    TextView tvCurrentMonth;

    /**
     * These command strings are the tags used to cancel pending requests by name.
     */
    private String recodeDateCommand = "getRecodeDateLiveVideo";

    private CloudServiceExpiredInfo cloudServiceExpiredInfo;

    private String cloudServerInfoCommand = "getCloudServerInfo";
    private String cloudServerTokenCommand = "getCloudServerToken";

    /**
     * This field is static, so the selected date outlives the activity and is shared by every
     * instance.
     */
    public static CustomDateCalendar selectedDate;

    @BindView(R.id.ly_scrollview)
    ScrollView ly_scrollview;

    @BindView(R.id.iv_hasvideo)
    ImageView iv_hasvideo;
    @BindView(R.id.ib_promotion_slide)
    ImageButton mIbPromotionSlide;

    private CalendarViewAdapter calendarAdapter;

    private CustomDateCalendar calendar;

    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;

    private boolean isFullScreen = false;
    public boolean isFullScreen2 = false;
    private boolean freeServiceTipShown = false;

    /**
     * dismissTask runs on this handler, so removeCallbacks here never touches the delayed
     * ly_include runnable on delayHandler.
     */
    private Handler handler = new Handler();

    private boolean hasPendingHide = false;

    private Handler delayHandler = new Handler();

    private Camera camera;
    private LiveVideoPresenter2 presenter;
    private LiveVideoPopup liveVideoPopup;
    private CustomDialog forceUpgradeDialog;

    private LoadingDialog2 cameraPopup;

    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;

    @BindView(R.id.ll_live_video_menu_layout)
    LinearLayout ll_live_video_menu_layout;

    @BindView(R.id.live_video_fragment)
    FrameLayout live_video_fragment;

    @BindView(R.id.ll_live_bottom_tip)
    View ll_live_bottom_tip;

    private int connectFailCount = 0;

    private CalendarCardView[] calendarViews;

    private final int rangeStart;
    private final int rangeEnd;
    private int expiredNotifyId;

    Runnable dismissTask;

    ResponseListener cloudLoader;

    public interface OnActionListener {
        void onAction();
    }

    public enum ShowState {
        NONE,
        NOT_SHOW,
        ALREADY_SHOW
    }

    public interface LoadCallback {
        void onSuccess();

        void onError(Exception e);

        void onCancel();
    }

    private void showControlLayouts() {
        if (ll_vertical_side_layout != null) {
            // isShown is also false while an ancestor is hidden, so the fade-in can run on a view
            // that is already VISIBLE.
            if (!ll_vertical_side_layout.isShown()) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_fade_in);
                ll_vertical_side_layout.startAnimation(animation);
                // The view becomes VISIBLE only when the fade-in ends.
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
     * Unlike showing, hiding always animates. GONE is applied only when each fade-out ends.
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
     * Returns true only when the menu is being shown. Hiding it also cancels any pending
     * auto-hide.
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
     * Removing before posting keeps at most one dismissTask pending, so the hide fires 5000 ms
     * after the last call.
     */
    private void scheduleAutoHide() {
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, 5000L);
    }

    private void showNotFullScreenViews() {
        Logger.i("LiveVideoActivity", "触发  showNotFullScreenViews");

        isFullScreen = false;
        // Clearing FLAG_FULLSCREEN and forcing FLAG_FORCE_NOT_FULLSCREEN brings the status bar
        // back.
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

        // ly_include is shown 100 ms after the other views, through delayHandler.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.ly_include).setVisibility(View.VISIBLE);
            }
        }, 100L);

        // The full-screen controls are gone, so a pending auto-hide has nothing left to hide.
        handler.removeCallbacks(dismissTask);

        ll_live_bottom_tip.setVisibility(View.VISIBLE);
    }

    /**
     * Entering full screen needs a connected camera that is not in Alexa sleep. Leaving full
     * screen is always allowed.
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


        // isFullScreen2 is set on both entering and leaving.
        isFullScreen2 = true;
        // Both the orientation and setFullScreenLayout use the state from before the toggle.
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        setFullScreenLayout(isFullScreen);
    }

    // Passes the bitrate and resolution of the chosen stream from the event's JSON to the presenter
    private void handleStreamEvent(int whichResolution, String eventResult) {
        Logger.d("LiveVideoActivity", "event message(STREAMTYPE_EVENT_CHG):" + eventResult);

        // Stream-change events are ignored while the presenter is switching streams.
        if (presenter.isSwitchingStream()) return;

        if (TextUtils.isEmpty(eventResult)) return;
        if (camera == null) return;
        // whichResolution picks one entry of the "param" array.
        if (whichResolution < 0) return;

        try {
            JSONObject jo = new JSONObject(eventResult);
            if (jo.isNull("param")) {
                return;
            }

            JSONArray jarray = jo.getJSONArray("param");
            int[] bitrateInts = new int[jarray.length()];
            int[] resolutionInts = new int[jarray.length()];
            // An entry without "bitRate" or "resolution" leaves 0 at that index.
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
     * The promotion slide button stays unclickable while the calendar is open.
     * onMonthOffsetChanged makes it clickable again.
     */
    private void initCalendarViews() {
        CalendarUtils.showCalendar(ly_calendar_view_live, this);
        mIbPromotionSlide.setClickable(false);

        // The page views are taken from the adapter once and reused on later calls.
        if (calendarViews == null) {
            calendarViews = (CalendarCardView[]) calendarAdapter.getViews();
        }

        selectedDate = CalendarUtils.dateFromText(tv_calendar_date_out);
        // The ViewPager position is mapped onto the reused pages. With 3 views, item 7 gives index
        // 1.
        CalendarCardView calendarView = calendarViews[vp_calendar.getCurrentItem() % calendarViews.length];

        // displayDate is set before the refresh so each page draws the parsed selection.
        CalendarCardView.displayDate = selectedDate;

        // Only the first three pages are refreshed.
        for (int i = 0; i < 3; i++) {
            if (calendarViews[i] != null) {
                calendarViews[i].refreshCalendar();
            }
        }

        Logger.d("LiveVideoActivity", "被选中的日期------->" + selectedDate.year + "--" + selectedDate.month + "--" + selectedDate.day);
        CalendarUtils.scrollToDay(ly_scrollview, selectedDate.day);
    }

    @Override
    public void onDateClicked(CustomDateCalendar date) {
        if (camera == null) return;
        if (tvCurrentMonth == null) return;
        if (ly_scrollview == null) return;
        if (iv_hasvideo == null) return;
        int get_open_cloud = 0;
        String monthOfYear = CalendarUtils.padNumber(date.month);
        tvCurrentMonth.setText(date.year + "-" + monthOfYear);
        // While the scroll view is shown, the background changes only when the day has recordings.
        // Otherwise the previous drawable stays.
        if (ly_scrollview.isShown()) {
            String dayOfMonth = CalendarUtils.padNumber(date.day);
            if (camera.getDateList() != null && camera.getDateList().contains(date.year + "" + monthOfYear + "" + dayOfMonth)) {
                // A themeStyle of 0 picks the lm_ drawables, and any other value picks the dm_
                // ones.
                iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
            }
        } else {
            // An open-cloud value of 0 or 1 checks the date list, and 10101 shows the buy
            // drawable. Any other value shows no video.
            get_open_cloud = camera.get_open_cloud();
            if (get_open_cloud == 0) {
                String dayOfMonth = CalendarUtils.padNumber(date.day);
                if (camera.getDateList() != null && camera.getDateList().contains(date.year + "" + monthOfYear + "" + dayOfMonth)) {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
                }
            } else if (camera != null && camera.get_open_cloud() == 10101) {
                iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
            } else if (camera != null && camera.get_open_cloud() == 1) {
                String dayOfMonth = CalendarUtils.padNumber(date.day);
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

    @Override
    public void onMonthOffsetChanged(CustomDateCalendar date, int offset) {
        if (camera == null) return;
        if (vp_calendar == null) return;
        if (iv_hasvideo == null) return;
        if (iv_date_right_out == null) return;
        if (ly_date_right_out == null) return;

        selectedDate = date;
        String monthOfYear = CalendarUtils.padNumber(date.month);
        String dayOfMonth = CalendarUtils.padNumber(date.day);

        // An offset of -1 moves the pager back one page and scrolls to the day, and +1 moves it
        // forward. Any other offset keeps the page.
        if (offset == -1) {
            slideDirection = CalendarUtils.SlideDirection.LEFT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
            CalendarUtils.scrollToDay(ly_scrollview, date.day);

        } else if (offset == 1) {
            slideDirection = CalendarUtils.SlideDirection.RIGHT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
        }


        // Nothing below runs for a date that CalendarUtils does not report as selectable.
        if (CalendarUtils.isSelectable(date)) {
            if (camera.get_open_cloud() == 0 || camera.get_open_cloud() == 1) {
                if (camera.getDateList() != null && camera.getDateList().contains(date.year + "" + monthOfYear + "" + dayOfMonth)) {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
                }
            } else if (camera.get_open_cloud() == 10101) {
                iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
            } else {
                iv_hasvideo.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
                // Chinese locales write the date as year-month-day, and others as month-day-year.
                if (CommonUtils.isChineseLocale()) {
                    tv_calendar_date_out.setText(date.year + "-" + monthOfYear + "-" + dayOfMonth);
                } else {
                    tv_calendar_date_out.setText(monthOfYear + "-" + dayOfMonth + "-" + date.year);
                }
            }
            // Only a date with recordings is kept, closes the calendar and makes the promotion
            // slide clickable again.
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

                // The right arrow is enabled only for dates before today, so the user cannot step
                // forward past today.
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
     * Pending requests for all three commands are cancelled first, so at most one cloud request
     * from here is in flight. All results go to cloudLoader.
     */
    private void loadCloudInfo() {
        RequestManager.getInstance().cancel(recodeDateCommand);
        RequestManager.getInstance().cancel(cloudServerInfoCommand);
        RequestManager.getInstance().cancel(cloudServerTokenCommand);

        // The steps run in order: first fetch server info if there is no store URL, then a token
        // if the sign or expiry is missing. Only after both are present are record dates
        // requested.
        if (TextUtils.isEmpty(Account.getInstance().getStoreUrl())) {
            CloudServerInfoRequest request = new CloudServerInfoRequest();
            RequestManager.getInstance().add(RequestManager.newTask(cloudLoader, request).build(), cloudServerInfoCommand);
        } else {
            if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())) {
                CloudServerTokenRequest request = new CloudServerTokenRequest();
                RequestManager.getInstance().add(RequestManager.newTask(cloudLoader, request).build(), cloudServerTokenCommand);
            } else {
                // Record dates are requested only when the date list exists and is empty. A null
                // list sends nothing.
                if (camera != null && camera.getDateList() != null && camera.getDateList().size() == 0) {
                    BpiRecordDateRequest request = new BpiRecordDateRequest(camera);
                    RequestManager.getInstance().add(RequestManager.newTask(cloudLoader, request).build(), recodeDateCommand);
                }
            }
        }
    }

    @Override
    public void showCloudExpiredTip(CloudServiceExpiredInfo info) {
        // Info without an IPC MAC is dropped before it is stored, so cloudServiceExpiredInfo keeps
        // the previous value.
        if (TextUtils.isEmpty(info.getIpcMac())) return;
        cloudServiceExpiredInfo = info;
        if (tv_cloud_service_expired_tip == null) {
            return;
        }

        // The left-days value is narrowed to int before any comparison against the EExpiredRule
        // values.
        int leftDays = (int) info.getLeftDays();
        // With more than the FOUR threshold of days left, the stored per-camera value is reset to
        // DEFAULT, so the tip can show again when expiry next comes near. The tip's visibility is
        // left as it is.
        if (EExpiredRule.FOUR.value() < leftDays) {
            new PreferenceHelper(this).putInt("service_expired_" + camera.getMacAddr(), EExpiredRule.DEFAULT.value());
            return;
        }

        // The stored value is keyed by the camera's MAC address. A value equal to the current
        // stage means that stage's tip is hidden.
        int notNotify = new PreferenceHelper(this).getInt("service_expired_" + camera.getMacAddr(), EExpiredRule.DEFAULT.value());
        String tips;
        // From just above ZERO up to FOUR days left. The stored value is compared with FOUR, not
        // with leftDays, so every day inside this range shares one stored state.
        if (EExpiredRule.FOUR.value() >= leftDays && EExpiredRule.ZERO.value() < leftDays) {
            expiredNotifyId = EExpiredRule.FOUR.value();
            if (notNotify != EExpiredRule.FOUR.value()) {
                tv_cloud_service_expired_tip.setVisibility(View.VISIBLE);
                if (CommonUtils.isChineseLanguage(LiveVideoActivity.this)) {
                    // The shown count is leftDays + 1, so a leftDays of 2 shows 3. In Chinese, the
                    // product name is replaced by an empty string.
                    tips = String.format(getResources().getString(R.string.cloud_service_expired_1), "", "" + (leftDays + 1));
                } else {
                    tips = String.format(getResources().getString(R.string.cloud_service_expired_1), info.getProductName(), "" + (leftDays + 1));
                }
                tv_cloud_service_expired_tip.setText(tips);
            } else {
                tv_cloud_service_expired_tip.setVisibility(View.GONE);
            }
        }
        // These two stages compare the stored value with leftDays itself, unlike the range above.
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


}
