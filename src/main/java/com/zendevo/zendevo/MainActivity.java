/*
 * Runs the app's home screen after login. It sends logged-out users back to login, picks a push
 * channel by account zone and loads cached device lists on a worker thread. It also fires server
 * requests whose responses fill the drawer views, global feature flags and per-camera
 * capabilities. onCreate drives setup through initViews, which chains the one-time theme and
 * unlock prompts, the update check that falls back to banners, and the config fetches. onStop and
 * MainHandler share the static pendingUnlock flag: a delayed message sets it and onResume consumes
 * it to open an unlock screen. The exit and logout dialogs release playback, discovery and tagged
 * requests.
 */
package com.zendevo.zendevo;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.event.EventRegistry;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ConfirmDialog;
import com.zendevo.zendevo.common.userwidget.DisplayStorageUtil;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.AppVersionInfo;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.RegisterCountry;
import com.zendevo.zendevo.module.about.AboutActivity;
import com.zendevo.zendevo.module.about.AppThemeActivity;
import com.zendevo.zendevo.module.add.NewAddDeviceChoiceActivity;
import com.zendevo.zendevo.module.family.MyFamilyActivity;
import com.zendevo.zendevo.module.live.MultiDeviceLiveVideoActivity;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.login.SettingSlideMenuView;
import com.zendevo.zendevo.module.main.ModifyAccountInfoActivity;
import com.zendevo.zendevo.module.main.controller.MainBannerController;
import com.zendevo.zendevo.module.message.AlarmMessageActivity2;
import com.zendevo.zendevo.module.message.SystemMessageActivity;
import com.zendevo.zendevo.module.pay.CloudServiceDetailActivity;
import com.zendevo.zendevo.module.pay.MyCouponActivity;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.module.roll.RollActivity;
import com.zendevo.zendevo.module.security.FingerprintUnlockActivity;
import com.zendevo.zendevo.module.security.GestureLockSetActivity;
import com.zendevo.zendevo.module.security.GestureUnlockActivity;
import com.zendevo.zendevo.module.setting.MyPlanActivity;
import com.zendevo.zendevo.module.support.CreateTicketChooseProblemActivity;
import com.zendevo.zendevo.module.support.SupportActivity;
import com.zendevo.zendevo.request.GetAccountInfoEntity;
import com.zendevo.zendevo.request.GetAppUpdateInfoEntity;
import com.zendevo.zendevo.request.BindRelationRequest;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.DeviceSupportAlexaRequest;
import com.zendevo.zendevo.request.FunctionSwitchStatusRequest;
import com.zendevo.zendevo.request.PraiseRequest;
import com.zendevo.zendevo.request.GetReportInfoEntity;
import com.zendevo.zendevo.request.GetUserReadStatusEntity;
import com.zendevo.zendevo.request.ReportInfoRequest;
import com.zendevo.zendevo.request.UpdatePraiseRequest;
import com.zendevo.zendevo.service.UserBehaviorReportService;
import com.zendevo.zendevo.sync.CameraSdkRegistry;
import com.zendevo.zendevo.player.holder.ActivePlayerHolder;
import com.zendevo.zendevo.sync.station.CameraStreamManager;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zendevo.zendevo.util.AppInfoHelper;
import com.zendevo.zendevo.util.CommonUtils;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it outlives any single activity instance. MainHandler sets it after the app has
     * spent two minutes in the background, onResume consumes it once to open an unlock screen, and
     * onDestroy clears it.
     */
    private static boolean pendingUnlock = false;
    @BindView(R.id.img_slide_left_reddot)
    ImageView                       img_slide_left_reddot;
    @BindView(R.id.im_navigate_rightadd)
    ImageView                       im_navigate_rightadd;
    @BindView(R.id.drawer_layout)
    DrawerLayout                    drawer;
    @BindView(R.id.slide_menu)
    SettingSlideMenuView            slide_menu;
    @BindView(R.id.tv_nickname)
    TextView                        tv_nickname;
    @BindView(R.id.tv_account_name)
    TextView                        tv_account_name;
    @BindView(R.id.ly_faq)
    LinearLayout                    ly_faq;
    @BindView(R.id.ly_my_coupon)
    LinearLayout                    ly_my_coupon;
    @BindView(R.id.ly_support)
    View                            ly_support;
    @BindView(R.id.ly_message)
    View                            ly_message;
    @BindView(R.id.ly_cloud_service)
    View                            ly_cloud_service;
    @BindView(R.id.toolbar)
    Toolbar                         toolbar;
    @BindView(R.id.tv_account_region)
    TextView                        tv_account_region;
    /**
     * Shared by both push paths: initJPush and initGooglePush each create it on first use and add
     * a 30-second repeating task. Cancelling it stops every task on it, and a cancelled Timer
     * throws IllegalStateException if anything is scheduled on it again.
     */
    Timer                           pushTimer;
    private final String            tag                  = "MainActivity";
    private String                  jPushId;
    /**
     * Starts true. onStop sets it false only when CommonUtils.isAppForeground reports false, so
     * onResume runs its return-from-background steps once per such trip.
     */
    private boolean isInForeground = true;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the activity weakly, so a delayed lock message that is still queued does not keep a
     * finished activity alive.
     */
    private MainHandler                     mainHandler          = new MainHandler(this);
    /**
     * These tags let showLogoutDialog cancel the matching requests through RequestManager.cancel.
     * Requests enqueued without a tag cannot be cancelled that way.
     */
    private final String                    cloudServerInfoTag   = "GetCloudServerInfoEntityTag";
    private final String                    accountInfoTag       = "GetAccountInfoEntityTag";
    private final String                    appVersionTag        = "getAppVersionEntityTag";
    private final String                    userReadStatusTag    = "getUserReadStatusEntityTag";
    private final String                    checkSupportCrvTag   = "checkSupportCrvEntityTag";
    private final String                    bindRelationTag      = "GetBindRelationEntity";
    /**
     * Created lazily and reused by showFingerprintNotRegistered, so repeated calls refill the same
     * dialog instead of stacking new ones.
     */
    private Dialog                          fingerprintDialog;
    /**
     * Kept so that onResume can show the same update dialog again after the user comes back from
     * the app market. isUpdatePending is set by the update button and cleared by cancel.
     */
    private ConfirmDialog                   updateDialog;
    private boolean                         isUpdatePending      = false;
    private MainBannerController            bannerController;
    /**
     * Consumes BACK events with repeat count 0 and returns false for every other key, so a dialog
     * using this listener cannot be closed with BACK while other keys are handled normally.
     */
    private DialogInterface.OnKeyListener   backKeyListener      = (dialog, keyCode, event) -> {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLaunchGate.getInstance().launchLoadIfNeeded(this);
        // The theme has to be applied before super.onCreate and setContentView for the window to
        // use it. themeStyle 0 selects the light theme and any other value the dark one.
        setTheme(AppGlobals.appSetting.themeStyle == 0 ? R.style.zendevo_app_theme_light : R.style.zendevo_app_theme_dark);
        super.onCreate(savedInstanceState);

        // A session that is not logged in goes straight to LoginActivity and returns before
        // setContentView and ButterKnife.bind run, so the views stay unbound on this path.
        if(!Account.getInstance().getIsLogin()) {
            ActivityNavigator.startActivity(this, LoginActivity.class, true);
            return ;
        }

        // A pending relogin request is consumed here. The flag is cleared first so it cannot
        // trigger again, then both the stored and the in-memory login states are dropped before
        // redirecting.
        if(new PreferenceHelper(this).isReloginRequired()) {
            new PreferenceHelper(this).setReloginRequired(false);
            new PreferenceHelper(this).setLoggedIn(false);
            Account.getInstance().setIsLogin(false);
            ActivityNavigator.startActivity(this, LoginActivity.class, true);
            return ;
        }

        // Added to the shared stoppedActivities list; onDestroy removes it again.
        AppGlobals.stoppedActivities.add(this);
        ActivityNavigator.applyWindowStyle(this, true, true);

        setContentView(R.layout.activity_main);
        // Has to run after setContentView and before initViews, which reads the bound drawer,
        // toolbar and text fields.
        ButterKnife.bind(this);
        // Published under MAIN_ACTIVITY so other components can reach this instance through
        // the application object.
        ZendevoApplication.getInstance().putExtra(AppConstants.MAIN_ACTIVITY, this);


        // Created before initViews because fetchUserReadStatus, which is reached from there, hands
        // banners to this controller.
        bannerController = new MainBannerController(this);
        initViews();

        // Accounts in the CN zone use JPush. Every other zone, including a null zone, takes the
        // Google push path, which stops JPush first.
        if(Account.getInstance().getZone() != null && EFosCloudZone.CN == Account.getInstance().getZone()) {
            //获取JPush服务器的推送接受ID
            initJPush();
        } else {
            initGooglePush();
        }

        // Loads cached device lists from the local database off the main thread. Each list is
        // loaded only when its in-memory copy is empty, so lists already filled stay as they are.
        // The login check is repeated because the task may run after a logout.
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {

                Account acc = Account.getInstance();

                if(!acc.getIsLogin()) {
                    return;
                }

                if(AppGlobals.cameras.size() == 0) {
                    AppGlobals.cameras = AppDatabaseDao.queryCameras(acc.getUserName());
                }

                if(AppGlobals.baseStations.size() == 0) {
                    // Loading base stations also saves their MACs for the user and calls
                    // reloadBpiInfos, keeping both in step with the new list.
                    AppGlobals.baseStations = AppDatabaseDao.queryBaseStations(acc.getUserName());
                    CommonUtils.saveStationMacs(AppGlobals.baseStations, Account.getInstance().getUserName());
                    CommonUtils.reloadBpiInfos();
                }

                if(AppGlobals.nvrs.size() == 0) {
                    AppGlobals.nvrs = AppDatabaseDao.queryNvrs(acc.getUserName());
                }

            }
        });

        // Set here and cleared in onDestroy, so it reads true while a home screen instance exists.
        AppGlobals.isRegistering=true;

        // On API 26 and above a notification needs an existing channel, so the channel is created
        // during startup.
        createAlarmNotificationChannel();

        // A tapped alarm notification (action GOTO_MESSAGE_ACTIVITY) goes on to the alarm list of
        // the device that raised it (AppGlobals.appController) once the app has launched; a start
        // before that comes back here through LoadActivity.
        if (AppConstants.GOTO_MESSAGE && AppLaunchGate.getInstance().getState() == 1) {
            // The flag is cleared before navigating, so a later onCreate does not open the alarm
            // list a second time.
            AppConstants.GOTO_MESSAGE = false;
            ActivityNavigator.startActivity(this, AlarmMessageActivity2.class, false);
        }

        Logger.debug(tag, "MainActivity-------------->>>>>>>>>onCreate");
    }


    /**
     * Resumes JPush if it was stopped (initGooglePush stops it), initialises it and sets the
     * notification style. When a registration ID is already available, it polls the push-server
     * login every 30 s starting at once. With an empty ID no timer is scheduled and nothing
     * retries.
     */
    private void initJPush() {
        Logger.debug(tag, "登录极光推送接受消息");
        if (JPushInterface.isPushStopped(ZendevoApplication.getInstance())) {
            JPushInterface.resumePush(ZendevoApplication.getInstance());
        }
        JPushInterface.setDebugMode(false);
        JPushInterface.init(ZendevoApplication.getInstance());
        configureJPushNotification();

        jPushId = JPushInterface.getRegistrationID(ZendevoApplication.getInstance());
        Logger.debug(tag, "mJPushId==============" + jPushId);
        if (!TextUtils.isEmpty(jPushId)) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    /**
                     *如果已经登录成功了
                     */
                    if (ZendevoApplication.testMode) {
                        Logger.debug(tag, "已经登录极光推送前置服务器成功");
                        // Cancelling the Timer stops this task and any other task on pushTimer for
                        // the rest of this activity's life.
                        pushTimer.cancel();
                    } else {
                        CommonUtils.loginJPushServer(jPushId, Account.getInstance().getUserTag());
                    }
                }
            };

            // Reuses the existing timer, so both push paths would add their tasks to one thread.
            if (pushTimer == null) {
                pushTimer = new Timer();
            }
            pushTimer.schedule(task, 0, 30 * 1000);
        }
    }

    private void configureJPushNotification(){
        // The status-bar icon depends on the API level (21 and above gets my_plan_cloud_logo).
        // Each notification is removed when tapped and plays the default sound.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder.statusBarDrawable = R.drawable.my_plan_cloud_logo;
        } else{
            builder.statusBarDrawable = R.drawable.ic_launcher;
        }
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    private void initGooglePush() {
        // Stops JPush, then chooses between FCM and the PushService depending on whether Google
        // Play services report SUCCESS. The saved token is loaded only on the SUCCESS branch;
        // otherwise AppConstants.pushToken keeps whatever value it already holds.
        JPushInterface.stopPush(ZendevoApplication.getInstance());
        int isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        /**
         *成功：isGooglePlayServicesAvailable = 0
         *需要更新服务 isGooglePlayServicesAvailable = 2；
         *被禁用了isGooglePlayServicesAvailable = 3；
         *意外的错误情况，或无效的isGooglePlayServicesAvailable = 9；
         */
        Log.d(tag, "isGooglePlayServicesAvailable=" + isGooglePlayServicesAvailable +",SUCCESS=0,SERVICE_VERSION_UPDATE_REQUIRED=2,SERVICE_DISABLED=3,SERVICE_INVALID=9");
        if (isGooglePlayServicesAvailable == ConnectionResult.SUCCESS){
            /**
             *这里读一下旧的PUSHTOKEN
             */
            AppConstants.pushToken = new PreferenceHelper(ZendevoApplication.getInstance()).getPushToken();

            // The token arrives later, in this callback, so the timer set up below starts before
            // any new token is stored.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if(!task.isSuccessful()){
                        Log.d(tag,"----------------------------------------------------------");
                        Log.d(tag,"get token(fcm) failed. exception:" + task.getException());
                        // With no saved token the app sets isTrialMode and falls back to
                        // PushService. With a saved token nothing changes and that token stays in
                        // use.
                        if(TextUtils.isEmpty(AppConstants.pushToken)) {
                            AppGlobals.isTrialMode = true;
                            // From API 26 a background app cannot call startService without an
                            // IllegalStateException, so on those versions the service is started
                            // only while the app is in the foreground.
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || CommonUtils.isAppForeground(MainActivity.this)) {
                                Intent intent = new Intent(ZendevoApplication.getInstance(), PushService.class);
                                ZendevoApplication.getInstance().startService(intent);
                            }
                        }
                        return ;
                    }
                    if(task.getResult() == null){
                        Log.d(tag, "get token(fcm) failed. task result is null.");
                        if(TextUtils.isEmpty(AppConstants.pushToken)) {
                            AppGlobals.isTrialMode = true;
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || CommonUtils.isAppForeground(MainActivity.this)) {
                                Intent intent = new Intent(ZendevoApplication.getInstance(), PushService.class);
                                ZendevoApplication.getInstance().startService(intent);
                            }
                        }
                        return ;
                    }
                    // Always true at this point, because both failure cases returned above.
                    if(task.isSuccessful() && task.getResult() != null) {
                        InstanceIdResult result = task.getResult();
                        String token = result.getToken();
                        Log.d(tag, "loadPushService. PUSHTOKEN----->" + AppConstants.pushToken);

                        /**
                         *这个token是FCM分配设备的唯一标示
                         */
                        if(!token.equals(AppConstants.pushToken)) {
                            /**
                             *更新AppConstants和SP里面存的ID
                             */
                            new PreferenceHelper(ZendevoApplication.getInstance()).savePushToken(token);
                            // The token is persisted and cached only when it differs from the
                            // saved one, so an unchanged token causes no write.
                            AppConstants.pushToken = token;
                        }
                        Log.d(tag,"--------------------connect FreshChat And FCM--------------------------------------");
                        // Freshchat receives the token on every successful callback, whether the
                        // token changed or not.
                        Freshchat.getInstance(getApplicationContext()).setPushRegistrationToken(token);
                        Log.d(tag,"token(fcm):" + token);
                    }
                }
            });
        } else {
            /**
             *走直连模式的推送
             */
            Logger.debug(tag,"开启推送直连服务");
            // Without usable Play services the PushService is started with no foreground or
            // version check.
            Intent intent = new Intent(ZendevoApplication.getInstance(), PushService.class);
            ZendevoApplication.getInstance().startService(intent);
        }
        /**
         *在有PUSHTOKEN的前提下是直连模式还是google，都要执行定时器去调后台注册
         */
        if(!TextUtils.isEmpty(AppConstants.pushToken) || isGooglePlayServicesAvailable == ConnectionResult.SUCCESS) {
            // Reached with a known token or with Play services available. For example, a status of
            // 2 with no token in AppConstants schedules nothing at all.
            Logger.debug(tag, "登录谷歌服务接受消息,PUSHTOKEN=" + AppConstants.pushToken);
            // Scheduled when a token is known at this moment or FCM may still deliver one; a tick
            // without a token sends nothing. Runs at once, then every 30 s, until debugEnabled
            // cancels the shared timer.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    /**
                     *如果已经登录成功了
                     */
                    if (ZendevoApplication.debugEnabled) {
                        Logger.debug(tag, "已经登录谷歌FCM服务器");
                        // Cancels the shared timer, which also ends this repeating task.
                        pushTimer.cancel();
                    } else if (!TextUtils.isEmpty(AppConstants.pushToken)) {
                        CommonUtils.loginFcmServer(AppConstants.pushToken, Account.getInstance().getUserTag());
                    }
                }
            };

            // Reuses the existing timer, as in initJPush.
            if (pushTimer == null) {
                pushTimer = new Timer();
            }
            pushTimer.schedule(task, 0, 30 * 1000);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen. It may show the pending update dialog again,
        // reactivates banners, refreshes the nickname, may show the payment tip and restarts
        // discovery when GetDiscoveryState returns 1. The lock-screen and stream steps run only
        // after a trip to the background.
        super.onResume();

        // An update dialog the user left for the app market comes back here. A forced update,
        // which has no cancel button, therefore keeps covering the screen.
        if (isUpdatePending && updateDialog != null) {
            updateDialog.show();
        }
        if(bannerController != null) {
            bannerController.setActive(true);
        }

        // Falls back to the app name when there is no nickname.
        if (Account.getInstance() != null && !TextUtils.isEmpty(Account.getInstance().getNickName())) {
            tv_nickname.setText(Account.getInstance().getNickName());
        } else {
            tv_nickname.setText(getString(R.string.app_name));
        }

        showPaymentTip();

        /**
         * 查询当前设备搜索状态
         */
        int getDiscoveryState = EllaRaJNI.GetDiscoveryState();
        Logger.info(tag, "EllaRaJNI.GetDiscoveryState=" +getDiscoveryState);
        if(1==getDiscoveryState){
            EllaRaJNI.RestartDiscovery();
        }

        // Entered only on the first onResume after onStop found the app in the background.
        if(!isInForeground) {

            isInForeground = true;
            CommonUtils.cancelBackgroundTimer(this);

            // Example: if the user returns within two minutes, the lock message is still queued,
            // pendingUnlock is false and the message is removed below. If the user returns later,
            // MainHandler has already set pendingUnlock and an unlock screen opens.
            if(pendingUnlock) {
                pendingUnlock = false;

                // Nothing opens unless unlock is enabled for the account. isSecurityModeOn chooses
                // the fingerprint screen when true and the gesture screen when false.
                if(Account.getInstance() != null && Account.getInstance().isEnableUnlock()) {
                    if(CommonUtils.isSecurityModeOn()) {
                        ActivityNavigator.startActivity(this, FingerprintUnlockActivity.class, false);
                    } else {
                        ActivityNavigator.startActivity(this, GestureUnlockActivity.class, false);
                    }
                }
            } else {
                // Removes the undelivered lock message so it cannot set pendingUnlock while the
                // app is back in front.
                mainHandler.removeMessages(120000);
            }

            // Streams are resumed under the same base-station condition that onStop uses to pause
            // them.
            if(AppGlobals.baseStations.size() > 0) {
                CameraStreamManager.getInstance().resumeAll();
            }
        }
    }

        private void checkGestureSetup(){
        // Opens gesture setup when unlock is enabled, security mode is off, the user name is
        // non-empty and no gesture password is stored under that name. With security mode on, this
        // method does nothing.
        if((Account.getInstance() != null) && (Account.getInstance().isEnableUnlock()) && (!CommonUtils.isSecurityModeOn())){
            String userName = Account.getInstance().getUserName();
            if((!TextUtils.isEmpty(userName)) && TextUtils.isEmpty(new PreferenceHelper(this).getGesturePassword(userName))){
                ActivityNavigator.startActivity(this, GestureLockSetActivity.class, false);
            }
        }
    }

    /**
     * Runs once from onCreate after binding. Besides wiring the drawer, it starts the one-time
     * prompts and fires the startup requests, whose listeners update the drawer views later when
     * responses arrive.
     */
    private void initViews() {

        // The two values from DisplayStorageUtil go into baseStationCount and cameraCount. The
        // default display's pixel width and height go into activityCount and nvrCount.
        int[] screenWidthAndHeight = DisplayStorageUtil.getScreenSize(this);
        AppGlobals.baseStationCount = screenWidthAndHeight[0];
        AppGlobals.cameraCount = screenWidthAndHeight[1];

        WindowManager manager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        AppGlobals.activityCount = displayMetrics.widthPixels;
        AppGlobals.nvrCount = displayMetrics.heightPixels;
        Logger.debug(tag, "当前的分辨率 screenWidth：" + AppGlobals.baseStationCount + " screenHeight:" + AppGlobals.cameraCount+"  "+AppGlobals.activityCount+"  "+AppGlobals.nvrCount);

        // Zero is passed for both content-description resources and the indicator is disabled, so
        // the toolbar shows no drawer icon. The drawer is opened through view_leftclick_large
        // instead.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawer.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Widens the swipe-to-open area to 30% of the screen width; see setDrawerEdgeSize.
        setDrawerEdgeSize(drawer, 0.3f);
        // The account name appears only when both the user name and the auto-encrypt key are
        // non-empty.
        if (!TextUtils.isEmpty(Account.getInstance().getUserName()) && !TextUtils.isEmpty(Account.getInstance().getAutoEncryptKey())) {
            tv_account_name.setText(Account.getInstance().getUserName());

        }
        /**
         * 未提示过时弹出主题切换提示
         */
        PreferenceHelper pre = new PreferenceHelper(this);
        // The shown flag is written right after show rather than on a button press, so the theme
        // prompt appears at most once, however it is closed.
        if (!pre.isThemeDialogShown()) {
            CustomDialog dialog = new CustomDialog.CustomDialogBuilder(this)
                    .setLayout(R.layout.dialog_app_theme_switch)
                    .setSize((int) (300 * getResources().getDisplayMetrics().density), -2)
                    .build();

            dialog.setOnClickListener(R.id.tv_switch_cancel, v -> {
                onThemeCancelClick(dialog, v);
            });
            dialog.setOnClickListener(R.id.tv_theme_switch, vc -> {
                onThemeSwitchClick(dialog, vc);
            });

            dialog.show();
            pre.setThemeDialogShown();
        }

        // Until unlock setup is done, the path depends on the prompt flag. If the prompt was
        // already answered, this run checks the app version and gesture setup. If not, it shows
        // the fingerprint or gesture prompt and makes no version check.
        if (!new PreferenceHelper(this).isUnlockSetupDone()){
            if (new PreferenceHelper(this).isUnlockPromptShown()) {
                checkAppVersion();
                checkGestureSetup();
            } else {
                if (CommonUtils.isSecurityModeOn()) {
                    showFingerprintEnableDialog();
                } else {
                    showGestureEnableDialog();
                }
            }
        }else {
            if (!TextUtils.isEmpty(Account.getInstance().getUserName())) {
                tv_account_name.setText(Account.getInstance().getUserName());
            }
            /**
             * 检测应用更新
             */
            checkAppVersion();
        }


        // showLogoutDialog can cancel this request and the other tagged ones. The praise, switch,
        // Alexa-support and report requests are untagged.
        CloudServerInfoRequest cloudServerInfoEntity = new CloudServerInfoRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, cloudServerInfoEntity).build(), cloudServerInfoTag);

        View ly_order = findViewById(R.id.ly_order);
        // The order entry is hidden for CN-zone accounts.
        if (CommonUtils.isCnZone()) {
            ly_order.setVisibility(View.GONE);
        }
        /**
         * 美国版隐藏商城
         */
        View ly_mall = findViewById(R.id.ly_mall);
        View iv_my_family = findViewById(R.id.ly_my_family);
        BindRelationRequest bindRelationEntity = new BindRelationRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, bindRelationEntity).build(), bindRelationTag);

        GetAccountInfoEntity getAccountInfoEntity = new GetAccountInfoEntity();
        // The listener ignores obj and reads the refreshed values from Account.getInstance(), then
        // updates the nickname, account name, mall visibility and region.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object obj) {
                if (Account.getInstance() != null && !TextUtils.isEmpty(Account.getInstance().getNickName())) {
                    tv_nickname.setText(Account.getInstance().getNickName());
                } else {
                    tv_nickname.setText(getString(R.string.app_name));
                }
                if (!TextUtils.isEmpty(Account.getInstance().getUserName()) && !TextUtils.isEmpty(Account.getInstance().getAutoEncryptKey())) {
                    tv_account_name.setText(Account.getInstance().getUserName());

                }
                /**
                 * 美国版隐藏商城
                 */
                if(Account.getInstance()!=null&&"US".equals(Account.getInstance().getIpCountry())){
                    if(ly_mall!=null){
                        ly_mall.setVisibility(View.GONE);
                    }
                }
                // The region shows the localized country name when the map has the account's
                // country code, and the raw code when buildRegisterCountries returns null. It is
                // left unchanged when the map lacks the code.
                if(Account.getInstance()!=null){
                    HashMap<String, RegisterCountry> countriesList = CommonUtils.buildRegisterCountries(MainActivity.this);
                    if(countriesList!=null){
                        RegisterCountry registerCountry = countriesList.get(Account.getInstance().getCountryCode());
                        if(registerCountry!=null){
                            tv_account_region.setText(registerCountry.getCountryName());
                        }
                    }else{
                        tv_account_region.setText(Account.getInstance().getCountryCode());
                    }
                }


            }

            @Override
            public void onResponseFailed(ApiRequest apiRequest, int i, String str) {

            }
        }, getAccountInfoEntity).build(), accountInfoTag);

        // COM-zone accounts get the family entry made visible. The FAQ and coupon entries are
        // hidden in both branches.
        if(Account.getInstance().getZone() != null && EFosCloudZone.COM == Account.getInstance().getZone()) {
            if(iv_my_family != null){
                iv_my_family.setVisibility(View.VISIBLE);
            }

            if(ly_faq != null) {
                ly_faq.setVisibility(View.GONE);
            }

            if(ly_my_coupon != null) {
                ly_my_coupon.setVisibility(View.GONE);
            }
        } else {
            if(ly_faq != null) {
                ly_faq.setVisibility(View.GONE);
            }

            if(ly_my_coupon != null) {
                ly_my_coupon.setVisibility(View.GONE);
            }
        }

        // A true result shows the praise dialog only when the prompt is already due; otherwise it
        // just marks it due. Example: the first true result sets the flag, and a true result on a
        // later start shows the dialog.
        PraiseRequest praiseRequest = new PraiseRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest arg0, Object arg1) {

                if(arg1 != null && (boolean)arg1) {

                    if(new PreferenceHelper(MainActivity.this).isPraisePromptDue()) {
                        showFavorableGuidance();
                    } else {
                        new PreferenceHelper(MainActivity.this).setPraisePromptDue(true);
                    }
                }
            }
            @Override
            public void onResponseFailed(ApiRequest arg0, int arg1, String arg2) {
            }
        }, praiseRequest).build());

        fetchSwitchConfig();

        /**
         * 支持Alexa CRV的camera列表
         */
        if(!TextUtils.isEmpty("3000")) {
            fetchCameraAlexaSupport();
        }

        // Compares the time zone stored on the server with the device's and reports it when they
        // differ; see syncTimeZone.
        syncTimeZone();
        // The report service started here is stopped in onDestroy.
        Intent intent = new Intent(this, UserBehaviorReportService.class);
        startService(intent);

        // Reset because showExitDialog and showLogoutDialog set it to true.
        AppConstants.isAppExiting = false;

        /**
         * 隐藏Support
         */
        ly_support.setVisibility(View.GONE);
        // Support is hidden, and the message and cloud-service entries are made visible, whatever
        // the layout declares.
        ly_message.setVisibility(View.VISIBLE);
        ly_cloud_service.setVisibility(View.VISIBLE);

    }

    private static void onThemeCancelClick(CustomDialog dialog, View view) {
        // Only dismisses the theme prompt; nothing else changes.
        dialog.dismiss();
    }

    private void onThemeSwitchClick(CustomDialog dialog, View view) {
        // Dismisses the prompt before opening the theme screen.
        dialog.dismiss();
        ActivityNavigator.startActivity(this, AppThemeActivity.class, false, true);
    }

    /**
     * 探测设备是否支持Alexa CRV
     */
    private void fetchCameraAlexaSupport() {
        // Builds a comma-separated MAC list with a trailing comma, skipping null cameras and empty
        // MACs. For cameras with MACs A and B the request gets "A,B,". If no MAC is found, nothing
        // is sent.
        StringBuilder macBuilder = new StringBuilder();

        for(int i = 0;i < AppGlobals.cameras.size();i++) {

            Camera camera = AppGlobals.cameras.get(i);
            if(camera != null && !TextUtils.isEmpty(camera.getMacAddr())) {

                macBuilder.append(camera.getMacAddr());
                macBuilder.append(",");
            }
        }

        if(macBuilder.length() == 0) {
            return ;
        }

        DeviceSupportAlexaRequest request = new DeviceSupportAlexaRequest(macBuilder.toString());
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(ApiRequest arg0, Object arg1) {

                if(arg1 == null) {
                    return ;
                }

                JSONObject obj = (JSONObject) arg1;

                try {

                    if(!obj.isNull("data")) {

                        JSONArray arr = obj.getJSONArray("data");
                        // Each entry may carry support, mac and enable. A missing or null support
                        // or enable reads as 0, and an entry without a MAC is skipped.
                        for(int i = 0;i < arr.length();i++) {
                            JSONObject dataObj = (JSONObject) arr.get(i);

                            int info = 0;
                            if(!dataObj.isNull("support")) {
                                info = dataObj.getInt("support");
                            }

                            String mac = null;
                            if(!dataObj.isNull("mac")) {
                                mac = dataObj.getString("mac");
                            }

                            int enableCRV = 0;
                            if(!dataObj.isNull("enable")) {
                                enableCRV = dataObj.getInt("enable");
                            }

                            if(!TextUtils.isEmpty(mac)) {
                                // The device found by MAC is cast to Camera and gets both values.
                                // When findDeviceByMac returns null, nothing changes.
                                Camera camera = (Camera) CommonUtils.findDeviceByMac(mac);
                                if(camera != null) {
                                    camera.setSupportAlexCloud(info);
                                    camera.setOemAlexEnable(enableCRV);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON ends the loop at that entry; entries already applied keep
                    // their new values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(ApiRequest arg0, int arg1, String arg2) {
            }
        }, request).build());
    }

    /**
     * 获取功能开关配置
     */
    private void fetchSwitchConfig() {

        // Copies server feature switches into AppGlobals and preferences. A key that is absent or
        // null leaves the current value unchanged, while a present key sets its flag true only for
        // the value 1.
        FunctionSwitchStatusRequest request = new FunctionSwitchStatusRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest arg0, Object arg1) {
                if(arg1 == null) {
                    return ;
                }

                JSONObject obj = (JSONObject) arg1;

                try {

                    /**
                     * 双通道开关
                     */
                    if(!obj.isNull("doubleSwitch")) {
                        int supportDoubleInt = obj.getInt("doubleSwitch");
                        // Any doubleSwitch value other than 2 turns the double channel off. A
                        // value of 2 leaves the current setting untouched rather than turning it
                        // on.
                        if(supportDoubleInt != 2) {
                            CommonUtils.setDoubleChannelEnabled(false);
                        }
                    }

                    /**
                     * alexaSwitch   //alexa开关
                     * googleSwitch  //google开关
                     * Optimize7DFreeCloud //云存储7天计划按钮是否显示
                     * qqLoginSwitch  //QQ登陆开关
                     * twitterLoginSwitch  //twitter登陆开关
                     * weiBoLoginSwitch  //微博登陆开关
                     * weChatLoginSwitch  //微信登陆开关
                     * faceBookLoginSwitch //facebook登陆开关
                     */
                    //alexa,google,7DFreeCloud
                    if (!obj.isNull("alexaSwitch")) {
                        // Each line maps one response key to the AppGlobals field written on that
                        // line. For example, alexaSwitch 1 sets isAutoRefresh true and alexaSwitch
                        // 0 sets it false.
                        AppGlobals.isAutoRefresh = obj.getInt("alexaSwitch") == 1 ? true : false;
                    }
                    if (!obj.isNull("googleSwitch")) {
                        AppGlobals.isPushEnabled = obj.getInt("googleSwitch") == 1 ? true : false;
                    }
                    if (!obj.isNull("Optimize7DFreeCloud")) {
                        AppGlobals.isLocationShared = obj.getInt("Optimize7DFreeCloud")==1?true:false;
                    }
                    //3方登陆开关
                    if (!obj.isNull("qqLoginSwitch")) {
                        AppGlobals.isNotifyEnabled = obj.getInt("qqLoginSwitch")==1?true:false;
                    }
                    if (!obj.isNull("twitterLoginSwitch")) {
                        AppGlobals.isSoundEnabled = obj.getInt("twitterLoginSwitch")==1?true:false;
                    }
                    if (!obj.isNull("weiBoLoginSwitch")) {
                        AppGlobals.isVibrateEnabled = obj.getInt("weiBoLoginSwitch")==1?true:false;
                    }
                    if (!obj.isNull("weChatLoginSwitch")) {
                        AppGlobals.isLedEnabled = obj.getInt("weChatLoginSwitch")==1?true:false;
                    }
                    if (!obj.isNull("faceBookLoginSwitch")) {
                        AppGlobals.isShowTips = obj.getInt("faceBookLoginSwitch")==1?true:false;
                    }

                    if (!obj.isNull("richMediaSwitch")) {
                        int rich = obj.getInt("richMediaSwitch");
                        // Any value other than 1 also turns the user's rich media setting off, so
                        // it cannot stay enabled while unsupported.
                        if (rich == 1) {
                            new PreferenceHelper(MainActivity.this).setRichMediaSupported(true);
                        } else {
                            new PreferenceHelper(MainActivity.this).setRichMediaSupported(false);
                            new PreferenceHelper(MainActivity.this).setRichMediaEnabled(false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(ApiRequest arg0, int arg1, String arg2) {
            }
        }, request).build());
    }

    private void setTimeZone(int timeZone, int timeOffset) {

        // Sent with no listener and no tag, so its result is not seen here and logout cannot
        // cancel it.
        ReportInfoRequest request = new ReportInfoRequest(timeZone, timeOffset);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());
    }

    private void syncTimeZone() {
        GetReportInfoEntity getReportInfoEntity = new GetReportInfoEntity();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(ApiRequest arg0, Object arg1) {
                try {

                    JSONObject obj = (JSONObject) arg1;
                    // needUpdate starts true and both offsets start at 0, so a response without
                    // data reports 0 and 0.
                    boolean needUpdate = true;

                    int ZoneOffset = 0;
                    int timeOffset = 0;

                    TimeZone timeZone = null;
                    if(!obj.isNull("data")) {
                        timeZone = TimeZone.getDefault();
                        JSONObject dataObj = obj.getJSONObject("data");

                        int zone = 0;
                        if(!dataObj.isNull("timeZone")) {
                            zone = dataObj.getInt("timeZone");
                        }

                        int dstOffset = 0;
                        if(!dataObj.isNull("timeOffset")) {
                            dstOffset = dataObj.getInt("timeOffset");
                        }

                        // Whole hours come from the raw offset by integer division (UTC+5:30 gives
                        // 19800000 / 3600000 = 5). The DST saving, in seconds, counts only while
                        // DST is in effect now, for example 3600. Example: a server value of 8 and
                        // 0 against a device at UTC+8 without DST matches, so nothing is sent.
                        ZoneOffset = timeZone.getRawOffset() / 3600000;
                        if(timeZone.inDaylightTime(new Date(System.currentTimeMillis()))) {
                            timeOffset = timeZone.getDSTSavings() / 1000;
                        }

                        if(ZoneOffset == zone && timeOffset == dstOffset) {
                            needUpdate = false;
                        }
                    }

                    if(needUpdate) {
                        setTimeZone(ZoneOffset, timeOffset);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(ApiRequest arg0, int arg1,
                                         String arg2) {
            }
        }, getReportInfoEntity).build());
    }

    private void checkAppVersion() {
        // Leads to either the update dialog or the banner fetch. Success with a matching version
        // shows the dialog. Success without a match, or any failure, fetches the read status
        // instead.
        GetAppUpdateInfoEntity appVersionInfoEntity = new GetAppUpdateInfoEntity();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object obj) {
                // The response object is not read; showUpdateIfNeeded works from
                // AppGlobals.appVersionInfo.
                if (!showUpdateIfNeeded()) {
                    /**
                     * 没有应用更新的话，就检查后台Event更新
                     */
                    fetchUserReadStatus();
                }


            }

            @Override
            public void onResponseFailed(ApiRequest apiRequest, int errorCode,
                                         String msg) {

                fetchUserReadStatus();

            }
        }, appVersionInfoEntity).build(), appVersionTag);
    }

    private void fetchUserReadStatus() {
        GetUserReadStatusEntity readStatusEntity = new GetUserReadStatusEntity();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object obj) {
                // The result is cast to a raw List. Banners appear only when the list is non-empty
                // and the controller exists.
                List list = (List) obj;

                if(list != null && list.size() > 0 && bannerController != null) {
                    bannerController.showBanner(list, MainActivity.this);
                }

            }

            @Override
            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String msg) {
            }
        }, readStatusEntity).build(), userReadStatusTag);
    }

    @OnClick
    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. Whichever branch runs, including none, the drawer
        // is closed afterwards if it is open.
        switch (v.getId()) {
            // The left header area toggles the drawer open or closed.
            case R.id.view_leftclick_large:
                if (drawer.isDrawerOpen(slide_menu)) {
                    drawer.closeDrawer(slide_menu);
                } else {
                    drawer.openDrawer(slide_menu);
                }
                break;
            case R.id.ly_add_device:
            case R.id.im_navigate_rightadd:
                // Closes the drawer before opening the add-device choice screen.
                if (drawer.isDrawerOpen(slide_menu)) {
                    drawer.closeDrawer(slide_menu);
                }
                ActivityNavigator.startActivity(this, NewAddDeviceChoiceActivity.class, false);

                break;
            case R.id.img_navigate_quad:
                ActivityNavigator.startActivity(this, MultiDeviceLiveVideoActivity.class, false);
                break;
            case R.id.ly_camera_roll:
                ActivityNavigator.startActivity(this, RollActivity.class, false);
                break;
            case R.id.ly_my_family:
                ActivityNavigator.startActivity(this, MyFamilyActivity.class, false);
                break;
            case R.id.ly_header_view:
                ActivityNavigator.startActivity(this, ModifyAccountInfoActivity.class, false);
                break;
            case R.id.ly_message:
                ActivityNavigator.startActivity(this, SystemMessageActivity.class, false);
                break;
            case R.id.ly_cloud_service:
                /**
                 *首页我的服务点击事件
                 */
                AppGlobals.currentTab = 1;
                // Sets currentTab to 1 and logs an analytics event before opening
                // CloudServiceDetailActivity with SERVICE_ENTRY_TYPE 1.
                Bundle paramsBundle1000 = new Bundle();
                paramsBundle1000.putString("item_name", "左侧菜单栏入口用户访问数");
                paramsBundle1000.putString("item_id", "1000");
                AnalyticsTracker.getInstance().logEvent("Menu_cloud", paramsBundle1000);

                Map<String, Serializable> params = new HashMap<>();
                params.put(AppConstants.SERVICE_ENTRY_TYPE, 1);
                ActivityNavigator.startActivity(this, CloudServiceDetailActivity.class, false, params);
                break;
            case R.id.ly_order:

                /**
                 *首页 我的订单点击事件
                 */
                Map<String, Serializable> params2 = new HashMap<>();
                params2.put(AppConstants.SERVICE_ENTRY_TYPE, 1);
                ActivityNavigator.startActivity(this, MyPlanActivity.class, false, params2);
                break;
            case R.id.ly_my_coupon:
                ActivityNavigator.startActivity(this, MyCouponActivity.class, false);
                break;
            case R.id.ly_support:
                ActivityNavigator.startActivity(this, SupportActivity.class, false);
                break;
            case R.id.ly_setting:
                ActivityNavigator.startActivity(this, AboutActivity.class, false);
                break;
            case R.id.ly_faq:
                // Opens ThirdWebActivity on a fixed FAQ address passed as redirectUrl.
                Intent intent1 = new Intent();
                intent1.setClass(MainActivity.this, ThirdWebActivity.class);
                intent1.putExtra("redirectUrl", "http://www.vendor.example/appfaq?hideTit=1");
                startActivity(intent1);
                break;
            case R.id.ly_forum:
                // The forum and mall entries open the web screen only when CommonUtils returns a
                // non-empty address; otherwise the click only closes the drawer.
                String forumUrl=CommonUtils.getCommunityUrl();
                if(!TextUtils.isEmpty(forumUrl)){
                    Map<String, Serializable> params5 = new HashMap<>();
                    params5.put("redirectUrl", forumUrl);
                    ActivityNavigator.startActivity(this, ThirdWebActivity.class, false, params5);
                }
                break;
            case R.id.ly_mall:
                String mallUrl=CommonUtils.getMallUrl();
                if(!TextUtils.isEmpty(mallUrl)){
                    Map<String, Serializable> paramsMall = new HashMap<>();
                    paramsMall.put("redirectUrl", mallUrl);
                    ActivityNavigator.startActivity(this, ThirdWebActivity.class, false, paramsMall);
                }
                break;
            case R.id.ly_sign_out:
                showLogoutDialog();
                break;
            default:
                break;
        }

        /**
         * 关闭侧边菜单
         */
        if (drawer.isDrawerOpen(slide_menu)) {
            drawer.closeDrawer(slide_menu);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Keeps the drawer toggle in step with configuration changes the activity handles itself.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    private boolean showUpdateIfNeeded() {
        // Returns true and shows the dialog when the installed version code equals any entry in
        // the comma-separated buildVersion. Example: with "105,106" and version code 106, the
        // second entry matches. An entry that is not a plain integer makes Integer.parseInt throw
        // NumberFormatException. With no version info the method returns false.
        AppVersionInfo versionInfo = AppGlobals.appVersionInfo;
        if (versionInfo != null) {
            int intAppVersion = AppInfoHelper.getVersionCode(this);

            // 多个buildVersion以","分开
            String[] buildVersions = versionInfo.get_buildVersion().split(",");
            for (String buildVersion : buildVersions) {
                // 匹配到更新版本
                if (intAppVersion == Integer.parseInt(buildVersion)) {
                    showUpdateDialog(versionInfo.get_title(), versionInfo.get_desc(),
                            versionInfo.is_necessary());
                    return true;
                }
            }
        }
        return false;
    }

    private void showUpdateDialog(String message, String desc, boolean isForced) {
       // The dialog's title is desc and its message is message, and showUpdateIfNeeded passes the
       // version title as message. The key listener and setCancelable(false) keep the dialog open.
       // When isForced is true there is no cancel button, so the update button is the only way
       // out.
       ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);

        builder.setTitle(desc);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.app_update, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Set before leaving for the market so that onResume shows the dialog again on
                // return.
                isUpdatePending = true;

                AppInfoHelper.openAppMarket(MainActivity.this);
            }
        });
        builder.setOnKeyListener(backKeyListener).setCancelable(false);
        if (!isForced) {
            builder.setNegativeButton(R.string.s_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isUpdatePending = false;
                    dialog.dismiss();
                }
            });
        }
        // Stored for onResume; each call replaces the stored dialog.
        updateDialog = builder.create();

        updateDialog.show();
    }

    private void showFingerprintEnableDialog() {
        // Enable marks the prompt shown and enables unlock only when
        // CommonUtils.isSecurityVerified is true. Otherwise the not-registered notice appears and
        // the prompt flag stays unset, so the prompt returns on a later start. Skip marks the
        // prompt shown without enabling anything.
        final Dialog fingerprintEnableDialog = new Dialog(this, R.style.myDialog);
        fingerprintEnableDialog.setContentView(R.layout.fingerprint_enable_dialog);
        fingerprintEnableDialog.show();
        fingerprintEnableDialog.setOnKeyListener(backKeyListener);
        fingerprintEnableDialog.setCancelable(false);
        Button enableButton=(Button) fingerprintEnableDialog.findViewById(R.id.btn_enable_fingerprint);
        Button skipButton=(Button) fingerprintEnableDialog.findViewById(R.id.btn_skip_fingerprint);

        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                fingerprintEnableDialog.dismiss();
                if(CommonUtils.isSecurityVerified()) {
                    // 设置默认手机解锁
                    new PreferenceHelper(MainActivity.this).setUnlockUserName(Account.getInstance().getUserName());
                    new PreferenceHelper(MainActivity.this).setUnlockPromptShown(true);
                    Account.getInstance().setEnableUnlock(true);
                } else {
                    showFingerprintNotRegistered();
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fingerprintEnableDialog.dismiss();
                new PreferenceHelper(MainActivity.this).setUnlockPromptShown(true);
            }
        });
    }

    private void showGestureEnableDialog() {
        // Both buttons mark the prompt shown; only Enable opens GestureLockSetActivity.
        final Dialog gestureEnableDialog = new Dialog(this, R.style.myDialog);
        gestureEnableDialog.setContentView(R.layout.gesture_enable_dialog);
        gestureEnableDialog.show();
        gestureEnableDialog.setOnKeyListener(backKeyListener);
        gestureEnableDialog.setCancelable(false);

        Button enableButton = (Button) gestureEnableDialog.findViewById(R.id.btn_enable_gesture);
        Button skipButton = (Button) gestureEnableDialog.findViewById(R.id.btn_skip_gesture);

        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gestureEnableDialog.dismiss();
                new PreferenceHelper(MainActivity.this).setUnlockPromptShown(true);
                ActivityNavigator.startActivity(MainActivity.this, GestureLockSetActivity.class, false);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gestureEnableDialog.dismiss();
                new PreferenceHelper(MainActivity.this).setUnlockPromptShown(true);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is always consumed. It closes an open drawer, or else cancels any toast and asks
        // whether to exit. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (drawer.isDrawerOpen(slide_menu)) {
                drawer.closeDrawer(slide_menu);
                return true;
            } else {
                ToastUtil.cancel();
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {

        // Confirm sets the stop, release and exit flags and shuts down playback. It stops and
        // releases the stream manager when base stations exist, releases the registries and active
        // player, clears the device controller and stops discovery. finish() comes last.
        final Dialog logoutDialog = new Dialog(this, R.style.myDialog);
        logoutDialog.setContentView(R.layout.common_confirm_dialog);
        logoutDialog.show();
        TextView cancelTv = (TextView) logoutDialog.findViewById(R.id.delete_cancel);
        TextView confirmTv = (TextView) logoutDialog.findViewById(R.id.delete_ok);
        TextView titlTe = (TextView) logoutDialog.findViewById(R.id.tv_delete_title);
        confirmTv.setText(R.string.s_ok);
        cancelTv.setText(R.string.s_cancel);

        titlTe.setText(R.string.s_exit_message);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.stopRequested = true;
                AppConstants.releaseRequested = true;
                AppConstants.isAppExiting = true;
                // Uses the same base-station condition as the pause and resume in onStop and
                // onResume.
                if (AppGlobals.baseStations.size() > 0) {
                    CameraStreamManager.getInstance().stop();
                    CameraStreamManager.getInstance().release();
                }
                CommonUtils.setAppExit(true);
                CameraSdkRegistry.clear();
                if (ActivePlayerHolder.hasInstance()) {
                    ActivePlayerHolder.getInstance().release();
                }

                if(EventRegistry.hasInstance()) {
                    EventRegistry.getInstance().release();
                }

                AppGlobals.appController = null;
                EllaRaJNI.StopDiscovery();

                logoutDialog.dismiss();
                finish();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });
    }

    private void showLogoutDialog() {

        // Confirm stops discovery and releases playback in the same way as exit. It then cancels
        // the requests enqueued under the six tags. The activity is not finished here.
        final Dialog logoutDialog = new Dialog(this, R.style.myDialog);
        logoutDialog.setContentView(R.layout.common_confirm_dialog);
        logoutDialog.show();
        TextView cancelTv = (TextView) logoutDialog.findViewById(R.id.delete_cancel);
        TextView confirmTv = (TextView) logoutDialog.findViewById(R.id.delete_ok);
        TextView titlTe = (TextView) logoutDialog.findViewById(R.id.tv_delete_title);
        confirmTv.setText(R.string.s_yes);
        cancelTv.setText(R.string.s_no);

        titlTe.setText(R.string.s_logout_message);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                logoutDialog.dismiss();
                EllaRaJNI.StopDiscovery();
                /**
                 * 退出设置为可停止状态
                 */
                AppConstants.stopRequested = true;
                AppConstants.releaseRequested = true;
                AppConstants.isAppExiting = true;
                CameraSdkRegistry.clear();
                if (ActivePlayerHolder.hasInstance()) {
                    ActivePlayerHolder.getInstance().release();
                }
                if(EventRegistry.hasInstance()) {
                    EventRegistry.getInstance().release();
                }
                RequestManager.getInstance().cancel(cloudServerInfoTag);
                RequestManager.getInstance().cancel(accountInfoTag);
                RequestManager.getInstance().cancel(appVersionTag);
                RequestManager.getInstance().cancel(userReadStatusTag);
                RequestManager.getInstance().cancel(checkSupportCrvTag);
                RequestManager.getInstance().cancel(bindRelationTag);
                CommonUtils.showLoadingDialogIfNeeded(MainActivity.this, true);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });
    }

    private void showPaymentTip() {

        // Shows a one-button notice on each onResume while AppGlobals.isCloudReady is true. OK
        // clears the flag, so the notice appears once each time the flag is set. Neither BACK nor
        // a tap outside closes it.
        if(AppGlobals.isCloudReady) {
            final Dialog tipDialog = new Dialog(this, R.style.myDialog);
            tipDialog.setContentView(R.layout.common_confirm_dialog);
            tipDialog.show();
            TextView cancelTv = (TextView) tipDialog.findViewById(R.id.delete_cancel);
            TextView confirmTv = (TextView) tipDialog.findViewById(R.id.delete_ok);
            TextView titlTe = (TextView) tipDialog.findViewById(R.id.tv_delete_title);

            cancelTv.setVisibility(View.GONE);
            tipDialog.setOnKeyListener(backKeyListener);
            tipDialog.setCancelable(false);
            confirmTv.setText(R.string.payment_result_motion_alarm_ok);
            titlTe.setText(R.string.payment_result_motion_alarm_tip);

            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppGlobals.isCloudReady = false;
                    tipDialog.dismiss();
                }
            });
        }
    }

    /**
     * 展示好评引导弹窗
     */
    private void showFavorableGuidance() {
        // Reports 1 to the server when the prompt is shown. Encourage then reports 3, complain 4
        // and close 2, each before dismissing the dialog.
        UpdatePraiseRequest request = new UpdatePraiseRequest(1);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());

        final Dialog guidanceDialog = new Dialog(this, R.style.myDialog);
        guidanceDialog.setContentView(R.layout.common_favorable_guidance_dialog);
        guidanceDialog.show();

        TextView encourageTv = (TextView) guidanceDialog.findViewById(R.id.encourage_us);
        TextView complainTv = (TextView) guidanceDialog.findViewById(R.id.complain_about_it);
        ImageView closeIV = (ImageView) guidanceDialog.findViewById(R.id.close);

        guidanceDialog.setOnKeyListener(backKeyListener);
        guidanceDialog.setCancelable(false);

        encourageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 关闭弹框前的统计事件
                 */
                UpdatePraiseRequest request =new UpdatePraiseRequest(3);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());

                guidanceDialog.dismiss();
                /**
                 * 关闭弹窗的事后处理
                 */
                AppInfoHelper.openAppMarket(MainActivity.this);

                Bundle paramsBundle1040 = new Bundle();
                paramsBundle1040.putString("item_name", "统计用户点击去好评的次数");
                paramsBundle1040.putString("item_id", "PopupPraise_encourage");
                AnalyticsTracker.getInstance().logEvent("1040", paramsBundle1040);

            }
        });

        complainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 关闭弹框前的统计事件
                 */
                UpdatePraiseRequest request =new UpdatePraiseRequest(4);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());

                guidanceDialog.dismiss();
                /**
                 * 关闭弹窗的事后处理,跳转到Support
                 */
                ActivityNavigator.startActivity(MainActivity.this, CreateTicketChooseProblemActivity.class, false);

                Bundle paramsBundle1041 = new Bundle();
                paramsBundle1041.putString("item_name", "统计用户点击去吐槽的次数");
                paramsBundle1041.putString("item_id", "1041");
                AnalyticsTracker.getInstance().logEvent("PopupPraise_complain", paramsBundle1041);
            }
        });

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 关闭弹框前的统计事件
                 */
                UpdatePraiseRequest request =new UpdatePraiseRequest(2);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());

                guidanceDialog.dismiss();

                Bundle paramsBundle1042 = new Bundle();
                paramsBundle1042.putString("item_name", "统计用户点击关闭弹窗的次数");
                paramsBundle1042.putString("item_id", "PopupPraise_close");
                AnalyticsTracker.getInstance().logEvent("1042", paramsBundle1042);
            }
        });
    }

    private void showFingerprintNotRegistered() {
        // The single fingerprintDialog is reused: each call sets its content again and looks up
        // its views anew.
        if(fingerprintDialog == null) {
            fingerprintDialog = new Dialog(this, R.style.myDialog);
        }
        fingerprintDialog.setContentView(R.layout.common_confirm_dialog);
        fingerprintDialog.show();

        TextView cancelTv = (TextView) fingerprintDialog.findViewById(R.id.delete_cancel);
        TextView confirmTv = (TextView) fingerprintDialog.findViewById(R.id.delete_ok);
        TextView titlTe = (TextView) fingerprintDialog.findViewById(R.id.tv_delete_title);

        cancelTv.setVisibility(View.GONE);
        fingerprintDialog.setCancelable(false);
        confirmTv.setText(R.string.s_ok);
        titlTe.setText(R.string.fingerprint_not_register);
        confirmTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(fingerprintDialog != null) {
                    fingerprintDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Runs whenever this activity stops, but the background steps run only when
        // CommonUtils.isAppForeground reports false. The message whose what is 120000 reaches
        // MainHandler 120000 ms (two minutes) later, unless onResume removes it first.
        super.onStop();
        if(!CommonUtils.isAppForeground(this)) {
            isInForeground = false;
            CommonUtils.startBackgroundTimer(this);
            mainHandler.sendEmptyMessageDelayed(120000, 120000);
            if(AppGlobals.baseStations.size() > 0) {
                CameraStreamManager.getInstance().pauseAll();
            }
        }
        // Banners are deactivated on every stop, in the foreground or not; onResume reactivates
        // them.
        if(bannerController != null) {
            bannerController.setActive(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate registered: it leaves stoppedActivities, clears isRegistering,
        // stops the report service, drops any pending lock message and flag, and cancels the push
        // timer with all its tasks.
        super.onDestroy();
        AppGlobals.stoppedActivities.remove(this);
        AppGlobals.isRegistering=false;
        stopService(new Intent(this, UserBehaviorReportService.class));
        // pendingUnlock is static, so it is cleared here to keep a lock request from reaching the
        // next MainActivity.
        pendingUnlock = false;
        mainHandler.removeMessages(120000);
        if (pushTimer != null) {
            pushTimer.cancel();
        }

        Logger.debug(tag, "MainActivity-------------->>>>>>>>>onDestroy");
    }

    /**
     * Set as a boundary let drawer which occupies how much of the screen is
     * draggable to expand.
     *
     * @param drawerLayout
     * @param displayWidthPercentage
     */
    private void setDrawerEdgeSize(DrawerLayout drawerLayout, float displayWidthPercentage) {
        if (drawerLayout == null)
            return;
        // Reaches DrawerLayout's private mLeftDragger and that helper's mEdgeSize by reflection.
        // If either field is missing or inaccessible, the exception is printed and the default
        // edge stays.
        try {
            Field leftDraggerField =
                    drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger =
                    (ViewDragHelper) leftDraggerField.get(drawerLayout);

            Field edgeSizeField =
                    leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);

            Point displaySize = new Point();
            getWindowManager().getDefaultDisplay().getSize(displaySize);
            // Never shrinks the edge: on a display 1080 px wide with 0.3, the new size is
            // max(current, 324).
            edgeSizeField.setInt(leftDragger,
                    Math.max(edgeSize, (int) (displaySize.x * displayWidthPercentage)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createAlarmNotificationChannel() {
        // Notification channels exist only from API 26, so older versions skip this. Creating a
        // channel with an id that already exists does not add a second channel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = getResources().getString(R.string.alarm_message_channel_name);
            NotificationChannel notificationChannel = new NotificationChannel(
                    "com.zendevo.cloudipc_alarm_message_notification_channel_id",
                    name,
                    NotificationManager.IMPORTANCE_HIGH);

            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                Log.e(tag, "Create notification channel failed. NotificationManager is null.");
            }
        }
    }

    /**
     * Uses the looper of the thread that creates the activity, which here is the main thread. It
     * reacts only to what 120000, by setting the static pendingUnlock. Because the activity is
     * held weakly, a message delivered after the activity is gone does nothing.
     */
    private static class MainHandler extends Handler {

        private WeakReference<MainActivity> activityRef;

        MainHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            MainActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }

            if(120000 == msg.what) {
                pendingUnlock = true;
            }
            super.handleMessage(msg);
        }
    }
}
