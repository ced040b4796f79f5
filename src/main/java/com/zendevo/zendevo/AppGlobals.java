/*
 * Holds the app's process-wide mutable state as public static fields that any class reads and
 * writes directly, with no accessors. The fields fall into device lists and counts, activity
 * tracking lists, cloud session values, feature flags, timestamps and two executors. Every field
 * gets its starting value when the class first loads. Later values come only from outside code,
 * for example GetAppUpdateInfoEntity, which replaces appVersionInfo after a successful response.
 * The lists are plain ArrayList and HashMap instances with no synchronization of their own, so
 * code that uses them from the executor threads below has to coordinate that access itself.
 */
package com.zendevo.zendevo;

import android.app.Activity;
import android.os.Handler;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.entity.AppSetting;
import com.zendevo.zendevo.entity.AppVersionInfo;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductGroup;
import com.zendevo.zendevo.entity.EClinetCertStatus;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.nvr.NVR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 程序所有全局变量
 */
public class AppGlobals {

    /**
     * 摄像机列表
     */
    public static ArrayList<Camera> cameras = new ArrayList<Camera>();

    /**
     * Kept as a separate list from cameras, so a camera found in one list is not automatically
     * found in the other.
     */
    public static ArrayList<Camera> sharedCameras = new ArrayList<Camera>();

    /**
     * 基站列表
     */
    public static ArrayList<BaseStation> baseStations = new ArrayList<BaseStation>();

    /**
     * NVR数据
     */
    public static ArrayList<NVR> nvrs = new ArrayList<NVR>();

    public static ArrayList<BpiInfo> bpiInfos = new ArrayList<BpiInfo>();

    public static BaseStation currentBaseStation;


    /**
     * These three activity lists are independent collections, and nothing in this class keeps them
     * consistent with each other or with activityCount.
     */
    public static ArrayList<Activity> activityStack = new ArrayList<Activity>();

    public static ArrayList<Activity> foregroundActivities = new ArrayList<Activity>();

    public static ArrayList<Activity> stoppedActivities = new ArrayList<Activity>();

    public static boolean isUpdating = false;

    public static int cameraCount;

    public static int baseStationCount;

    public static int nvrCount;

    public static boolean isNetworkReady = false;

    public static boolean isAutoRefresh;

    public static int activityCount;

    /**
     * A cached pool creates a new thread whenever no idle thread is free and reuses idle ones, so
     * the number of threads it can start has no upper limit.
     */
    public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public static BaseDevice appController = null;

    public static String userName = "";

    public static boolean isRegistering;

    public static String currentUid = "";

    /**
     * 版本信息
     */
    public static AppVersionInfo appVersionInfo = new AppVersionInfo();

    public static List<MessageSystem> systemMessages = new ArrayList<MessageSystem>();

    /**
     * 云存储产品列表
     */
    public static List<CloudProductGroup> cloudProductGroups = new ArrayList<CloudProductGroup>();

    public static boolean isCloudReady = false;

    /**
     * Set once an account has signed in on this phone; the sign-in screen then opens before the
     * sign-in choice.
     */
    public static boolean isLoadingCloud = false;

    public static long lastActivityTime = 0;

    /**
     * The no-argument Handler constructor binds to the Looper of whichever thread first loads this
     * class. If that thread has no Looper, the constructor throws and class initialization fails.
     */
    public static Handler mainHandler = new Handler();
    public static HashMap<String, UsingCloudService> cloudServices = new HashMap<String, UsingCloudService>();
    public static EClinetCertStatus clientCertStatus = EClinetCertStatus.UNKNOW;
    public static int pendingTaskCount = 0;
    public static int failedTaskCount = 0;

    public static float density = 0;
    public static boolean isDebugMode = false;
    public static boolean isPushEnabled = true;
    public static boolean isLocationShared = false;
    public static boolean isTrialMode = false;
    public static boolean isInitialized = false;

    public static int maxCameraCount = 16;
    /**
     * settingsStore and appSetting are two distinct AppSetting instances, so a change made through
     * one reference is not visible through the other.
     */
    public static AppSetting settingsStore = new AppSetting();
    public static int currentTab = 0;
    /**
     * Runs submitted tasks one at a time, in the order they were submitted, on a single worker
     * thread.
     */
    public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    public static boolean isNotifyEnabled = true;
    public static boolean isSoundEnabled = true;
    public static boolean isVibrateEnabled = true;
    public static boolean isLedEnabled = true;
    public static boolean isShowTips = true;
    /**
     * Starts at -1, which lies outside every valid list index.
     */
    public static int selectedIndex = -1;
    public static AppSetting appSetting = new AppSetting();
    public static boolean appVisible = false;
    public static boolean appInBackground = false;
    public static long lastSyncTime = 0;
    public static long lastCheckTime = 0;
    public static String cloudToken = "";
    public static String cloudUserId = "";
    public static boolean isCloudSubscribed = false;

    public static int logLevel = 2;
    public static int networkType = 0;

    public static int refreshIntervalSeconds = 7;
}
