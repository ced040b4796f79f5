/*
 * Plays one camera's cloud recordings for a chosen day, using a scrollable timeline, a list of
 * recordings and a date strip. Loading runs as a request chain: server info, then a sign token,
 * then the day's record list. The shared requestCallback continues that chain, builds a
 * minute-keyed map of the recordings and finally asks for a play URL that MoviePlayer opens. Start
 * and stop commands go through taskQueue, which a background thread drains one task at a time onto
 * the main thread, so a running playback is stopped before the next seek begins. Fields such as
 * finalPlayTime, pendingSeekTime, startTime and scrolling carry the playback position between
 * scroll callbacks, progress callbacks, the network receiver and the response handlers, alongside
 * full-screen switching, snapshots, downloads and cloud-service tips.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.apppush.TimeZoneReceiver;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.annotation.EventSubscribe;
import com.zendevo.zendevo.common.download.DownloadListener;
import com.zendevo.zendevo.common.download.DownloadTask;
import com.zendevo.zendevo.common.event.EventRegistry;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.DateLine;
import com.zendevo.zendevo.common.userwidget.DisplayStorageUtil;
import com.zendevo.zendevo.common.userwidget.DownloadButton;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.LinkMovementHelper;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordEntry;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.entity.FosVideo;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.module.cloudvideo.adaper.CloudVideoListAdapter;
import com.zendevo.zendevo.module.cloudvideo.userwidget.CloudVideoGuide;
import com.zendevo.zendevo.module.cloudvideo.userwidget.FosCloudVideoView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.cloudvideo.view.TimeLineView;
import com.zendevo.zendevo.module.pay.CloudServiceProductActivity;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.request.BpiRecordDateRequest;
import com.zendevo.zendevo.request.CloudDownloadRequest;
import com.zendevo.zendevo.request.CloudRecordListRequest;
import com.zendevo.zendevo.request.CloudRecordUrlRequest;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.CloudServerTokenRequest;
import com.zendevo.zendevo.request.CurrentCloudServiceRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.util.DisplayUtils;
import com.zendevo.zendevo.util.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * des: 云录播放
 */
public class CloudVideoPlayActivity extends BaseActivity implements
        OnClickListener, TimeLineView.OnScrollListener {

    /**
     * Static copy of the browsed day: initData and the date-change listener keep it equal to
     * selectedDate, and checkTimeZoneChange replaces both together.
     */
    public static CustomDateCalendar currentDate;
    /**
     * view start
     */
    @BindView(R.id.btn_navigate_left)
    View btn_navigate_left;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.dl_history_data) DateLine dl_history_data;
    @BindView(R.id.ly_videoview)
    View ly_videoview;
    @BindView(R.id.fl_func_view)
    FrameLayout fl_func_view;
    @BindView(R.id.rl_cloud_video_opra)
    View rl_cloud_video_opra;
    @BindView(R.id.snap_view_cloud)
    SnapLiveVideoView snap_view_cloud;

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.fl_timeline) FrameLayout fl_timeline;
    @BindView(R.id.timeline) TimeLineView timeline;
    @BindView(R.id.ib_cloud_play_audio)
    ImageButton ib_cloud_play_audio;
    @BindView(R.id.ib_cloud_play_full_screen) ImageButton ib_cloud_play_full_screen;
    /**
     * Surface that MoviePlayer drives; the activity also calls it directly for pause, play, mute,
     * stop and frame capture.
     */
    @BindView(R.id.videoView)
    FosCloudVideoView videoView;

    @BindView(R.id.iv_history_video_pause)
    ImageView iv_history_video_pause;

    @BindView(R.id.iv_cloud_video_fold)
    ImageView iv_cloud_video_fold;

    @BindView(R.id.go_to_buy)
    Button goToBuy;
    @BindView(R.id.cloud_video_tip) TextView cloud_video_tip;
    @BindView(R.id.iv_sound_fullscreen)
    ImageView iv_sound_fullscreen;
    @BindView(R.id.iv_snap_fullscreen)
    ImageView iv_snap_fullscreen;
    @BindView(R.id.iv_snap_bitmap_fullscreen)
    ImageView iv_snap_bitmap_fullscreen;
    @BindView(R.id.iv_back_fullscreen)
    ImageView iv_back_fullscreen;
    @BindView(R.id.iv_pause_fullscreen)
    ImageView iv_pause_fullscreen;
    @BindView(R.id.ly_play_error) View ly_play_error;
    @BindView(R.id.iv_reload_recodelist)
     ImageView iv_reload_recodelist;
    @BindView(R.id.lv_cloud_video_list)
     ListView lv_cloud_video_list;
    @BindView(R.id.iv_capture) ImageView iv_capture;
    @BindView(R.id.btn_download) DownloadButton mDownloadButton;
    @BindView(R.id.ly_navigate_bar) View ly_navigate_bar;
    @BindView(R.id.ly_calendar_date) View ly_calendar_date;
    @BindView(R.id.ly_cloud_service_pic_tip) LinearLayout ly_cloud_service_pic_tip;
    @BindView(R.id.view_loadfail_bg) View view_loadfail_bg;
    @BindView(R.id.ly_cloud_service_tip) ScrollView ly_cloud_service_tip;
    @BindView(R.id.ll_cloud_video_list) LinearLayout ll_cloud_video_list;
    @BindView(R.id.iv_loading_video) ImageView iv_loading_video;

    @BindView(R.id.tv_no_cloud_video_tip) TextView tv_no_cloud_video_tip;
    @BindView(R.id.tv_free_cloud_video_tip) TextView tv_free_cloud_video_tip;

    @BindView(R.id.view_calendar_top_line)
    View view_calendar_top_line;

    @BindView(R.id.ly_fullscreen_control)
    View ly_fullscreen_control;

    @BindView(R.id.ly_control_button)
    View ly_control_button;

    /**
     * view end
     */

    private SoundPool soundPool;

    private String TAG = "CloudVideoPlayActivity";
    /**
     * Set once the user switches layout with the full-screen button or the back key;
     * OrientationListener ignores the sensor until this is true.
     */
    public boolean fullScreenToggled = false;
    /**
     * One-shot flags set together with a requested orientation, so that the next sensor reading in
     * the opposite band does not undo the request at once; OrientationListener clears each flag
     * after one reading in its own band.
     */
    private boolean switchingToPortrait = false, switchingToLandscape = false;
    /**
     * Height over width of the portrait video box; with a width of 1080 pixels the height is 1080
     * * 0.5625 = 607.5, cast down to 607.
     */
    private double aspectRatio = 9.0 / 16.0;
    /**
     * Recordings of the browsed day as returned by the server, sorted in the posted update of
     * onRecordListLoaded; seekToTime and playNextVideo read it in that order.
     */
    private List<FosVideo> videoList = new ArrayList<>();

    /**
     * Start, in seconds, of the minute or recording chosen for playback (the *1000 conversions
     * before formatting show the unit); failure paths set it to -1, which the download click
     * checks.
     */
    private long startTime;

    /**进度条信号次数*/
     private int progressTick;

    /**
     * Set by every failed request and by player errors; it blocks snapshots and downloads until
     * the next progress callback clears it.
     */
    private boolean loadFailed;

    /**
     * Start in seconds of the recording whose URL was last requested, or -1 when nothing is
     * pending or playing; a URL response is only played if it contains this value.
     */
    private long finalPlayTime = -1;
    /**
     * Raw timeline value of the last accepted seek, kept so that the pause button after an error
     * and the network receiver can retry from it; -1 means there is nothing to retry.
     */
    private long pendingSeekTime = -1;

    /**
     * Wraps videoView and reports start, prepare, progress, pause, completion and error to the
     * listener set in initData.
     */
    private MoviePlayer player;

    /**
     * Tags under which list, URL and date requests are queued, so reloads and timeline drags can
     * cancel them by tag.
     */
    private String recordListTag = "getrecodelisttag";
    private String recordUrlTag = "getrecodeurltag";
    private String dateTag = "getRecodeDateLiveVideo";
    private boolean muted = false;
    /**
     * True when the camera's cloud service reports getIsCrv() == 1; only then is the no-video tip
     * built and offered over empty timeline areas.
     */
    private boolean hasCrvService;

    /**
     * Start of the recording whose URL was last handed to the player; playNextVideo locates the
     * following entry from it.
     */
    private long lastPlayTime;
    /**
     * Pending start and stop tasks; every access is synchronized on the playThread object, which
     * is also the monitor the thread waits on.
     */
    private List<PlayVideoTask> taskQueue = new LinkedList<>();
    /**
     * Set by destroy(); together with the interrupt there it ends the play thread's loop.
     */
    private boolean destroyed = false;
    /**
     * Task last handed to the main thread; queuePlayFrom and stopPlayTask inspect its type to
     * decide whether a stop must be queued first.
     */
    private PlayVideoTask currentTask = null;
    /**
     * Created with the activity on the main thread, so every task and delayed hide posted to it
     * runs on the UI thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * Second main-thread handler, used for the delayed status check after payment and for applying
     * the built video map.
     */
    private Handler delayHandler = new Handler();
    /**
     * Worker that turns queued commands into main-thread work: each pass takes the head task,
     * posts its execute() to mainHandler and records it as currentTask, or waits on its own
     * monitor while the queue is empty or the activity is stopped.
     */
    private final Thread playThread = new Thread(){
        @Override
        public void run() {
            while (!destroyed) {
                final boolean empty;
                synchronized (playThread) {
                    empty = taskQueue.isEmpty();
                }
                Logger.debug(TAG,"thread running  running running running");
                // While stopped is true the thread keeps waiting even with tasks queued, so
                // commands issued in the background run only after onResume wakes it.
                if (!empty && !stopped) {
                    synchronized (playThread) {
                        final PlayVideoTask task = taskQueue.remove(0);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                task.execute();
                            }
                        });

                        // currentTask is set as soon as the task is posted, before its execute()
                        // has actually run on the main thread.
                        currentTask = task;
                    }
                }else {
                    synchronized (playThread) {
                        try {
                            // Woken by the interrupt() calls in queuePlayFrom, stopPlayTask,
                            // onResume and destroy: an interrupt during wait raises
                            // InterruptedException, which ends the wait and starts another pass.
                            // An interrupt that arrives while the thread is not waiting leaves the
                            // flag set, so the next wait returns at once.
                            playThread.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            Logger.debug(TAG, "CloudVideoPlay thread finish");
        }
    };

    /**
     * Display density read in initData, used to turn dp sizes such as 150, 50 and 75 into pixels.
     */
    private float density;

    /**
     * 初始化广播接收器相关
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Consecutive progress callbacks whose position exceeded the duration; five in a row switch to
     * the next recording.
     */
    private int overrunCount;
    public static Camera currentCamera;
    private int pausePosition;
    /**
     * True while a service tip hides the recording list; the date-change listener then shows the
     * list again, and checkServiceStatus keeps querying while it is set.
     */
    private boolean notActivated;
    /**
     * Set after the user picks another day; from then on refreshServiceStatus and
     * checkServiceStatus no longer put up the not-activated tip for it.
     */
    private boolean dateChanged;
    private OrientationListener orientationListener;

    /**
     * Set in onStop and cleared in onResume; while true the play thread holds queued tasks instead
     * of running them.
     */
    private boolean stopped;
    /**
     * True from the download request until the download completes, fails or is cancelled; a second
     * tap meanwhile only shows a notice.
     */
    private boolean downloading;
    /**
     * True while the timeline is dragged; seekToTime then only resets the pending times and
     * onPlayProgress returns at once.
     */
    private boolean scrolling;
    /**
     * Recording currently highlighted and played, chosen by a list tap, by seekToTime or by
     * playNextVideo.
     */
    private  FosVideo selectedVideo;
    /**
     * Position from the previous progress callback, so only callbacks with a changed position
     * advance the tick counter.
     */
    private int lastPosition;

    /**
     * Day being browsed; its month counts from 1, unlike java.util.Calendar.
     */
    private CustomDateCalendar selectedDate;
    /**
     * Recordings grouped by start minute, as built by buildVideoMap; null until the first list has
     * been processed.
     */
    private HashMap<String, List<FosVideo>> videoMap;
    private String videoUrl;
    /**
     * Camera MAC sent with every list and URL request; it stays null without a camera, and the
     * request paths then skip sending anything.
     */
    private String macAddr;
    /**token过期重新获取的标志*/
    private boolean tokenRetried = false;
    /**
     * True when the intent carries extra_from_page; the first list then starts at the time in
     * extra_cloud_play_time, after which the flag is cleared.
     */
    private boolean fromPage;
    private CloudVideoListAdapter adapter;
    private Calendar playTimeCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.cloud_video_play);
        // Views are bound before initData because initData reads and configures them; the event
        // registration below is undone in destroy().
        ButterKnife.bind(this);
        EventRegistry.getInstance().register(this);
        initData();
    }

    /**
     * Reads the day and camera, sizes the video box, wires the player, list and date listeners,
     * registers the network receiver, starts the play thread and begins loading the day's
     * recordings.
     */
    private void initData() {
        Intent intent = getIntent();
        // A missing intent counts as not coming from a page, so the day then comes from the
        // application extras.
        fromPage = intent != null && intent.getBooleanExtra("extra_from_page", false);

        if (fromPage) {
            playTimeCalendar = (Calendar) getIntent().getSerializableExtra("extra_cloud_play_time");
            selectedDate = new CustomDateCalendar();
            selectedDate.setYear(playTimeCalendar.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so one is added to match the 1-based month of
            // CustomDateCalendar.
            selectedDate.setMonth(playTimeCalendar.get(Calendar.MONTH)+1);
            selectedDate.setDay(playTimeCalendar.get(Calendar.DAY_OF_MONTH));
        }else{
            selectedDate = (CustomDateCalendar) ZendevoApplication.getInstance().getExtra("current_custom_date", false);
        }
        density = getResources().getDisplayMetrics().density;

        currentCamera = (Camera) ZendevoApplication.getInstance().getExtra(
                "global_current_camera", false);
        orientationListener = new OrientationListener(this);

        currentDate = selectedDate;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) (AppGlobals.baseStationCount), (int) (AppGlobals.baseStationCount * aspectRatio));
        lp.addRule(RelativeLayout.BELOW, R.id.ly_navigate_bar);
        ly_videoview.setLayoutParams(lp);

        player = new MoviePlayer(videoView);

        navigate_title.setText(R.string.cloud_history);
        btn_navigate_right.setVisibility(View.GONE);
        btn_navigate_left.setVisibility(View.VISIBLE);

        timeline.setScrollListener(this);
        if (currentCamera != null){
            macAddr = currentCamera.getMacAddr();
            // Both the service object and its getIsCrv() value must be present for the no-video
            // tip to be used.
            hasCrvService = currentCamera.getUsingCloudService() != null && currentCamera.getUsingCloudService().getIsCrv() == 1;
        }

        if (hasCrvService)
            showNoVideoTip();

        // Starts the request chain whose final response fills the list and queues the first
        // playback.
        loadInitialRecords();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        // Listens for Wi-Fi and connectivity changes until destroy() unregisters it.
        registerReceiver(networkReceiver, intentFilter);
        // 初始化声音池
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // 传入音频数量
            builder.setMaxStreams(5);
            soundPool = builder.build();
        } else {
            // 第一个参数是可以支持的声音数量,第二个是声音类型,第三个是声音品质
            soundPool = new SoundPool(5, AudioManager.STREAM_RING, 5);
        }
        // Loaded once here; takeSnapshot plays a sample from this pool on each capture.
        soundPool.load(this, R.raw.paizhao, 1);

        showFreeTipIfNeeded();

        // Player events drive the loading spinner, the timeline marker and the error view;
        // completion moves on to the next recording of the list.
        player.setListener(new PlaybackListener() {
            @Override
            public void onStart() {
                prepareLoading();
            }

            @Override
            public void onPrepared() {
                hideLoading();
                updateTimelinePosition();
            }

            @Override
            public void onProgress(int position, int duration) {
                CloudVideoPlayActivity.this.onPlayProgress(position, duration);
                // A progress callback means the stream works, so the failure flag left by an
                // earlier request or error is cleared here.
                loadFailed = false;
            }

            @Override
            public void onPause() {
                hideLoading();
            }

            @Override
            public void onCompletion() {
                iv_history_video_pause.setBackground(getResources().getDrawable(R.drawable.history_pause));
                playNextVideo();
            }

            @Override
            public void onError() {
               loadFailed = true;
               hideLoading();
               showPlayError();
            }
        });
        // Started once the player listener is set; tasks queued later wake it through interrupt().
        playThread.start();

        lv_cloud_video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (adapter != null) {

                    if (adapter.getSelectedPosition() == position)
                    {
                        return;
                    }

                    adapter.setSelectedPosition(position);
                    selectedVideo = adapter.getVideo(position);

                    if (selectedVideo != null) {
                        stopPlayTask();
                        startTime = selectedVideo.getStartTime();
                        finalPlayTime = selectedVideo.getStartTime();
                        // The recording's own start is stored here so that a retry after an error
                        // restarts this recording.
                        pendingSeekTime = selectedVideo.getStartTime();

                        timeline.setTimeRange(startTime, selectedVideo.getEndTime());
                        timeline.setSelectedTime(finalPlayTime);
                        progressTick = 0;

                        CloudRecordUrlRequest request = new CloudRecordUrlRequest(macAddr, null, selectedVideo.getStartTime());
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, request).build(), recordUrlTag);
                    }
                }
            }
        });

        if (ib_cloud_play_audio!= null)
        ib_cloud_play_audio.setSelected(true);

        if (currentCamera != null) {
            //设置设备录放全天数据
            dl_history_data.setDataList(currentCamera.getDateList());
        }
        dl_history_data.setChosenDay(selectedDate);
        dl_history_data
                .setOnDateChangeListener(new DateLine.DateChangeListener() {

                    @Override
                    public void onDateChange(CustomDateCalendar select_date) {
                        Logger.debug(TAG, "onDateChange date=" + select_date.year
                                + select_date.month + select_date.day + "," + "," + select_date);
                        selectedDate = select_date;
                        currentDate = selectedDate;
                        resetAdapter();
                        videoList.clear();

                        if (adapter != null) adapter.notifyDataSetChanged();

                        dateChanged=true;
                        // When a service tip had replaced the list, the list is shown again for
                        // the new day so its results are visible.
                        if (notActivated && !ll_cloud_video_list.isShown()){
                            ly_cloud_service_tip.setVisibility(View.GONE);
                            ll_cloud_video_list.setVisibility(View.VISIBLE);
                            ly_cloud_service_pic_tip.setVisibility(View.GONE);

                        }
                        reloadRecordList();
                    }
                });

        // A non-null but empty date list triggers a fetch of the recording days; the
        // GetCloudRecodeDate response then refreshes dl_history_data.
        if (currentCamera != null && currentCamera.getDateList() != null && currentCamera.getDateList().size() == 0){
            BpiRecordDateRequest dateRequest = new BpiRecordDateRequest(currentCamera);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback,dateRequest).build(), dateTag);
        }
    }

    /**
     * Shows the free-service tip only when a camera is set, the tip is not already visible and
     * AppGlobals.cloudServices holds an entry for the camera's MAC.
     */
    private void showFreeTipIfNeeded() {
        if (currentCamera == null)
            return;

        if (!tv_free_cloud_video_tip.isShown()) {

            if (isCloudVideoAvailable()) {
                tv_free_cloud_video_tip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends only the first missing step of the chain, server info if there is no store URL, else a
     * token if sign or expiry is empty, else the list; the response handlers issue the remaining
     * steps.
     */
    private void loadInitialRecords() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int min = Calendar.getInstance().get(Calendar.MINUTE);

        // Seconds since midnight; at 14:30 this is 14*3600 + 30*60 = 52200.
        timeline.setCurrentTime(hour*3600+min*60);
        if (TextUtils.isEmpty(Account.getInstance().getStoreUrl())) {
            showLoadingAnim(iv_reload_recodelist,false);
            CloudServerInfoRequest infoRequest = new CloudServerInfoRequest();
            RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, infoRequest).build());
        }else if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())) {
            showLoadingAnim(iv_reload_recodelist,false);
            CloudServerTokenRequest request = new CloudServerTokenRequest();
            RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, request).build());
        } else {
            // Without a MAC nothing is requested and no spinner is shown.
            if (!TextUtils.isEmpty(macAddr)) {
                showLoadingAnim(iv_reload_recodelist, false);
                // CloudRecordListRequest takes a 0-based month, hence month-1.
                CloudRecordListRequest request = new CloudRecordListRequest(macAddr, selectedDate.year, selectedDate.month-1, selectedDate.day);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, request).build(), recordListTag);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;

        if (playThread != null && playThread.isAlive())
        {
            // Clearing stopped and interrupting the thread lets it run tasks queued while the
            // activity was in the background.
            playThread.interrupt();
        }
        if (orientationListener != null)
            orientationListener.enable();
        checkTimeZoneChange();
        Logger.debug(TAG," onResume  timeline.getValue()-->" + timeline.getValue());

        // Playback resumes only when a recording was requested (finalPlayTime set) and MoviePlayer
        // reports no error; the play icons are then switched back.
        if (!TimeZoneReceiver.TIMEZONECHANGE && player != null && !MoviePlayer.hasError && finalPlayTime != -1){
            Logger.debug("TAG"," mPlayer.onResume()---------pausePosition----------->" + pausePosition);

            player.resume();
            //恢复标志位改变
            iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
            iv_history_video_pause.setBackground(getResources().getDrawable(R.drawable.history_play));
        }
        new CloudVideoGuide(this).showDateLineGuide();
        // In the normal layout the controls are shown and hidden again after five seconds.
        if (!fullScreen)
            scheduleControlsHide();

        // Right after a payment the status query waits ten seconds, and the flag is cleared so
        // this delay happens once.
        if (AppConstants.isPaySuccess){
            delayHandler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    checkServiceStatus();
                }
            }, 10*1000);
            AppConstants.isPaySuccess=false;
        } else
            checkServiceStatus();

    }

    /**
     * Removes a pending hide before showing, so each call restarts the five-second countdown.
     */
    private void scheduleControlsHide() {
        mainHandler.removeCallbacks(refreshRunnable);
        showControls();
        mainHandler.postDelayed(refreshRunnable, 5*1000);
    }

    @Override
    @OnClick public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.go_to_buy:
                Intent intent;
                if (CommonUtils.isChinaServer() || !TextUtils.isEmpty("3000")) {
                    intent = new Intent(this, CloudServiceProductH5Activity.class);
                    intent.putExtra("fromPg", "CloudVideoPlayActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(this, CloudServiceProductActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fromPg", "DeviceListAdapter");
                }

                startActivity(intent);
                // The camera goes into the application extras after the product screen has been
                // started.
                ZendevoApplication.getInstance().putExtra(
                        AppConstants.EXTRA_CAMERA, currentCamera);
                break;
            case R.id.iv_capture:
            case R.id.iv_snap_fullscreen:
                // Capture is skipped while offline, after a failure or while the spinner shows,
                // when there may be no frame to grab.
                if (!networkLost && !loadFailed && !iv_loading_video.isShown())
                    takeSnapshot();
                break;
            case R.id.iv_reload_recodelist:
                reloadRecordList();
                break;
            case R.id.iv_history_video_sos:
                startActivity(new Intent(this, SosActivity.class));
                break;
            case R.id.iv_download:

                // Checks run in order: a cloud service must exist and support download, external
                // storage must be mounted with at least 250*1024*1024 = 262144000 available, and
                // playback must be settled before a file is requested.
                UsingCloudService usingCloudService = currentCamera.getUsingCloudService();
                if (usingCloudService == null) return;

                if(!usingCloudService.isSupportDownload()){
                    showFreeUpgradeDialog();
                    return;
                }

                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtil.showResource(R.string.live_video_not_find_sdcard);
                    break;
                }

                if (DisplayStorageUtil.getAvailableStorage() < 250 *1024 *1024)//sd卡空间是否满250M
                {
                    ToastUtil.showResource(R.string.live_video_not_enough_sdsize);
                    break;
                }
                // A startTime of -1 after a failure blocks the request; the file name is startTime
                // formatted to the second, so each start maps to one file.
                if (!networkLost && !loadFailed && !iv_loading_video.isShown() && !scrolling && startTime != -1)
                {
                    String saveDir = CommonUtils.getDeviceCacheDir((BaseDevice) currentCamera);
                    String fileName = DateUtil.format("yyyy-MM-dd-HH-mm-ss", startTime * 1000) +".mp4";
                    String savePath = saveDir + fileName;
                    File file = new File(savePath);
                    if(downloading) {
                        popwindow.show(ly_navigate_bar,R.string.downloading);
                    } else if (file.exists()) {
                        Logger.debug(TAG, file.getName() +" had exist!!!");
                        popwindow.show(ly_navigate_bar, R.string.file_had_exist);
                    } else if (isVideoDownloaded(startTime)) {
                        Logger.debug(TAG, file.getName() +" had exist!!!");
                        popwindow.show(ly_navigate_bar, R.string.file_had_exist);
                    } else {
                        startDownloadRequest();
                    }
                }
                break;

            case R.id.iv_sound_fullscreen:
            case R.id.ib_cloud_play_audio:
                // Both mute buttons share muted, so the icons and the video stay in step whichever
                // button is used.
                if (!muted) {
                    iv_sound_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_sound_close));

                    ib_cloud_play_audio.setSelected(false);
                    videoView.setMute(true);
                } else {
                    iv_sound_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_sound_open));
                    videoView.setMute(false);
                    ib_cloud_play_audio.setSelected(true);
                }
                muted = !muted;
                break;
            case R.id.iv_history_video_pause:
            case R.id.iv_pause_fullscreen:
                // Three cases: after an error, playback is retried from pendingSeekTime; while
                // playing, it pauses and stops progress updates; while paused with a recording
                // requested and recordings listed, it restarts and reports progress at once so the
                // timeline catches up.
                if (ly_play_error.isShown()){
                    iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
                    iv_history_video_pause.setBackground(getResources().getDrawable(R.drawable.history_play));
                    queuePlayFrom(pendingSeekTime);
                } else if (videoView != null && videoView.isPlaying() && !iv_loading_video.isShown()) {

                    iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_pause));
                    iv_history_video_pause.setBackground(getResources().getDrawable(R.drawable.history_pause));
                    hideLoading();
                    pausePosition = videoView.getCurrentPosition();
                    videoView.pause();
                    player.stopUpdates();
                } else if (videoView != null && !videoView.isPlaying() && !iv_loading_video.isShown() && finalPlayTime != -1) {
                    if (videoList == null || videoList.size() == 0) {
                        return;
                    }

                    iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
                    iv_history_video_pause.setBackground(getResources().getDrawable(R.drawable.history_play));
                    player.startUpdates();
                    videoView.play();
                    onPlayProgress(videoView.getCurrentPosition(),videoView.getDuration());
                }
                break;

            case R.id.ib_cloud_play_full_screen:
            case R.id.iv_back_fullscreen:
                // Marks that the user chose the mode, which enables OrientationListener, and sets
                // the matching switching flag so the sensor does not reverse the forced
                // orientation.
                fullScreenToggled = true;
                setFullScreen(!fullScreen);
                if (fullScreen) {
                    switchingToLandscape = true;
                    switchingToPortrait = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    switchingToPortrait = true;
                    switchingToLandscape = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;

            case R.id.tv_free_cloud_video_tip:
                if (currentCamera != null){
                    tv_free_cloud_video_tip.setVisibility(View.GONE);
                    Map<String,Serializable> extra
                            = new HashMap<String, Serializable>();
                    extra.put(AppConstants.EXTRA_DEVICE_MAC, currentCamera.getMacAddr());
                    ActivityNavigator.startActivity( CloudVideoPlayActivity.this ,  FreeCloudServiceIntroduceActivity.class,false,extra);

                }
                break;

            // Tapping the video toggles overlays: in full screen with fades of the back button,
            // controls and calendar; in the normal layout by hiding at once or by showing with the
            // five-second auto hide.
            case R.id.ly_videoview:

                if (fullScreen) {
                    if (iv_back_fullscreen.getVisibility() == View.VISIBLE) {
                        fadeOut(iv_back_fullscreen);
                        fadeOut(ly_fullscreen_control);
                        fadeOut(ly_calendar_date);

                    } else {
                        fadeIn(iv_back_fullscreen);
                        fadeIn(ly_fullscreen_control);
                        fadeIn(ly_calendar_date);
                    }
                } else {
                    if (rl_cloud_video_opra.getVisibility() == View.VISIBLE) {

                        //直接隐藏，不要动画
                        rl_cloud_video_opra.setVisibility(View.GONE);
                        iv_history_video_pause.setVisibility(View.GONE);
                    } else {
                        scheduleControlsHide();
                    }
                }
                break;

            case R.id.iv_cloud_video_fold:
                // The state flips before the animation, so taps during an animation start the
                // opposite one from the current margin values.
                listFolded = !listFolded;
                animateVideoList(listFolded);
                break;

            default:
                break;
        }
    }

    /**
     * Whether the list panel is folded; toggled only by the fold button.
     */
    private boolean listFolded = false;

    /**
     * Animates the list's top margin between the bottom of fl_func_view and 150 dp; at density 3
     * the folded margin is 450 pixels. Each animation reuses one LayoutParams object and
     * re-applies it on every frame so the list is laid out again.
     */
    private void animateVideoList(boolean fold) {

        if (fold) {
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            ValueAnimator va = ValueAnimator.ofInt(fl_func_view.getBottom(), (int) (150* density));
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    lp.setMargins(0, (int) valueAnimator.getAnimatedValue(), 0, 0);
                    ll_cloud_video_list.setLayoutParams(lp);
                }
            });
            va.start();

            // Theme style 0 selects the light icon, any other value the dark one.
            iv_cloud_video_fold.setImageResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_history_list_fold : R.drawable.dm_history_list_fold);
        } else {
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            ValueAnimator va = ValueAnimator.ofInt((int) (150* density), fl_func_view.getBottom());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    lp.setMargins(0, (int) valueAnimator.getAnimatedValue(), 0, 0);
                    ll_cloud_video_list.setLayoutParams(lp);
                }
            });
            va.start();

            iv_cloud_video_fold.setImageResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_history_list_unfold : R.drawable.dm_history_list_unfold);
        }


    }

    /**
     * Dialog offered when the service cannot download; its upgrade button opens the free-service
     * page for this camera's MAC.
     */
    private void showFreeUpgradeDialog() {
        final CustomDialog d = new CustomDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.dialog_free_upgrade_tip)
                .setSize((int) (300 * getResources().getDisplayMetrics().density), LayoutParams.WRAP_CONTENT)
                .build();

        d.setOnClickListener(R.id.tv_upgrade_cancel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });
        d.setOnClickListener(R.id.tv_free_upgrade, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Serializable> extra = new HashMap<String, Serializable>();
                extra.put(AppConstants.EXTRA_DEVICE_MAC, currentCamera.getMacAddr());
                ActivityNavigator.startActivity( CloudVideoPlayActivity.this, FreeCloudServiceIntroduceActivity.class, false, extra);
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Finds the first recording whose start-to-end range includes the time and checks for its
     * file; the loop stops at that recording whether or not the file exists, so later recordings
     * are not checked.
     */
    private boolean isVideoDownloaded(long time) {
        if (videoList != null) {
            for (FosVideo v:videoList) {
                if (time >= v.getStartTime() && time <= v.getEndTime())
                {
                    String saveDir = CommonUtils.getDeviceCacheDir((BaseDevice) currentCamera);
                    String fileName = DateUtil.format("yyyy-MM-dd-HH-mm-ss", v.getStartTime() * 1000) +".mp4";
                    String savePath = saveDir + fileName;
                    File file = new File(savePath);
                    if (file.exists()) {
                        return true;
                    }

                    break;
                }
            }
        }


        return false;
    }

    private void startDownloadRequest() {

        // Marked before the request is sent, so a second tap is refused even while the download
        // URL is still being fetched.
        downloading = true;
        CloudDownloadRequest request = new CloudDownloadRequest(currentCamera.getMacAddr(), startTime);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, request).build());
    }

    /**
     * Cancels the pending list request, detaches the scroll listener so the timeline cannot seek
     * during loading, stops playback and requests the list again; the listener is attached again
     * by the list response or by showLoadFailed.
     */
    private void reloadRecordList() {
        hideLoading();
        timeline.setScrollListener(null);
        RequestManager.getInstance().cancel(recordListTag);
        if (player != null) {
            player.clearCallbacks();
            stopPlayTask();
        }
        // Builds the day key as year plus two-digit month and day; month 3 and day 7 append 03 and
        // 07, matching the format of the camera's date list.
        String month = CalendarUtils.padTwoDigits(selectedDate.month);
        String day = CalendarUtils.padTwoDigits(selectedDate.day);
        if (currentCamera.getDateList() != null
                && currentCamera.getDateList().contains(
                selectedDate.year + month + day)) {

            // On a day the camera lists, the server-info step is skipped and only a missing token
            // is fetched first.
            showLoadingAnim(iv_reload_recodelist, false);
            if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())) {
                CloudServerTokenRequest request = new CloudServerTokenRequest();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, request).build());
            } else {
                if (!TextUtils.isEmpty(macAddr)) {
                    CloudRecordListRequest request = new CloudRecordListRequest(macAddr, selectedDate.year, selectedDate.month-1, selectedDate.day);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, request).build(), recordListTag);
                }
            }
        } else {
            // For a day the camera does not list, the old recordings and map are dropped before
            // the full chain runs, so the timeline shows nothing meanwhile.
            if (videoList!=null)
                videoList.clear();
            if (videoMap != null)
                videoMap.clear();

            timeline.setCloudVideoMap(null);

            RequestManager.getInstance().cancel(recordListTag);
            RequestManager.getInstance().cancel(recordUrlTag);
            if (TextUtils.isEmpty(Account.getInstance().getStoreUrl())) {
                showLoadingAnim(iv_reload_recodelist,false);
                CloudServerInfoRequest infoRequest = new CloudServerInfoRequest();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, infoRequest).build());
            } else if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())) {
                showLoadingAnim(iv_reload_recodelist, false);
                CloudServerTokenRequest request = new CloudServerTokenRequest();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, request).build());
            } else {
                if (!TextUtils.isEmpty(macAddr)) {
                    showLoadingAnim(iv_reload_recodelist, false);
                    CloudRecordListRequest request = new CloudRecordListRequest(macAddr, selectedDate.year, selectedDate.month-1, selectedDate.day);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, request).build(), recordListTag);
                }
            }
        }
    }

    private void takeSnapshot() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showResource(R.string.live_video_not_find_sdcard);
            return;
        }
        soundPool.play(1, 1, 1, 0, 0, 1);
        // The frame is grabbed on the UI thread; saving runs on a new thread, and only the preview
        // goes back to the UI thread.
        final Bitmap bitmap = videoView.captureFrame();
        if (bitmap != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String snapshot = FileUtil.saveDeviceBitmap(currentCamera, bitmap);
                    if (!TextUtils.isEmpty(snapshot)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                snap_view_cloud.showSnapshot(snapshot, fullScreen, false, currentCamera);
                            }
                        });
                    }

                    // Recycled after the save attempt whether or not a path came back.
                    bitmap.recycle();
                }
            }).start();

        }
    }

    /**
     * 录像列表回调
     *
     * @param list
     */
    private void onRecordListLoaded(List<FosVideo> list) {
        // Resets the timeline's current time and data, then either clears the screen for a null
        // list or groups the recordings off the main thread and applies the result in one
        // main-thread update.
        timeline.setVisibility(View.VISIBLE);
        int hour = 0;
        int min = 0;

        // A start time passed in the intent is used only for the first list; later loads use the
        // current time for today and midnight for other days.
        if (fromPage){
            hour = playTimeCalendar.get(Calendar.HOUR_OF_DAY);
            min = playTimeCalendar.get(Calendar.MINUTE);
            fromPage = false;
        }else{
            hour = CalendarUtils.isToday(selectedDate) ? Calendar.getInstance().get(
                    Calendar.HOUR_OF_DAY) : 0;
            min = CalendarUtils.isToday(selectedDate) ? Calendar.getInstance().get(
                    Calendar.MINUTE) : 0;
        }
        //本地更新时间轴
        timeline.setCurrentTime(hour*3600+min*60);
        if (this.videoList != null) {
            this.videoList.clear();
        }
        resetAdapter();

        // A null list hides the reload icon, failure background and list, and releases the
        // player's video.
        if (list == null) {
            timeline.setCloudVideoMap(null);

            if (view_loadfail_bg!=null)
                view_loadfail_bg.setVisibility(View.GONE);
            if (iv_reload_recodelist != null) {
                iv_reload_recodelist.setVisibility(View.GONE);
                iv_reload_recodelist.clearAnimation();
            }
            if(ll_cloud_video_list!=null)
                ll_cloud_video_list.setVisibility(View.GONE);
            player.releaseVideo();
        } else {
            videoList=list;
            if (this.videoList.size() >= 0) {
                //该功能放到线程池中处理
                final List<FosVideo> snapshot = new ArrayList<>(videoList);
                AppGlobals.cachedThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        final HashMap<String, List<FosVideo>> videoMap = buildVideoMap(snapshot);

                        // delayHandler runs on the main thread, so every field and view update
                        // below happens there.
                        delayHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //更新UI
                                CloudVideoPlayActivity.this.videoMap = videoMap;
                                resetAdapter();
                                iv_reload_recodelist.setVisibility(View.GONE);
                                view_loadfail_bg.setVisibility(View.GONE);
                                iv_reload_recodelist.clearAnimation();
                                selectedVideo = null;
                                // Sorted here with the FosVideo comparator; the last element then
                                // supplies the timeline's latest end time.
                                Collections.sort(videoList, new FosVideo());
                                if (videoList.size() > 0)
                                    timeline.setLastestVideoEndTime(videoList.get(videoList.size() - 1).getEndTime());

                                if (videoMap != null) {
                                    timeline.setCloudVideoMap(videoMap);
                                    ly_play_error.setVisibility(View.GONE);
                                    scrolling = false;
                                    fl_timeline.setVisibility(View.VISIBLE);
                                    ll_cloud_video_list.setVisibility(View.VISIBLE);
                                    // Queued before the new adapter exists, but the start task
                                    // reaches seekToTime only through a later post to the main
                                    // thread, by which time the adapter below is set.
                                    queuePlayFrom(timeline.getValue());
                                }

                                ArrayList<FosVideo> videoList = (ArrayList<FosVideo>) CloudVideoPlayActivity.this.videoList;
                                adapter = new CloudVideoListAdapter(CloudVideoPlayActivity.this,videoList, lv_cloud_video_list);
                                lv_cloud_video_list.setAdapter(adapter);
                                adapter.setVideos(CloudVideoPlayActivity.this.videoList);
                            }
                        });

                    }
                });
            }

        }
    }

    /**
     * Groups recordings by their start as "HH:mm", so recordings that start in the same minute
     * share one key; seekToTime looks up targets with the same format. The caller stores the
     * result in the videoMap field on the main thread.
     */
    private HashMap<String, List<FosVideo>> buildVideoMap(List<FosVideo> videoList) {
        HashMap<String, List<FosVideo>> videoMap = new HashMap<>();

        for (int i = 0; i < videoList.size(); i++) {
            FosVideo video = videoList.get(i);
            // Start times are in seconds, hence the *1000 for the formatter.
            String time = DateUtil.format("HH:mm", video.getStartTime() * 1000);

            if (!TextUtils.isEmpty(time)) {
                if (videoMap.containsKey(time)) {
                    if (videoMap.get(time) != null) {
                        videoMap.get(time).add(video);
                    }
                } else {
                    List<FosVideo> list = new ArrayList<>();
                    list.add(video);
                    videoMap.put(time, list);
                }
            }
        }
        return videoMap;
    }

    /**
     * Chooses the recording to play for a timeline value and requests its URL. The value is
     * reduced to its HH:mm minute and startTime set to that minute on the selected day; the
     * recording is then found by exact minute key, by an entry whose recording covers the minute,
     * or by the nearest recording.
     */
    @SuppressLint("DefaultLocale")
    private void seekToTime(long startTimeInMillis) {

        ly_play_error.setVisibility(View.GONE);

        prepareLoading();
        if (player != null) player.clearCallbacks();

        String hm = DateUtil.toHourMinute(startTimeInMillis);
        // toDayTimestamp returns 0 when parsing fails, which the final check treats as not
        // playable.
        startTime = toDayTimestamp(hm);

        boolean playable = false;
        // 在keys中查找是否有对应的key
        if (videoMap != null && videoList != null) {
            // 刚好是在这些时间段内
            if (videoMap.containsKey(hm)) {
                List<FosVideo> list = videoMap.get(hm);
                if (list != null && list.size() > 0) {
                    // Two recordings starting in the same minute: the longer of the first two wins
                    // and ties go to the first; 60 s against 300 s picks the second.
                    if (list.size() > 1) {
                        long duration1 = list.get(0).getEndTime() - list.get(0).getStartTime();
                        long duration2 = list.get(1).getEndTime() - list.get(1).getStartTime();
                        startTime = duration2 > duration1 ? list.get(1).getStartTime() : list.get(0).getStartTime();
                        long endTime = duration2 > duration1 ? list.get(1).getEndTime() : list.get(0).getEndTime();

                        timeline.setTimeRange(startTime, endTime);

                        selectedVideo = duration2 > duration1 ? list.get(1) : list.get(0);
                    } else if (list.size() == 1) {
                        startTime = list.get(0).getStartTime();
                        timeline.setTimeRange(startTime, list.get(0)
                                .getEndTime());

                        selectedVideo = list.get(0);
                    }
                }
                // An exact key counts as playable even if its list is empty, leaving startTime at
                // the minute itself.
                playable = true;
            } else {//没有直接命中录像段，但拖动时间可能在某段录像时间内
                boolean findSection = false;

                // HashMap iteration is not ordered by time, so when several entries could match,
                // the one found first wins.
                Iterator<Map.Entry<String, List<FosVideo>>> iterator = videoMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, List<FosVideo>> next = iterator.next();

                    // A single-recording entry matches when the target lies between its start
                    // minute and its end minute, both converted by DateUtil.parseHourMinute, so
                    // the parameter must be in that helper's unit.
                    if (next.getValue().size() == 1 && startTimeInMillis >= DateUtil.parseHourMinute(next.getKey()) && startTimeInMillis <= DateUtil.parseHourMinute(DateUtil.format("HH:mm", next.getValue().get(0).getEndTime() * 1000))) {
                        playable = true;
                        findSection = true;

                        // startTime stays at the target minute here, so the URL is requested from
                        // inside the recording rather than from its beginning.
                        timeline.setTimeRange(startTime, next.getValue().get(0).getEndTime());
                        selectedVideo = next.getValue().get(0);
                        break;
                    }

                    // For entries holding several recordings, the first one whose end minute
                    // reaches the target is taken.
                    if (next.getValue().size() > 1 && startTimeInMillis >= DateUtil.parseHourMinute(next.getKey())) {//多段录像

                        for (FosVideo v:next.getValue()) {
                            if (startTimeInMillis <= DateUtil.parseHourMinute(DateUtil.format("HH:mm", v.getEndTime() * 1000))) {
                                playable = true;
                                findSection = true;

                                timeline.setTimeRange(startTime, v.getEndTime());
                                selectedVideo = v;
                                break;
                            }
                        }
                        if (findSection)
                            break;
                    }
                }
            }

            // Fallback with no covering recording: past the last recording's start it plays the
            // last one, before the first recording it plays the first, otherwise the nearest start
            // around the target.
            if (videoList.size() > 0 && playable == false) {
                if (videoList.get(videoList.size() - 1).getStartTime() < startTime) {
                    startTime = videoList.get(videoList.size() - 1).getStartTime();
                    timeline.setTimeRange(startTime, videoList.get(videoList.size() - 1).getEndTime());
                    selectedVideo = videoList.get(videoList.size() - 1);
                    playable = true;
                } else if (videoList.get(0).getStartTime() > startTime) {

                    startTime = videoList.get(0).getStartTime();
                    timeline.setTimeRange(startTime, videoList.get(0).getEndTime());
                    selectedVideo = videoList.get(0);
                    playable = true;
                } else {
                    for (int i=0;i<videoList.size();i++)
                    {
                        String time = DateUtil.format("HH:mm", videoList.get(i).getStartTime() * 1000);
                        // First recording that starts after the target; its start is compared with
                        // the previous one's and the closer is taken, so a target of 10:05 between
                        // starts at 10:00 and 10:20 gives distances of 5 and 15 minutes and picks
                        // 10:00.
                        if (DateUtil.parseHourMinute(time)>startTimeInMillis) {
                            //找到哪个时间段更近
                            long nearTime1 = videoList.get(i).getStartTime();
                            if (i > 1) {
                                long nearTime2 = videoList.get(i - 1).getStartTime();
                                startTime = Math.abs(nearTime1 - startTime) > Math.abs(nearTime2 - startTime) ? nearTime2 : nearTime1;

                                selectedVideo = Math.abs(nearTime1 - startTime) > Math.abs(nearTime2 - startTime) ? videoList.get(i - 1) : videoList.get(i);
                                timeline.setTimeRange(startTime, (Math.abs(nearTime1 - startTime) > Math.abs(nearTime2 - startTime) ? videoList.get(i - 1) : videoList.get(i)).getEndTime());
                            } else {
                                startTime = nearTime1;
                                timeline.setTimeRange(startTime, videoList.get(i).getEndTime());
                                selectedVideo = videoList.get(i);
                            }
                            playable = true;
                            break;
                        }
                    }
                }
            }
        }

        // Nothing is requested without a playable choice, a valid minute timestamp, a MAC and a
        // token; only the spinner is hidden.
        if (!playable || startTime == 0 || TextUtils.isEmpty(macAddr)
                || TextUtils.isEmpty(Account.getInstance().getSign())
                || TextUtils.isEmpty(Account.getInstance().getExpire())) {
            hideLoading();
        } else {
            // A seek that runs while the user is dragging just resets the pending times; the
            // drag's end queues a fresh seek.
            if (!scrolling){
                finalPlayTime = startTime;
                // The raw target is kept rather than the chosen start, so a retry recomputes the
                // choice.
                pendingSeekTime = startTimeInMillis;
                timeline.setSelectedTime(finalPlayTime);
                adapter.setSelectedPosition(adapter.indexOfVideo(selectedVideo));

                // The no-video tip shows only with the CRV service, in the normal layout, over an
                // empty timeline area and while the list is hidden.
                if (hasCrvService && !fullScreen && timeline.isNoVideoArea() && !lv_cloud_video_list.isShown()){
                    tv_no_cloud_video_tip.setVisibility(View.VISIBLE);
                }else
                    tv_no_cloud_video_tip.setVisibility(View.GONE);

                // progressTick restarts so the list label counts from the new start.
                progressTick = 0;
                CloudRecordUrlRequest request = new CloudRecordUrlRequest(macAddr, null, startTime);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, request).build(), recordUrlTag);
            }else{
                finalPlayTime = -1;
                pendingSeekTime = -1;
                hideLoading();
            }
        }
    }


    /**
     * 返回当天该时间的时间戳
     *
     * @param hm
     * @return
     */
    private long toDayTimestamp(String hm) {
        // Formats the selected day plus hm as yyyy-MM-dd HH:mm, padding month and day below 10 (3
        // becomes 03), parses it in the default time zone and returns epoch seconds, or 0 if
        // parsing fails.
        StringBuilder sb = new StringBuilder();
        sb.append(selectedDate.year).append("-");
        int month = selectedDate.month;
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month).append("-");
        if (selectedDate.day < 10) {
            sb.append("0");
        }
        sb.append(selectedDate.day).append(" ");
        sb.append(hm);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Date d = null;
        try {
            d = df.parse(sb.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d != null ? d.getTime() / 1000L : 0L;
    }

    /**
     * Moves on to the recording after the one last played. With three recordings and the middle
     * one playing, the index becomes 2 and the last one plays; when the last one ends the index
     * equals the size, so finalPlayTime becomes -1 and playback stops.
     */
    public void playNextVideo(){
        // A visible reload icon means the list failed, so any playback is stopped and the video
        // hidden.
        if (iv_reload_recodelist.isShown()){
            hideLoading();
            stopPlayTask();
            videoView.setVisibility(View.INVISIBLE);
        }

        player.clearCallbacks();
        // lastPlayTime is set when a URL is handed to the player, so this locates the recording
        // that just finished.
        startTime = lastPlayTime;
        if (startTime == 0 || videoMap == null || videoList == null) {
            return;
        }

        // 0 also means not found, since any match yields at least 1; both cases end in the final
        // else branch.
        int currentIndex = 0;
        for (int i = 0; i < videoList.size(); i++) {
            if(videoList.get(i).getStartTime() == startTime){
                currentIndex = i+1;
                break;
            }else if(startTime >= videoList.get(i).getStartTime() && startTime < videoList.get(i).getEndTime()){
                currentIndex = i+1;
                break;
            }
        }
        if (currentIndex > 0 && currentIndex < videoList.size()){
            FosVideo nextVideo = videoList.get(currentIndex);
            if (nextVideo != null) {
                startTime = nextVideo.getStartTime();
                if (startTime != 0 && !TextUtils.isEmpty(macAddr)
                        && !TextUtils.isEmpty(Account.getInstance().getSign())
                        && !TextUtils.isEmpty(Account.getInstance().getExpire())) {

                    prepareLoading();
                    // A start task with -1 executes nothing, so this only ensures a stop is queued
                    // when a start task was current; the URL request below does the actual switch.
                    queuePlayFrom(-1);

                    finalPlayTime = startTime;

                    timeline.setTimeRange(startTime, nextVideo.getEndTime());
                    timeline.setSelectedTime(finalPlayTime);
                    //设置选中
                    adapter.setSelectedPosition(adapter.indexOfVideo(nextVideo));
                    selectedVideo = nextVideo;

                    if (hasCrvService && !fullScreen && timeline.isNoVideoArea() && !lv_cloud_video_list.isShown()){
                        tv_no_cloud_video_tip.setVisibility(View.VISIBLE);
                    }else
                        tv_no_cloud_video_tip.setVisibility(View.GONE);

                    progressTick = 0;

                    // Requested with finalPlayTime so the URL response passes its match check.
                    CloudRecordUrlRequest request = new CloudRecordUrlRequest(macAddr, null, finalPlayTime);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, request).build(), recordUrlTag);

                }
            }
        }else{
            finalPlayTime = -1;
            hideLoading();
        }
    }

    /**
     * 播放进度
     *
     * @param currentPosition 当前播放时长
     * @param during          播放总时长
     */
    public void onPlayProgress(int currentPosition, int during) {

        // Ignored while dragging or when no recording was requested; otherwise it updates the
        // list's time label, detects a stalled end and moves the timeline.
        if(scrolling || finalPlayTime==-1){return;}

        // Float division, so a duration of 0 gives Infinity or NaN rather than an exception, and
        // that value reaches timeline.setProgress.
        float progress = ((float) currentPosition) / during;


        //单次进度条时间
        long prepareTime= timeline.isSmallScale()?(finalPlayTime-finalPlayTime%2+progressTick):(timeline.getScaleMode() == 2?(finalPlayTime-finalPlayTime%10+progressTick):(finalPlayTime+progressTick));

        // prepareTime is the label time: in small scale finalPlayTime rounded down to even plus
        // progressTick, in scale mode 2 rounded down to a multiple of 10 plus progressTick, else
        // finalPlayTime plus progressTick; with finalPlayTime 1003 and 4 ticks these give 1006,
        // 1004 and 1007.
        String time= DateUtil.format("HH:mm:ss", prepareTime*1000);

        if (adapter != null)
            adapter.updateSelectedTime(time);
        Logger.debug(TAG,"currentPosition----------->>"+currentPosition+",,during------------------>>>"+during+",,prpgress------------->>"+progress);
        // A position beyond the duration means the stream sits at its end; five such callbacks in
        // a row move to the next recording, and any changed position resets the count.
        if (currentPosition > during) {
            overrunCount ++;
            if (overrunCount >= 5) {
                player.clearCallbacks();
                iv_history_video_pause.setBackground(getResources().getDrawable(R.drawable.history_pause));
                playNextVideo();
            }


        }else if (currentPosition != lastPosition){
            overrunCount = 0;
            // progressTick counts callbacks with a changed position, so the label advances by
            // callbacks rather than by the real position.
            progressTick ++;
            timeline.setProgress(progress);

            // Outside small scale and scale mode 2 the marker moves only on whole minutes: with
            // finalPlayTime at hh:mm:30 and a position of 30000 ms the time becomes the next
            // minute at :00, which ends in 00 and moves it.
            if (!timeline.isSmallScale() && timeline.getScaleMode() != 2) {
                long finalCurrentTime = finalPlayTime + currentPosition / 1000;
                String seconds = DateUtil.format("yyyy-MM-dd HH:mm:ss", finalCurrentTime * 1000);
                iv_history_video_pause.setBackground(getResources().getDrawable(R.drawable.history_play));
                if (seconds.endsWith("00")) {
                    timeline.setSelectedTime(finalCurrentTime);
                }
            }
        }

        // Stored for every callback, including overrun ones, so a stuck position does not count as
        // a change.
        lastPosition = currentPosition;

    }

    /**
     * Shows the view with the rotate animation; with checkShown it does nothing when the view is
     * null or already visible, which keeps a running spin from restarting, while without it the
     * view must be non-null.
     */
    private void showLoadingAnim(View view, boolean checkShown) {
        if (checkShown && (view == null || view.isShown())) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /**
     * Visibility is set right after the animation starts, so isShown reports the new state at
     * once.
     */
    private void fadeIn(View v) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animation.setInterpolator(new LinearInterpolator());
        v.startAnimation(animation);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Like fadeIn, the view is GONE at once, so isShown checks see it hidden immediately.
     */
    private void fadeOut(View v) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        animation.setInterpolator(new LinearInterpolator());
        v.startAnimation(animation);
        v.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Current layout mode; setFullScreen writes it only at its end, so during that call it still
     * holds the previous mode.
     */
    private boolean fullScreen;

    /**
     * Switches between the overlay layout, with the video filling the screen and a 50 dp timeline
     * at the bottom, and the normal layout, with the 16:9 box below the navigation bar and a 75 dp
     * timeline; at density 2 these are 100 and 150 pixels. Layout params are rebuilt on every
     * call, so repeating a mode gives the same layout.
     */
    public void setFullScreen(boolean fullScreen) {
        // Any snapshot preview is cleared because its position differs between the two layouts.
        snap_view_cloud.clearSnapshot();
        Window window = getWindow();
        if (fullScreen) {
            rl_cloud_video_opra.setVisibility(View.GONE);
            iv_history_video_pause.setVisibility(View.GONE);
            tv_no_cloud_video_tip.setVisibility(View.GONE);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ly_navigate_bar.setVisibility(View.GONE);
            ly_control_button.setVisibility(View.GONE);
            dl_history_data.setVisibility(View.GONE);
            view_calendar_top_line.setVisibility(View.GONE);
            iv_back_fullscreen.setVisibility(View.VISIBLE);
            ly_fullscreen_control.setVisibility(View.VISIBLE);
            fl_timeline.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams videoLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ly_videoview.setLayoutParams(videoLp);
            RelativeLayout.LayoutParams funcLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            funcLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            fl_func_view.setLayoutParams(funcLp);
            RelativeLayout.LayoutParams dateLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dateLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ly_calendar_date.setLayoutParams(dateLp);

            FrameLayout.LayoutParams timelineLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            timelineLp.gravity = Gravity.BOTTOM;
            timelineLp.height = (int) (50 * density);
            timeline.setLayoutParams(timelineLp);
            timeline.setFullScreenStyle();
            timeline.setBackgroundColor(getResources().getColor(R.color.timeline_bg_fullscreen));
            timeline.postInvalidate();

            RelativeLayout.LayoutParams snapLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The preview sits 45 dp above the bottom, over the overlaid timeline.
            snapLp.bottomMargin = (int) (45 * density);
            snapLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            snap_view_cloud.setLayoutParams(snapLp);

            if (tv_free_cloud_video_tip != null && tv_free_cloud_video_tip.isShown()) {
                tv_free_cloud_video_tip.setVisibility(View.GONE);
            }
            ll_cloud_video_list.setVisibility(View.GONE);
        } else {
            ll_cloud_video_list.setVisibility(View.VISIBLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ly_navigate_bar.setVisibility(View.VISIBLE);
            ly_control_button.setVisibility(View.VISIBLE);
            dl_history_data.setVisibility(View.VISIBLE);
            view_calendar_top_line.setVisibility(View.VISIBLE);
            iv_back_fullscreen.setVisibility(View.GONE);
            ly_fullscreen_control.setVisibility(View.GONE);
            ly_calendar_date.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams videoLp = new RelativeLayout.LayoutParams(
                    AppGlobals.baseStationCount, (int) (AppGlobals.baseStationCount * aspectRatio));
            videoLp.addRule(RelativeLayout.BELOW, R.id.ly_navigate_bar);
            ly_videoview.setLayoutParams(videoLp);
            RelativeLayout.LayoutParams funcLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            funcLp.addRule(RelativeLayout.BELOW, R.id.ly_videoview);
            fl_func_view.setLayoutParams(funcLp);
            RelativeLayout.LayoutParams dateLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dateLp.addRule(RelativeLayout.BELOW, R.id.dl_history_data);
            ly_calendar_date.setLayoutParams(dateLp);

            FrameLayout.LayoutParams timelineLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            timelineLp.height = (int) (75 * density);
            timeline.setLayoutParams(timelineLp);
            timeline.setNormalStyle();
            timeline.setBackgroundColor(getResources().getColor(AppGlobals.appSetting.themeStyle == 0
                    ? R.color.light_cloud_video_date_line_bg : R.color.dark_cloud_video_date_line_bg));
            timeline.postInvalidate();

            RelativeLayout.LayoutParams snapLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            snapLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            snap_view_cloud.setLayoutParams(snapLp);
            // Back in the normal layout, the free-service tip hidden for full screen may be shown
            // again.
            showFreeTipIfNeeded();
        }
        // Passes true when leaving full screen; on notch screens that turns notch mode off.
        updateFullScreenLayout(!fullScreen);
        this.fullScreen = fullScreen;
    }

    /**
     * Forces portrait, hides the video and shows the error view; the pause button then retries
     * from pendingSeekTime.
     */
    public void showPlayError(){
        if(ly_play_error!=null && videoView != null){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ly_play_error.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            iv_history_video_pause.setBackground(getResources().getDrawable(R.drawable.history_pause));
        }
    }


    
    /**
     * Follows the device's physical rotation once the user has used the full-screen control and
     * system auto-rotate is on. After tapping full screen while upright, switchingToLandscape
     * blocks a return to portrait on the following upright readings, and the first reading in the
     * landscape band clears it.
     */
    class OrientationListener extends OrientationEventListener {

		public OrientationListener(Context context) {
			super(context);
		}
		@Override
		public void onOrientationChanged(int orientation) {
			// ACCELEROMETER_ROTATION is 1 when system auto-rotate is on; 0 is used if the setting
			// is absent.
			int denied = android.provider.Settings.System.getInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
	        if(fullScreenToggled && denied==1) {
	            // Readings of 0 to 15 or 345 and above count as upright; the unknown value -1
	            // reported when the device lies flat falls in neither band.
	            if (orientation >= 0  && orientation <= 15||orientation>=345) { //设置竖屏
	                if (!switchingToPortrait && fullScreen && !switchingToLandscape) {
	                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	                }
	                switchingToPortrait = false;
	            } else if (orientation >= 70 && orientation <= 290) { //设置横屏
	                if (!switchingToLandscape && !fullScreen && !switchingToPortrait) {
	                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	                }
	                switchingToLandscape = false;
	            }
	        }
		}
	}

    /**
     * After TimeZoneReceiver flags a change, the flag is reset and all loaded recordings are
     * dropped, since toDayTimestamp parses in the default time zone; the list is then reloaded for
     * a freshly constructed CustomDateCalendar, or a token is fetched first.
     */
    private void checkTimeZoneChange() {
        if (TimeZoneReceiver.TIMEZONECHANGE) {
            TimeZoneReceiver.TIMEZONECHANGE=false;
            iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
            iv_history_video_pause.setBackground(getResources().getDrawable(R.drawable.history_play));

            if (videoList!=null)
                videoList.clear();
            if (videoMap != null)
                videoMap.clear();
            if (player!=null) {
                player.clearCallbacks();
                if (videoView != null && videoView.isPlaying()) {
                    videoView.stop();
                }
            }
            hideLoading();
            timeline.setCloudVideoMap(videoMap);
            if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())) {
                CloudServerTokenRequest request = new CloudServerTokenRequest();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, request).build());
            } else {
                if (!TextUtils.isEmpty(macAddr)) {
                    showLoadingAnim(iv_reload_recodelist, false);
                    // selectedDate is replaced only on this list path, not when a token is fetched
                    // first.
                    selectedDate = new CustomDateCalendar();
                    currentDate = selectedDate;
                    CloudRecordListRequest request = new CloudRecordListRequest(macAddr, selectedDate.year, selectedDate.month-1, selectedDate.day);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, request).build(), recordListTag);
                }
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null){
            // Lets the player store its own state in the bundle.
            player.saveState(outState);
        }
    }

    /**
     * Shared listener for the chain and playback requests, dispatched by request URL name; each
     * success either continues the chain or updates the screen, and each failure sets loadFailed
     * and maps to an action code.
     */
    ResponseListener requestCallback = new ResponseListener() {
        @Override
        public void onResponseSucceed(ApiRequest request, Object ret) {
            switch (request.getUrl()) {
            case "GetCloudRecodeList":
                timeline.setScrollListener(CloudVideoPlayActivity.this);
                // An Integer result is treated as an expired token: the first time a token is
                // fetched again, whose success requests the list again; after that the failure
                // view is shown.
                if (ret instanceof Integer) {
                    Logger.debug(TAG, "token过期重新获取token" + "  50109");
                    if (!tokenRetried) {
                        tokenRetried = true;
                        CloudServerTokenRequest r = new CloudServerTokenRequest();
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, r).build());
                    }else{
                        showLoadFailed();
                        refreshServiceStatus(false);
                    }
                } else {
                    // A String result means there is no list; an empty string also clears the
                    // screen through onRecordListLoaded(null).
                    if (ret instanceof String) {
                        if (TextUtils.isEmpty((String) ret))
                            onRecordListLoaded(null);

                        refreshServiceStatus(false);

                    }  else if (ret instanceof List) {
                        List<FosVideo> list = (List<FosVideo>) ret;
                        Logger.debug(TAG, "callback list size-------->" + list.size());
                        onRecordListLoaded(list);
                        if (list.size() > 0) {
                            // Whether any recordings came back is passed on, because existing
                            // recordings keep the list visible in refreshServiceStatus.
                            refreshServiceStatus(true);
                        }else
                            refreshServiceStatus(false);

                    }
                }

                break;
            case "GetCloudServerInfo":
                // Server info is stored outside this listener; the chain continues with a token if
                // needed, otherwise straight to the list.
                if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())) {
                    CloudServerTokenRequest tokenRequest = new CloudServerTokenRequest();
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, tokenRequest).build());
                } else {
                    showLoadingAnim(iv_reload_recodelist,false);
                    if (selectedDate != null) {
                        CloudRecordListRequest listRequest = new CloudRecordListRequest(macAddr, selectedDate.year, selectedDate.month-1, selectedDate.day);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, listRequest).build(), recordListTag);
                    }
                }
                break;

                case "GetCloudServerToken":
                // If sign, expiry or the day is still missing after the token step, the chain
                // stops in the failure view.
                if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire()) || selectedDate == null) {
                    showLoadFailed();

                } else {
                    //重新刷
                    showLoadingAnim(iv_reload_recodelist,false);
                    CloudRecordListRequest listRequest2 = new CloudRecordListRequest(macAddr, selectedDate.year, selectedDate.month-1, selectedDate.day);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(requestCallback, listRequest2).build(), recordListTag);
                }
                    break;
                case "GetCloudRecodeURL":
                    if (ret instanceof String) {
                        videoUrl = (String) ret;
                        Logger.debug(TAG, "视频url--> " + videoUrl);
                        Logger.debug(TAG, "视频url-finalPlayTime-> " + finalPlayTime);
                        // A response for an older request is ignored because the URL must contain
                        // the current finalPlayTime; 0 and -1 never play.
                        if(player != null && ly_play_error!=null && videoUrl.contains(finalPlayTime+"") && finalPlayTime!=0 && finalPlayTime!=-1 ){
                            // Recorded for playNextVideo.
                            lastPlayTime = finalPlayTime;
                            ly_play_error.setVisibility(View.GONE);
                            Logger.debug(TAG, "startVideo---startVideo---start-->" + System.currentTimeMillis());
                            player.playUrl(videoUrl);
                            Logger.debug(TAG, "startVideo---startVideo---end-->" + System.currentTimeMillis());
                            iv_history_video_pause.setBackground(getResources().getDrawable(R.drawable.history_play));
                        }
                    }
                    break;
                case "GetCloudRecodeDate":
                    if (dl_history_data !=null&& currentCamera!=null)
                        dl_history_data.setDataList(currentCamera.getDateList());
                    break;

                case "GetCloudRecodeDownloadURL":
                    if (ret instanceof CloudRecordEntry) {
                        // Starts the file download directly, the same method that
                        // download_cloud_video events reach.
                        downloadRecord((CloudRecordEntry) ret);
                    }
                    break;
            }
        }

        @Override
        public void onResponseFailed(ApiRequest request, int retCode, String retMsg) {

            // Every failure sets loadFailed, which blocks snapshots and downloads until the player
            // reports progress again.
            loadFailed = true;

            // Codes: 0 server info, 1 token, 2 list, 3 play URL, 4 download URL; any other request
            // stays -1 and does nothing more.
            int actionType = -1;
            switch (request.getUrl()) {
                case "GetCloudServerInfo":
                    actionType = 0;
                    break;
                case "GetCloudRecodeList":
                    actionType = 2;
                    break;
                case "GetCloudServerToken":
                    actionType = 1;
                    break;
                case "GetCloudRecodeURL"://播放出错
                    actionType = 3;
                    break;
                case "GetCloudRecodeDownloadURL"://下载出错
                    actionType = 4;
                    break;
            }

            switch (actionType) {
                case 2://事件列表
                    showLoadFailed();
                    refreshServiceStatus(false);
                    break;
                case 1://Token
                case 0://CloudServerInfo
                    showLoadFailed();
                    break;

                case 3://播放录像
                    // Clears both times so a later URL response cannot pass the match check and
                    // start playback.
                    finalPlayTime = startTime = -1;
                    hideLoading();
                    showPlayError();
                    break;
                case 4://下载失败
                    downloading = false;
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused; onResume resumes it when a recording had been requested.
        if (player != null)
            player.pause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Holds the play thread and detaches the player callbacks; the overrun count starts over.
        stopped = true;
        overrunCount = 0;
        if (player != null) {
            player.clearCallbacks();
        }

        if (orientationListener != null)
            orientationListener.disable();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void destroy() {
        // Release happens here: the flag plus interrupt ends the play thread's loop, and the event
        // and receiver registrations from create and initData are undone.
        destroyed = true;
        if (playThread != null && playThread.isAlive())
        {
            playThread.interrupt();
        }
        EventRegistry.getInstance().unregister(this);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch logs it instead.
            unregisterReceiver(networkReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        networkReceiver = null;
        orientationListener = null;
        if (videoView != null) {
            videoView.stop();
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fullScreen) {
				setFullScreen(false);//模拟用户点击了全屏按钮
				fullScreenToggled = true;
				fullScreen = false;
				switchingToPortrait = true;
				switchingToLandscape = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			} else {
                if(videoList!=null)
                    videoList.clear();
                finish();
				return true;
			}
		}

        return super.onKeyDown(keyCode, event);
	}

    /**
     * Downloads a recording into the camera's cache directory under the same
     * yyyy-MM-dd-HH-mm-ss.mp4 name that the download button checks, reached from the download URL
     * response and from download_cloud_video events. The listener updates the download button and
     * the downloading flag, and removes the file after an error or a cancel.
     */
    @EventSubscribe(value = "download_cloud_video")
    private void downloadRecord(CloudRecordEntry entry) {
        //保存地址
        String saveDir = CommonUtils.getDeviceCacheDir((BaseDevice) currentCamera);
        final String fileName = DateUtil.format("yyyy-MM-dd-HH-mm-ss", entry.getPlayTime() * 1000)+".mp4";
        final String savePath = saveDir + fileName;

        Logger.error(TAG, "DownloadUrl=" + entry.getUrl());
        DownloadTask dt = new DownloadTask<>(entry.getUrl(), savePath, new DownloadListener() {
            @Override
            public void onStart() {
                Logger.debug(TAG, "file download start----->>" + fileName);
            }

            @Override
            public void onProgress(float progress) {
                // Progress from 0 to 1 becomes a whole percent: 0.456 gives 45.
                progress = progress * 100f;
                int p = (int) progress;
                Logger.debug(TAG, "file downloading progress----->>" + p);
                if (mDownloadButton != null)
                {
                    mDownloadButton.setProgress(p);
                }
            }

            @Override
            public void onComplete() {
                downloading = false;
                if (popwindow != null)
                popwindow.show(ly_navigate_bar, R.string.download_success);
                if (mDownloadButton != null)
                {
                    mDownloadButton.setProgress(0);
                    mDownloadButton.setSelected(true);
                }
                // The button shows its selected state for 500 ms after a success.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDownloadButton != null)
                            mDownloadButton.setSelected(false);
                    }
                }, 500);
                Logger.debug(TAG, "file download complete----->>" + fileName);
            }

            @Override
            public void onError(int ret) {
                downloading = false;
                // Code 101 takes the file-exists path, keeping the file and showing the exists
                // notice; every other code deletes the partial file.
                if (ret != 101) {
                    if (popwindow != null)
                        popwindow.show(ly_navigate_bar, R.string.download_fail);
                    File file = new File(savePath);
                    boolean succ = file.delete();
                    Logger.debug(TAG, "file download error:" + ret + ",,delete file----->>" + fileName+ "----->>" + succ);
                } else {
                    Logger.debug(TAG, "file had exist---------->>" + fileName);
                    if (popwindow != null)
                        popwindow.show(ly_navigate_bar, R.string.file_had_exist);

                }

                if (mDownloadButton != null)
                    mDownloadButton.setProgress(0);
            }


            @Override
            public void onCancel() {
                downloading = false;
                File file = new File(savePath);
                boolean succ = file.delete();
                Logger.debug(TAG, "onCancel delete file----->>" + fileName + "----->>" + succ);
            }
        });

        EventRegistry.getInstance().getDownloadManager().start(dt, "download_cloud_video");

    }

    /**
     * Puts the screen into the failure state: portrait, no pending times, playback stopped, list
     * cleared and hidden, reload icon shown, and the scroll listener attached again after
     * reloadRecordList removed it.
     */
    private void showLoadFailed() {
        timeline.setScrollListener(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        startTime = -1;
        finalPlayTime = -1;
        if (player != null)
            player.clearCallbacks();
        stopPlayTask();
        if (videoList != null)
            videoList.clear();
        if (view_loadfail_bg != null)
            view_loadfail_bg.setVisibility(View.VISIBLE);
        if (iv_reload_recodelist != null) {
            iv_reload_recodelist.setVisibility(View.VISIBLE);
            iv_reload_recodelist.clearAnimation();
        }
        if (timeline != null)
            timeline.setCloudVideoMap(null);
        if(ll_cloud_video_list!=null)
            ll_cloud_video_list.setVisibility(View.GONE);
    }

    /**
     * 当前是播放任务时，清空队列并加入停止任务，然后唤醒播放线程
     */
    private void stopPlayTask() {
        if (playThread == null) {
            return;
        }
        synchronized (playThread) {
            if (currentTask != null && currentTask instanceof StartPlayVideoTask) {
                taskQueue.clear();
                Logger.debug(TAG, "StopTask stopPlayMedia--->  ");
                taskQueue.add(new StopPlayVideoTask());
            }
            // The interrupt happens even when nothing was queued, which wakes the thread for any
            // tasks already waiting.
            playThread.interrupt();
        }
    }

    /**
     * 加入从指定时间开始播放的任务，正在播放时先加入停止任务
     */
    private void queuePlayFrom(long time) {
        synchronized (playThread) {
            // A current task that is not a stop must be a start task, so the queue becomes stop
            // then start; when the last task was a stop or none has run yet, only the start is
            // queued. Earlier pending tasks are discarded either way.
            if (currentTask != null && !(currentTask instanceof StopPlayVideoTask)) {
                if (currentTask instanceof StartPlayVideoTask) {
                    taskQueue.clear();
                    taskQueue.add(new StopPlayVideoTask());
                    taskQueue.add(new StartPlayVideoTask(time));
                }
            } else {
                taskQueue.clear();
                taskQueue.add(new StartPlayVideoTask(time));
            }
            playThread.interrupt();
        }
    }

    /**
     * Stops the video view; queued ahead of a new start so the old stream ends first.
     */
    private class StopPlayVideoTask extends PlayVideoTask{


        @Override
        public void execute(){
            if (videoView != null) {
                videoView.stop();
                Logger.debug(TAG, "StopPlayVideoTask.exitTask------------->>" + this);
            }
        }
    }


    /**
     * Runs seekToTime for its own time on the main thread; -1 makes it do nothing while still
     * counting as a start task in currentTask.
     */
    private class StartPlayVideoTask extends PlayVideoTask{

        /**
         * Shadows the activity's startTime field; execute uses this task's value.
         */
        private long startTime;

        StartPlayVideoTask(long startTime)
        {
            this.startTime = startTime;
        }

        @Override
        public void execute(){
            if(startTime != -1){
                Logger.debug(TAG, "StartPlayVideoTask.exitTask------------->>" + this);
                seekToTime(startTime);
            }
        }
    }

    /**
     * Base for queued commands; the default execute does nothing.
     */
    private abstract class PlayVideoTask{

        public void execute()
        {

        }
    }

    /**
     * Posted by scheduleControlsHide to hide the controls after the delay.
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            hideControls();
        }
    };

    @SuppressLint("NewApi")
    public void prepareLoading(){
        if(videoList!=null && videoList.size()>0){
            showLoadingAnim(iv_loading_video, true);
        }

        iv_sound_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_sound_open));
        ib_cloud_play_audio.setSelected(true);

    }

    /**
     * Only acts while the spinner is visible.
     */
    public void hideLoading(){
        if(iv_loading_video!=null && iv_loading_video.isShown()){
            iv_loading_video.setVisibility(View.GONE);
            iv_loading_video.clearAnimation();
        }
    }



    /**
     * Set by NetworkChangeReceiver when neither Wi-Fi nor mobile is connected; it blocks snapshots
     * and downloads.
     */
    boolean networkLost = false;

	/**
	 * Called once the player is prepared, placing the marker at the chosen start.
	 */
	public void updateTimelinePosition() {
        timeline.setSelectedTime(startTime);
	}

    /**
     * Cancels list and URL requests during a drag so their responses cannot start playback at the
     * old point.
     */
    @Override
    public void onScrolling() {
        RequestManager.getInstance().cancel(recordListTag);
        RequestManager.getInstance().cancel(recordUrlTag);
    }

    /**
     * Requires currentCamera to be set; true when AppGlobals.cloudServices holds an entry for its
     * MAC.
     */
    public boolean isCloudVideoAvailable(){
        return AppGlobals.cloudServices.get(currentCamera.getMacAddr()) != null;
    }

    @Override
    public void onScrollStart(long time) {
        // Clearing pendingSeekTime keeps the network receiver from replaying the old point during
        // the drag.
        scrolling = true;
        pendingSeekTime = -1;

    }


    /**
     * Queues a seek to the release point when recordings exist, otherwise only hides the spinner.
     */
    @Override
    public void onScrollEnd(long time) {
        scrolling = false;

        iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
        iv_history_video_pause.setBackground(getResources().getDrawable(R.drawable.history_play));
        if (!scrolling) {
            ly_play_error.setVisibility(View.GONE);
            if (videoList != null && videoList.size()> 0) {
                queuePlayFrom(time);
            } else {
                hideLoading();
            }
        }
    }

    /**
     * Builds the tip from colored text, the R.drawable.question image drawn over the first of
     * three spaces, and an underlined clickable span that opens CloudApiUrls.faqUrl in
     * ThirdWebActivity; the movement method makes that span respond to taps.
     */
    public void showNoVideoTip(){
        SpannableStringBuilder builder = new SpannableStringBuilder();

        //加文字
        String str1 = getString(R.string.cloud_play_no_video_tip) + "  ";
        SpannableString spannableString1 = new SpannableString(str1);
        spannableString1.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.cloud_play_no_video_tip)),
                0,//括号里第一个参数表示被设置字体颜色的字符开始位置
                str1.length(),//结束位置
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString1);

        //加图片
        String str2 = "   ";

        SpannableString spannableString2 = new SpannableString(str2);

        Drawable drawable;
        drawable = getResources().getDrawable(R.drawable.question);

        //setBounds方法是为了改变图片的大小
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ImageSpan span = new ImageSpan(drawable);
        spannableString2.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString2);


        //加超链接
        String str3 = getString(R.string.faq);
        SpannableString spannableString3 = new SpannableString(str3);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.faq_text));
                ds.setUnderlineText(true);//加下划线
            }

            @Override
            public void onClick(View widget) {
                openThirdWeb(CloudApiUrls.faqUrl);
            }
        };
        spannableString3.setSpan(clickableSpan,
                0,
                str2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString3);

        tv_no_cloud_video_tip.setText(builder);
        tv_no_cloud_video_tip.setMovementMethod(LinkMovementHelper.getInstance());//使超链接生效
    }

    /**
     * Opens ThirdWebActivity with the URL passed in the redirectUrl extra.
     */
    private void openThirdWeb(String url) {
        Intent intent = new Intent();
        intent.setClass(CloudVideoPlayActivity.this, ThirdWebActivity.class);
        intent.putExtra("redirectUrl", url);
        startActivity(intent);
    }

    /**
     * Reacts only to CONNECTIVITY_ACTION: it restarts interrupted playback when Wi-Fi or mobile
     * reconnects, and stops playback when both are down.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 主要获取当前网络状态的类： ConnectivityManager
                // 当前的网络连接服务
                ConnectivityManager connectionManager = (ConnectivityManager) context
                        .getSystemService(CONNECTIVITY_SERVICE);

                NetworkInfo gprs = connectionManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectionManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // getNetworkInfo returns null for a network type the device lacks; the event is
                // then ignored.
                if (wifi == null || gprs == null) {
                    return;
                }

                Logger.info(TAG, "网络状态改变:" + wifi.isConnected() + " 3g:"
                        + gprs.isConnected());

                if (wifi.isConnected() || gprs.isConnected()) {
                    // Playback counts as interrupted when the spinner shows or a seek target is
                    // kept; it restarts from pendingSeekTime unless the error view is up, where
                    // the pause button handles retries.
                    if (iv_loading_video.isShown() || pendingSeekTime != -1){//播放状态中断
                        Logger.info(TAG, "网络恢复了  开始播放");
                        networkLost = false;

                        if (!ly_play_error.isShown()) {
                            stopPlayTask();
                            queuePlayFrom(pendingSeekTime);
                        }
                    }

                } else {
                    // With no connection the player callbacks are detached, the start task stopped
                    // and the spinner hidden.
                    networkLost = true;
                    if (player != null) {
                        Logger.info(TAG,"没有网络  停止播放了");
                        player.clearCallbacks();
                        stopPlayTask();
                        hideLoading();
                    }
                }
            }

        }


    }

    private void resetAdapter(){

        // Only clears the adapter's content; the adapter itself is replaced when a new list is
        // applied.
        if (adapter != null) adapter.clearVideos();

    }


    /**
     * Shows the timeline color note dialog, 300 dp wide, closed by its OK button.
     */
    public void showTimelineNote(){
        final CustomDialog d = new CustomDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.dialog_timeline_color_note)
                .setSize((int) (300 * density), LayoutParams.WRAP_CONTENT)
                .build();

        d.setViewVisibility(R.id.tv_timeline_faq_tip, TextUtils.isEmpty("3000") ? View.VISIBLE : View.GONE);
        d.setOnClickListener(R.id.tv_timeline_update_note_ok, new OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Only acts on notch screens. With show true (normal layout) notch mode is turned off and
     * fixed margins are used, 20 dp on the right and 15 by 10 dp for the back button; with false
     * notch mode is turned on and margins come from half of AppGlobals.pendingTaskCount and
     * AppGlobals.failedTaskCount, integer-divided, so 45 gives 22 dp.
     */
    private void updateFullScreenLayout(boolean show) {
        if (CommonUtils.checkNotchScreen(this)) {
            if (show) {
                CommonUtils.disableNotchMode(this);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param.addRule(RelativeLayout.CENTER_VERTICAL);
                param.rightMargin = (int) DisplayUtils.dpToPx(20,this);
                ly_fullscreen_control.setLayoutParams(param);
                RelativeLayout.LayoutParams param_back = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(33,this), (int) DisplayUtils.dpToPx(33,this));
                param_back.leftMargin = (int) DisplayUtils.dpToPx(15,this);
                param_back.topMargin = (int) DisplayUtils.dpToPx(10,this);
                param_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param_back.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                iv_back_fullscreen.setLayoutParams(param_back);
            }else{
                CommonUtils.enableNotchMode(CloudVideoPlayActivity.this);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param.addRule(RelativeLayout.CENTER_VERTICAL);
                param.rightMargin = (int) DisplayUtils.dpToPx(AppGlobals.pendingTaskCount / 2,this);
                ly_fullscreen_control.setLayoutParams(param);
                RelativeLayout.LayoutParams param_back = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(33,this), (int) DisplayUtils.dpToPx(33,this));
                param_back.leftMargin = (int) DisplayUtils.dpToPx(AppGlobals.failedTaskCount / 2,this);
                param_back.topMargin = (int) DisplayUtils.dpToPx(20,this);
                param_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param_back.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                iv_back_fullscreen.setLayoutParams(param_back);

            }
        }
    }

    /**
     * Animates the controls and pause button in; visibility is set only when each animation ends,
     * and the isShown check keeps a second call from starting it again.
     */
    private void showControls() {
        if (rl_cloud_video_opra!=null && !rl_cloud_video_opra.isShown()){
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
            rl_cloud_video_opra.startAnimation(animation);
            animation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    rl_cloud_video_opra.setVisibility(View.VISIBLE);
                }
            });


            Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            iv_history_video_pause.startAnimation(animation2);
            animation2.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                    iv_history_video_pause.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    /**
     * Animates the controls and pause button out; they stay visible until their animations end, so
     * the isShown check passes until then.
     */
    private void hideControls() {
        if (rl_cloud_video_opra!=null && rl_cloud_video_opra.isShown()){
            Animation out = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
            rl_cloud_video_opra.startAnimation(out);
            out.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    rl_cloud_video_opra.setVisibility(View.GONE);
                }
            });


            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            iv_history_video_pause.startAnimation(animation);
            animation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                    iv_history_video_pause.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * Queries the camera's cloud service and picks which tip replaces the list; flag is true when
     * the day's list had recordings.
     */
    private void refreshServiceStatus(final boolean flag){
        CurrentCloudServiceRequest request = new CurrentCloudServiceRequest(currentCamera.getMacAddr());
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object ret) {
                CurrentCloudServcer currentCloudServcer = (CurrentCloudServcer)ret;
                // Parsed as (not NO_SERVER and not FREE_SERVICE) or dateChanged or flag; for
                // example FREE_SERVICE with recordings enters this branch, matches neither inner
                // case and leaves the views as they are.
                if (currentCloudServcer.getStatus() != ECloudServiceStatus.NO_SERVER && currentCloudServcer.getStatus() != ECloudServiceStatus.FREE_SERVICE || dateChanged || flag){
                    // GRANT_FAIL or NOT_ACTIVE shows the not-activated tip without the buy button,
                    // but only on the first day and when no recordings came back.
                    if ((currentCloudServcer.getStatus() == ECloudServiceStatus.GRANT_FAIL || currentCloudServcer.getStatus() == ECloudServiceStatus.NOT_ACTIVE) && !dateChanged && !flag){
                            goToBuy.setVisibility(View.GONE);
                            cloud_video_tip.setText(getString(R.string.The_cloud_service_function_has_not_been_activated));
                            ly_cloud_service_tip.setVisibility(View.VISIBLE);
                            ll_cloud_video_list.setVisibility(View.GONE);
                            notActivated = true;
                            ly_cloud_service_pic_tip.setVisibility(View.VISIBLE);

                        }else if (currentCloudServcer.getStatus() == ECloudServiceStatus.ACTIVE_SUCCESS){
                            ly_cloud_service_tip.setVisibility(View.GONE);
                            ll_cloud_video_list.setVisibility(View.VISIBLE);
                            ly_cloud_service_pic_tip.setVisibility(View.GONE);
                            notActivated = false;
                        }
                    }else{
                        // NO_SERVER or FREE_SERVICE with no recordings and no date change shows
                        // the purchase tip with the buy button and hides the list.
                        ly_cloud_service_pic_tip.setVisibility(View.VISIBLE);

                        goToBuy.setVisibility(View.VISIBLE);
                        ll_cloud_video_list.setVisibility(View.GONE);
                        ly_cloud_service_tip.setVisibility(View.VISIBLE);
                        notActivated = true;
                        cloud_video_tip.setText(getString(R.string.cloudvideo_not_have_purchased));
                    }
            }
            @Override
            public void onResponseFailed(ApiRequest request, int retCode, String retMsg) {
            }
        }, request).build());
    }





    /**
     * Skipped once the user has changed day while the list is visible; otherwise the status alone
     * decides between the not-activated tip and the list, and other statuses change nothing.
     */
    private void checkServiceStatus(){
        if (!notActivated && dateChanged){
            return;
        }
        CurrentCloudServiceRequest request = new CurrentCloudServiceRequest(currentCamera.getMacAddr());
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object ret) {
                CurrentCloudServcer currentCloudServcer = (CurrentCloudServcer)ret;
                if ( currentCloudServcer.getStatus() == ECloudServiceStatus.GRANT_FAIL || currentCloudServcer.getStatus() == ECloudServiceStatus.NOT_ACTIVE ){
                        goToBuy.setVisibility(View.GONE);
                        cloud_video_tip.setText(getString(R.string.The_cloud_service_function_has_not_been_activated));
                        ly_cloud_service_tip.setVisibility(View.VISIBLE);
                        ll_cloud_video_list.setVisibility(View.GONE);
                        notActivated = true;
                        ly_cloud_service_pic_tip.setVisibility(View.VISIBLE);
                }else if (currentCloudServcer.getStatus() == ECloudServiceStatus.ACTIVE_SUCCESS){
                    ly_cloud_service_tip.setVisibility(View.GONE);
                    ll_cloud_video_list.setVisibility(View.VISIBLE);
                    ly_cloud_service_pic_tip.setVisibility(View.GONE);
                    notActivated = false;
                }
            }
            @Override
            public void onResponseFailed(ApiRequest request, int retCode, String retMsg) {

            }
        },request).build());
    }



}
