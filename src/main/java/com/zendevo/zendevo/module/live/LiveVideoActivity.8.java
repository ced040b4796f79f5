package com.zendevo.zendevo.module.live;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.Global;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.request.ActiveFreePermissionEntity;
import com.zendevo.zendevo.request.CurrentCloudServiceRequest;
import com.zendevo.zendevo.request.MigratedUidRequest;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.dialog.CommonDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.DisplayUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.entity.EDefinitionItem;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.setting.bean.FirmwareInfo;
import java.util.Date;

public class LiveVideoActivity extends BaseFragmentActivity
        implements VideoSurfaceView.FrameListener, CalendarCardView.OnDateSelectListener,
        CloudCameraListener {

    public interface ActionCallback {
        public void onComplete();
    }

    public interface LoadCallback {
        public void onSuccess();

        public void onError(Exception e);

        public void onCancel();
    }

    private LiveVideoPresenter2 presenter;
    HeadsetReceiver headsetReceiver;

    private Camera camera;
    private CustomDateCalendar calendar;
    private CommonDialog commonDialog;
    private PtzOperFragment ptzFragment;
    private MoreFuncFragment moreFuncFragment;

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.iv_down)
    ImageView iv_down;

    @BindView(R.id.ll_live_video_menu_layout)
    LinearLayout ll_live_video_menu_layout;
    @BindView(R.id.ll_full_screen_func_menu)
    LinearLayout ll_full_screen_func_menu;
    @BindView(R.id.ib_full_screen_return)
    ImageButton ib_full_screen_return;

    /** Cloud Video Module */
    @BindView(R.id.ly_cloud_video)
    View ly_cloud_video;
    @BindView(R.id.iv_navigate_left)
    ImageView iv_navigate_left;
    @BindView(R.id.im_navigate_right)
    ImageView im_navigate_right;
    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;
    @BindView(R.id.iv_date_left_out)
    ImageView iv_date_left_out;
    @BindView(R.id.iv_date_right_out)
    ImageView iv_date_right_out;

    @BindView(R.id.ly_date_seven)
    LinearLayout ly_date_seven;
    @BindView(R.id.iv_hasvideo)
    ImageView iv_hasvideo;
    @BindView(R.id.tv_active_human_detect_tip)
    MarqueeTextView tv_active_human_detect_tip;
    @BindView(R.id.tv_device_debug_tip)
    TextView tv_device_debug_tip;
    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;
    @BindView(R.id.tv_free_cloud_video_tip)
    MarqueeTextView tv_free_cloud_video_tip;

    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;
    @BindView(R.id.tv_current_month)
    TextView tvCurrentMonth;
    @BindView(R.id.iv_calendar_pre)
    ImageView iv_PreMonth;
    @BindView(R.id.iv_calendar_next)
    ImageView iv_NextMonth;
    @BindView(R.id.iv_close_calendar)
    ImageView iv_close_calendar;
    @BindView(R.id.tv_free_cloud_service)
    TextView tv_free_cloud_service;
    @BindView(R.id.live_video_fragment)
    FrameLayout live_video_fragment;
    private CalendarCardView[] mShowViews; //日历

    private boolean hasInitialized = false;
    public boolean isPaused = false;
    private int retryTimes = 3;
    private int nightMode;

    private final int pageCount;

    public enum ShowState {
        NONE,
        NOT_SHOW,
        ALREADY_SHOW
    }

    /**
     * Order matters: missing product info falls back to NORMAL, and stream mode wins over the
     * model checks below.
     */
    public String[] getResolutionItems() {
        if (camera.getProductAllInfo() == null) {
            return EDefinitionItem.NORMAL.getResolutionItem(this);
        }
        if (camera.getProductAllInfo().bStreamMode) {
            return EDefinitionItem.LOWEST.getResolutionItem(this);
        }
        if (CommonUtils.isModel900x(this.camera)) {
            return EDefinitionItem.MSTAR_313E.getResolutionItem(this);
        }
        if (CommonUtils.isSensor21Model(this.camera)) {
            return EDefinitionItem.MSTAR_400W.getResolutionItem(this);
        }

        return EDefinitionItem.NORMAL.getResolutionItem(this);
    }

    /**
     * Decides whether the upgrade prompt for this firmware may show again, based on the cancel
     * record stored per MAC address. It returns 0 when there is no record for this firmware
     * version. It returns 1, 2 or 3, equal to the stored cancel count, once at least that many
     * days have passed since the last cancel. It returns -1 while the wait is still running. For
     * example, two cancels with the last one a day ago give -1, and two days later the same record
     * gives 2.
     */
    private int getUpgradeDialogState(FirmwareInfo firmwareInfo) {
        // 获取需要弹出的对话框状态
        PreferenceHelper pf = new PreferenceHelper(this);
        int cancelCount = 0;
        long lastTime = 0;
        String version = "";
        String cache = pf.getUpgradeCancelInfo(camera.getMacAddr());
        Logger.error("", "===========needShowUpgradeDia: " + cache);
        // An empty cache, or one that fails to parse, leaves version empty, so the result is 0.
        // Fields read before a parse failure keep their values.
        if (!TextUtils.isEmpty(cache)) {
            try {
                // Each field is read only when the j(...) guard returns false; otherwise its
                // default (0, 0, "") stays.
                org.a.c_2 jsonObject = new org.a.c_2(cache);
                if(!jsonObject.j("cancelCount")) {
                    cancelCount = jsonObject.d("cancelCount");
                }
                if(!jsonObject.j("lastTime")) {
                    lastTime = jsonObject.g("lastTime");
                }
                if(!jsonObject.j("version")) {
                    version = (jsonObject.h("version"));
                }
            } catch (org.a.b_2 e) {
                e.printStackTrace();
            }
        }
        Logger.error("", "===========needShowUpgradeDia cancelCount: " + cancelCount + " lastTime: " + lastTime + " version: " + version);
        // The version comparison is exact and case-sensitive. A record for any other firmware
        // version counts as no record.
        if (!TextUtils.isEmpty(version) && version.equals(firmwareInfo.version)) {
            Date date1 = new Date(lastTime);
            Date date2 = new Date(System.currentTimeMillis());
            int days = DateUtil.daysBetween(date1, date2);
            // A cancel count of 0, or one above 3, never matches a case, so a matching version
            // then always yields -1.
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
     * Only notch screens are adjusted. Others keep their layout parameters. Full screen disables
     * notch mode and uses fixed 15dp and 10dp margins. Otherwise the menu and return button are
     * pushed in by half the notch height and top, e.g. a norchHeight of 80 gives 40 passed to
     * dpToPx.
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
                Logger.debug("", "当前的分辨率 Global.norchHeight：" + Global.norchHeight);
                Logger.debug("", "当前的分辨率 Global.norchTop：" + Global.norchTop);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = (int) DisplayUtils.dpToPx(Global.norchHeight / 2, this);
                lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                ll_full_screen_func_menu.setLayoutParams(lp);
                FrameLayout.LayoutParams lp_rt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp_rt.leftMargin = (int) DisplayUtils.dpToPx(Global.norchTop / 2, this);
                lp_rt.topMargin = (int) DisplayUtils.dpToPx(20, this);
                ib_full_screen_return.setLayoutParams(lp_rt);
            }
        }
    }

    /**
     * Only the first entry of "data" is used. Its oldUid must match the current camera
     * (case-insensitive) or another known camera. A failed request is ignored.
     */
    private void requestMigratedUid(String oldUid) {
        MigratedUidRequest request = new MigratedUidRequest(oldUid);
        RequestManager.getInstance().addRequest(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                try {
                    // object is reused for the first array element below. The local camera shadows
                    // the field, hence the qualified LiveVideoActivity.this.camera.
                    org.a.c_2 object = (org.a.c_2) result;
                    Camera camera = null;
                    if(!object.j("data")) {
                        org.a.a_2 jsonArray = object.e("data");
                        if (jsonArray.a() > 0) {
                            String oldUid = null;
                            String newUid = null;
                            object = jsonArray.f(0);
                            if(!object.j("oldUid")) {
                                oldUid = object.h("oldUid");
                            }
                            if(!object.j("migratedUid")) {
                                newUid = object.h("migratedUid");
                            }
                            if (!TextUtils.isEmpty(oldUid) && !TextUtils.isEmpty(newUid)) {
                                if (oldUid.equalsIgnoreCase(LiveVideoActivity.this.camera.getIpcUid())) {
                                    camera = LiveVideoActivity.this.camera;
                                } else {
                                    camera = CommonUtils.findCameraByUid(oldUid);
                                }
                                if (camera != null) {
                                    // The migrated UID is set before the background release and
                                    // login, so the reconnect uses the new UID.
                                    camera.setMigratedUid(newUid);
                                    final Camera target = camera;
                                    Global.cachedThreadPool.submit(new Runnable() {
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
                } catch (org.a.b_2 e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errType, String err) {

            }
        }, request).build(), "getMigratedUid");
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. Only the two buttons close it.
     */
    private void showFreeCloudDialog(final CurrentCloudServcer currentCloudServcer) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.common_cloudserver_dialog);
        dialog.show();
        ImageView cancelImage = (ImageView) dialog.findViewById(R.id.cancel);
        TextView freeServiceText = (TextView) dialog.findViewById(R.id.get_for_free);
        // The dialog is marked as shown as soon as it appears, whatever the user picks. Because
        // checkFreeCloudService requires the switch to be 0, the offer is made at most once per
        // camera.
        Global.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                AppDatabaseDao.markFreeCloudShown(camera);
                camera.setFreeCloudSwitch(1);
            }
        });
        dialog.setCancelable(false);
        freeServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The refresh flag is set before activation starts, so it is raised even if
                // activation then fails.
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
    public void checkFreeCloudService() {
        // The first-click flag is written on a pool thread. The check further down in this same
        // call may therefore still read 0.
        if(camera.getFirstcCick() == 0) {
            Global.cachedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    AppDatabaseDao.markFirstClick(camera);
                    camera.setFirstcCick(1);
                }
            });
        }
        // Without device info the product name cannot be checked. This call only requests the info
        // and ends.
        if (camera.getDeviceInfo() == null) {
            presenter.loadDeviceInfo(camera);
            return;
        }
        // The offer needs all of the following: not yet shown, location shared, storage supported,
        // a product other than P2, P4 or P4 V2, and the camera opened before.
        if (camera.getFreeCloudSwitch() == 0 && Global.isLocationShared
                && camera.getSupportStore() == 1
                && !"P2".equals(camera.getDeviceInfo().productName)
                && !"P4".equals(camera.getDeviceInfo().productName)
                && !"P4 V2".equals(camera.getDeviceInfo().productName)
                && camera.getFirstcCick() != 0) {
            CurrentCloudServiceRequest request = new CurrentCloudServiceRequest(camera.getMacAddr());
            RequestManager.getInstance().addRequest(RequestManager.createRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object result) {
                    final CurrentCloudServcer item = (CurrentCloudServcer) result;
                    // Showing a dialog on a finishing activity would fail to attach its window, so
                    // that case and any status other than FREE_SERVICE are dropped.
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
        // A missing camera, MAC or activity code returns before the loading dialog is shown.
        if (null == camera) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr()) || TextUtils.isEmpty(activityCode)) {
            return;
        }
        showLoadingDialog();
        ActiveFreePermissionEntity request = new ActiveFreePermissionEntity(camera, activityCode);
        RequestManager.getInstance().addRequest(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                // Success refreshes both rich media and cloud services. Failure reports through
                // onCloudActivated(false) instead.
                presenter.refreshRichMedia(camera);
                presenter.refreshCloudServices(camera);
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errType, String err) {
                onCloudActivated(false);
            }
        }, request).build());
    }

    private void applyThemeColors() {
        // nightMode is stored only after the check passes, so the next call compares against the
        // mode applied here.
        if (!ActivityNavigator.needUpdateTheme(this, nightMode, false, false)) {
            return;
        }
        CommonUtils.applyNavigationBarStyle(this);
        nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The getColor and getDrawable indices below depend on this order. Inserting or moving an
        // attribute shifts every read after it.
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
        // Indices 7 and 8 are each read twice, so the two arrow views in each pair get separate
        // Drawable instances rather than one shared object.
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

        rootView.setBackgroundColor(navigateBarBg);
        navigate_title.setTextColor(titleColor);
        iv_down.setBackground(iv_downBg);
        iv_navigate_left.setImageDrawable(iv_navigate_leftBg);
        im_navigate_right.setImageDrawable(im_navigate_rightBg);
        ll_live_video_menu_layout.setBackgroundColor(navigateBarBg);
        ly_cloud_video.setBackgroundColor(navigateBarBg);
        tv_calendar_date_out.setTextColor(tv_calendar_date_outColor);
        iv_date_left_out.setBackground(iv_date_left_outBg);
        iv_date_right_out.setBackground(iv_date_right_outBg);

        String month = CalendarUtils.formatNumber(calendar.month);
        String day = CalendarUtils.formatNumber(calendar.day);
        // Cloud states 0 and 1 choose the has-video or no-video icon by whether the selected
        // date's year+month+day key is in the date list. 10101 chooses the buy icon, and anything
        // else or a null camera chooses no-video. Theme style 0 picks the lm_ drawables, and any
        // other value picks dm_.
        if (null != camera && (camera.get_open_cloud() == 0 || camera.get_open_cloud() == 1)) {
            if (null != camera.getDateList()
                    && camera.getDateList().contains(calendar.year + month + day)) {
                int theme = Global.appSetting.themeStyle;
                iv_hasvideo.setBackground(getResources().getDrawable(theme == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
            } else {
                int theme = Global.appSetting.themeStyle;
                iv_hasvideo.setBackground(getResources().getDrawable(theme == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
            }
        } else if (null != camera && camera.get_open_cloud() == 10101) {
            int theme = Global.appSetting.themeStyle;
            iv_hasvideo.setBackground(getResources().getDrawable(theme == 0 ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
        } else {
            int theme = Global.appSetting.themeStyle;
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

        // Only TextView children of the weekday row are recoloured. Other child types are skipped.
        for( int i=0; i< ly_date_seven.getChildCount(); i++){
            if(ly_date_seven.getChildAt(i) instanceof TextView){
                TextView textView = (TextView)ly_date_seven.getChildAt(i);
                textView.setTextColor(tv_calendar_date_outColor);
            }
        }

        // Assumes mShowViews holds at least three entries. Null entries are skipped, and the rest
        // are redrawn to pick up the new colours.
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
        // Recycle must stay after the last themeArray read. Reading after recycle is not allowed.
        themeArray.recycle();
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onMessageReceived(String message) {

    }

    /**
     * The receiver is static and takes AudioManager from the application, so it keeps no reference
     * to the activity.
     */
    public static class HeadsetReceiver extends BroadcastReceiver {
        private AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(AUDIO_SERVICE);
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothAdapter adapter;
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                adapter = BluetoothAdapter.getDefaultAdapter();
                Logger.debug("","ACTION_CONNECTION_STATE_CHANGED------------>>>>>>>>>"+adapter.getProfileConnectionState(BluetoothProfile.HEADSET));
                // When the headset disconnects, SCO is stopped and output returns to the speaker.
                // When it connects, SCO is started and the speaker is turned off. Other states
                // (connecting, disconnecting) change nothing.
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
                // In the plug broadcast, state 0 means unplugged and 1 means plugged. A missing
                // extra counts as unplugged.
                int intExtra = intent.getIntExtra("state", 0);
                Logger.debug("", "ACTION_HEADSET_PLUG------------>>>>>>>>>" + intExtra);
                // Unplugging a wired headset switches to the speaker only if no Bluetooth headset
                // is connected, so it does not pull audio off Bluetooth.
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
                // A missing extra yields -1, which matches neither branch. Both SCO state branches
                // only log.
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
}
