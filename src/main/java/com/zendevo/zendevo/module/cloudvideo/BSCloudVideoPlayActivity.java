/*
 * Plays cloud-stored recordings for one camera channel of a base station, one day at a time,
 * through either a scrollable timeline or a clip list filtered by type. Record lists arrive
 * through a request chain handled by responseListener: server info, then a token, then the day's
 * list. Each loaded list is grouped by start minute into videoMap and split into per-type lists. A
 * play request becomes a PlayTask queued under the playbackThread monitor, and that thread hands
 * tasks to the main thread in order. There, PlayVideoTask resolves a time to a clip through
 * playAtTime and requests its URL, and the URL reply starts MoviePlayer, whose progress and
 * completion callbacks move the timeline or list and chain to the next clip; fullscreen,
 * orientation, network, time-zone and lifecycle handlers stop, requeue or reset this pipeline.
 */
package com.zendevo.zendevo.module.cloudvideo;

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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.DisplayStorageUtil;
import com.zendevo.zendevo.common.userwidget.DownloadButton;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.TypeSelectorPopup;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.CloudRecordEntry;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.entity.FosVideo;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.adaper.CloudVideoListAdapter;
import com.zendevo.zendevo.module.cloudvideo.userwidget.FosCloudVideoView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils.SlideDirection;
import com.zendevo.zendevo.module.cloudvideo.view.TimeLineView;
import com.zendevo.zendevo.request.BpiRecordDateRequest;
import com.zendevo.zendevo.request.CloudDownloadRequest;
import com.zendevo.zendevo.request.CloudRecordListRequest;
import com.zendevo.zendevo.request.CloudRecordUrlRequest;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.CloudServerTokenRequest;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.util.DisplayUtils;
import com.zendevo.zendevo.util.FileUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own click handler, the timeline's scroll listener and the calendar cards'
 * date listener, so taps, drags and date picks all work on the shared fields below.
 */
public class BSCloudVideoPlayActivity extends BaseActivity implements View.OnClickListener, TimeLineView.OnScrollListener, CalendarCardView.OnDateSelectListener {
    /**
     * Static and public, so every instance shares it; it is reassigned wherever the chosen day
     * changes.
     */
    public static CustomDateCalendar selectedDate;

    /**
     * Static, filled in initPlayer from the application extra stored under global_current_station;
     * its MAC address goes into every cloud request.
     */
    public static BaseStation baseStation;
    /**
     * Index into baseStation.getBpiInfos(); -1 from the intent makes initPlayer return early.
     */
    private int channel;
    private BpiInfo bpiInfo;

    /**
     * Start time of the clip whose URL was last handed to the player; onPlaybackEnded uses it to
     * find the clip that follows.
     */
    private long savedPlayTime;
    /**
     * Start time in seconds of the clip requested or playing. -1 means none: progress callbacks
     * return early, and a URL reply is ignored, because it must contain this value to be played.
     */
    private long finalPlayTime = -1;
    /**
     * Time last passed to playAtTime; the pause button after an error and network recovery both
     * restart from it. It is -1 during a drag or when nothing is pending.
     */
    private long seekTime = -1;
    /**
     * Clip start in seconds used by the download and local-file checks; failure paths set it to
     * -1.
     */
    private long playTime;
    /**
     * True while the timeline is dragged; it suppresses progress updates and makes playAtTime drop
     * its URL request.
     */
    private boolean seeking;
    /**
     * Toggled only by the sound buttons, which change the mute state and both icons together.
     */
    private boolean muted = false;
    private boolean fullscreen;
    /**
     * Set by the first manual fullscreen toggle or back press; until then OrientationHandler
     * ignores the sensor.
     */
    public boolean fullscreenToggled = false;
    /**
     * Counts consecutive progress callbacks whose position is past the duration; five in a row end
     * the clip.
     */
    private int stallCount;

    /**
     * Number of progress ticks with a changed position since the clip started, added as seconds to
     * finalPlayTime to get the shown time.
     */
    private int progressOffset;
    /**
     * Position from the previous progress callback, used to tell a moving player from a stalled
     * one.
     */
    private int lastPosition;

    /**
     * True from a download request until the download completes, fails or is cancelled; a second
     * download tap meanwhile only shows a busy message.
     */
    private boolean downloading;
    private boolean paused;
    /**
     * Set by NetworkChangeReceiver when neither Wi-Fi nor mobile data is connected; it blocks
     * snapshots and downloads.
     */
    boolean networkLost = false;
    /**
     * Set by any failed request or player error and cleared by the next progress callback; while
     * set, snapshots and downloads are refused.
     */
    private boolean loadFailed;

    private CloudVideoListAdapter listAdapter;
    private FosVideo selectedVideo;
    private TypeSelectorPopup typeSelector;
    /**
     * Labels for the type selector built by loadVideoTypes; position i is the index
     * getVideosByType takes.
     */
    private String[] videoTypes;
    /**
     * Type shown in the list; 0 is the full list.
     */
    private int typeIndex;

    private OrientationHandler orientationHandler;
    private NetworkChangeReceiver networkReceiver;
    private float density;



    @BindView(R.id.ly_navigate_bar)
    View ly_navigate_bar;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_left)
    View btn_navigate_left;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.ly_videoview)
    View ly_videoview;
    @BindView(R.id.ly_control_button)
    View ly_control_button;
    @BindView(R.id.videoView)
    FosCloudVideoView videoView;
    @BindView(R.id.ly_play_error)
    View ly_play_error;
    @BindView(R.id.ly_fullscreen_control)
    View ly_fullscreen_control;

    @BindView(R.id.fl_func_view)
    FrameLayout fl_func_view;
    @BindView(R.id.re_func_view)
    RelativeLayout re_func_view;
    @BindView(R.id.iv_back_fullscreen)
    ImageView iv_back_fullscreen;
    @BindView(R.id.iv_fullscreen)
    ImageView iv_fullscreen;
    @BindView(R.id.iv_pause_fullscreen)
    ImageView iv_pause_fullscreen;
    @BindView(R.id.iv_sound_fullscreen)
    ImageView iv_sound_fullscreen;
    @BindView(R.id.iv_snap_fullscreen)
    ImageView iv_snap_fullscreen;
    @BindView(R.id.iv_snap_bitmap_fullscreen)
    ImageView iv_snap_bitmap_fullscreen;
    @BindView(R.id.snap_view_cloud)
    SnapLiveVideoView snap_view_cloud;

    @BindView(R.id.iv_sound)
    ImageView iv_sound;
    @BindView(R.id.iv_pause)
    ImageView iv_pause;
    @BindView(R.id.iv_capture)
    ImageView iv_capture;
    @BindView(R.id.mDownloadButton)
    DownloadButton mDownloadButton;
    @BindView(R.id.iv_loading_video)
    ImageView iv_loading_video;
    @BindView(R.id.iv_reload_recodelist)
    ImageView iv_reload_recodelist;
    @BindView(R.id.view_loadfail_bg)
    View view_loadfail_bg;
    @BindView(R.id.view_calendar_top_line)
    View view_calendar_top_line;

    @BindView(R.id.ly_out_calendar_date)
    View ly_out_calendar_date;
    @BindView(R.id.ly_calendar_date)
    View ly_calendar_date;
    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;
    @BindView(R.id.iv_date_right_out)
    ImageView iv_date_right_out;
    @BindView(R.id.ly_date_left_out)
    View ly_date_left_out;
    @BindView(R.id.ly_date_right_out)
    View ly_date_right_out;
    @BindView(R.id.ly_calendar_view)
    View ly_calendar_view;
    @BindView(R.id.ly_close_calendar)
    View ly_close_calendar;
    @BindView(R.id.iv_cloud_video_switch_mode)
    ImageButton iv_cloud_video_switch_mode;
    @BindView(R.id.tv_cloud_video_type_selector)
    TextView tv_cloud_video_type_selector;
    @BindView(R.id.lv_cloud_video_list)
    ListView lv_cloud_video_list;

    @BindView(R.id.ly_scrollview)
    ScrollView ly_scrollview;
    @BindView(R.id.iv_PreMonth)
    ImageView iv_PreMonth;
    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;
    @BindView(R.id.iv_NextMonth)
    ImageView iv_NextMonth;
    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;

    @BindView(R.id.timeline)
    TimeLineView timeline;
    @BindView(R.id.fl_timeline)
    FrameLayout fl_timeline;
    @BindView(R.id.tv_current_time)
    TextView tv_current_time;
    /**
     * Card views fetched from calendarAdapter on the first openCalendar call.
     */
    private CalendarCardView[] calendarViews;
    private CalendarViewAdapter calendarAdapter;
    /**
     * Direction passed to CalendarUtils.updateCalendarPage on the next page change; set before
     * each programmatic page move and reset to NO_SILDE once a day is chosen.
     */
    private SlideDirection slideDirection = SlideDirection.NO_SILDE;
    /**
     * Height-to-width ratio of the portrait video area: a width of 1080 gives a height of
     * (int)(1080 * 0.5625) = 607.
     */
    private double aspectRatio = 9.0 / 16.0;
    private CustomDateCalendar currentDate;
    /**
     * All clips of the current day; replaced by each loaded list and sorted before playAtTime,
     * onPlaybackEnded and the list adapter use it.
     */
    private List<FosVideo> videoList = new ArrayList<>();
    /**
     * Clips grouped by start time formatted as HH:mm, so clips starting in the same minute share
     * one list; rebuilt by buildVideoMap.
     */
    private HashMap<String, List<FosVideo>> videoMap;
    /**
     * Allows one token refresh after an expired-token reply to the record list; nothing clears it,
     * so a second such reply on this screen shows the failure state.
     */
    private boolean tokenRefreshed = false;
    private String logTag = "BSCloudVideoPlayActivity";
    private String bpiMac;
    /**
     * Tag on record-list requests, so a reload, drag or date change can cancel the one in flight.
     */
    private String recordListTag = "getrecodelisttag";
    /**
     * Tag on URL requests, cancelled the same way.
     */
    private String recordUrlTag = "getrecodeurltag";
    /**
     * Pending play and stop tasks; every read and write holds the playbackThread monitor.
     */
    private List<PlayTask> taskQueue = new LinkedList<>();
    /**
     * Set by destroy; ends the playback loop.
     */
    private boolean destroyed = false;
    /**
     * Last task the loop posted to the main thread, which may not have run yet; startPlayTask and
     * stopPlayTask decide what to queue from its type.
     */
    private PlayTask currentTask = null;
    private MoviePlayer player;
    private SoundPool soundPool;
    /**
     * Both handlers are created while the activity object is built on the main thread, so posts to
     * either run on the main looper.
     */
    private Handler mainHandler = new Handler();
    private Handler workHandler = new Handler();

    /**
     * Plays the clip at startTime through playAtTime; -1 makes it a no-op, so startPlayTask(-1)
     * only stops what is playing.
     */
    private class PlayVideoTask extends PlayTask {
        private long startTime;

        PlayVideoTask(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void execute() {
            if ((startTime != -1)) {
                playAtTime(startTime);
            }
        }
    }

    /**
     * Stops the video view; it is queued ahead of a new PlayVideoTask so the old clip stops before
     * the next one is resolved.
     */
    private class StopPlayTask extends PlayTask {
        private StopPlayTask() {
        }

        @Override
        public void execute() {
            if (videoView != null) {
                videoView.stop();
            }
        }
    }

    /**
     * Base for queued work; execute runs on the main thread after the loop posts it.
     */
    private abstract class PlayTask {
        public void execute() {

        }
    }

    /**
     * Worker loop that drains taskQueue. Nothing calls notify: wakeups come from interrupt, which
     * makes wait throw InterruptedException, caught below, after which the loop checks the queue
     * again. An interrupt sent while the thread is not waiting stays pending and makes the next
     * wait throw at once, so a task added just before the wait is not missed.
     */
    private final Thread playbackThread = new Thread() {
        @Override
        public void run() {
            while (!destroyed) {
                boolean isEmpty;
                // Reads the queue under the same monitor that startPlayTask and stopPlayTask hold
                // while writing it.
                synchronized (playbackThread) {
                    isEmpty = taskQueue.isEmpty();
                }
                Logger.debug(logTag, "thread running  running running running");
                // start the queued task
                if (!isEmpty && !paused) {
                    // While onStop has set paused, tasks stay queued and the loop waits until
                    // onResume interrupts it.
                    synchronized (playbackThread) {
                        final PlayTask t = taskQueue.remove(0);
                        // execute touches views, so it is posted to the main thread; posting keeps
                        // queue order, so a StopPlayTask runs before the PlayVideoTask queued
                        // after it.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                t.execute();
                            }
                        });
                        // Recorded when posted, not when it runs.
                        currentTask = t;
                    }
                } else {
                    synchronized (playbackThread) {
                        try {
                            // Sleeps until the next interrupt; see the loop comment above.
                            playbackThread.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            Logger.debug(logTag, "BSCloudVideoPlay thread finish");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be set and bound before initPlayer, which reads the bound views.
        setContentView(R.layout.cloud_video_play_bpi);
        unbinder = ButterKnife.bind(this);
        // Paired with the unregister call in destroy.
        EventRegistry.getInstance().register(this);
        initPlayer();
    }

    private Unbinder unbinder;

    private void initPlayer() {
        // Screen density scales the dp sizes used by setFullscreen and the note dialog.
        this.density = getResources().getDisplayMetrics().density;
        ly_calendar_view.setVisibility(View.GONE);
        // Without a station or a channel the method returns before the player, receiver, sound
        // pool and worker thread are set up, which is why later code null-checks player.
        baseStation = (BaseStation) ZendevoApplication.getInstance().getExtra("global_current_station", false);
        CustomDateCalendar currentDateCalendar = (CustomDateCalendar) getIntent().getSerializableExtra("current_custom_date");
        channel = getIntent().getIntExtra("curren_channel", -1);
        if (baseStation == null || channel == -1) {
            return;
        }
        // channel indexes the station's BPI array directly.
        bpiInfo = baseStation.getBpiInfos()[channel];
        if (bpiInfo == null) {
            return;
        }
        bpiMac = bpiInfo.getMacAddr();
        // With no known record dates the date list is requested; this request carries no listener,
        // and its reply name needs no handling in responseListener.
        if (bpiInfo.getDateList().size() == 0) {
            BpiRecordDateRequest bpiRecordDateRequest = new BpiRecordDateRequest(bpiInfo, baseStation.getMacAddr());
            RequestManager.getInstance().enqueue(RequestManager.newRequest(null, bpiRecordDateRequest).build(), "getRecodeDateLiveVideo");
        }

        // Watch for device orientation changes;
        // used to toggle video full screen or portrait.
        orientationHandler = new OrientationHandler(this);
        // Both start at the day passed in the intent; currentDate feeds every record request.
        selectedDate = currentDateCalendar;
        currentDate = currentDateCalendar;
        tv_calendar_date_out.setText(CalendarUtils.formatDate(currentDate));
        if (DateUtilCalendar.isToday(currentDate)) {
            //如果是今天的日期则右侧的👉禁用
            iv_date_right_out.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ?
                    R.drawable.lm_date_rightarrow_disable : R.drawable.dm_date_rightarrow_disable));
            ly_date_right_out.setEnabled(false);
        } else {
            //如果不是今天的日期则右侧的👉可以点击使用
            iv_date_right_out.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ?
                    R.drawable.a_sel_cloud_video_date_right_arrow_light : R.drawable.a_sel_cloud_video_date_right_arrow_dark));
            ly_date_right_out.setEnabled(true);
        }

        // Width comes from AppGlobals.baseStationCount and height from aspectRatio; setFullscreen
        // rebuilds the same params when leaving fullscreen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppGlobals.baseStationCount, (int) (AppGlobals.baseStationCount * aspectRatio));
        lp.addRule(RelativeLayout.BELOW, R.id.ly_navigate_bar);
        ly_videoview.setLayoutParams(lp);
        player = new MoviePlayer(videoView);
        navigate_title.setText(R.string.cloud_history);
        btn_navigate_right.setVisibility(View.GONE);
        btn_navigate_left.setVisibility(View.VISIBLE);
        // Drags report to onScrollStart, onScrolling and onScrollEnd; reload and calendar paths
        // detach and later reattach this listener.
        timeline.setScrollListener(this);

        // Three card views feed the pager adapter; openCalendar refreshes all three.
        CalendarCardView[] cardViews = new CalendarCardView[3];
        for (int i = 0; i < cardViews.length; i++) {
            cardViews[i] = new CalendarCardView(this, this, 1);
            cardViews[i].setCardBelong(bpiInfo);
        }
        calendarAdapter = new CalendarViewAdapter(cardViews);
        setupCalendarPager();
        // The day's records are requested here; playback only starts once a list reply arrives and
        // queues a task.
        loadDefaultRecords();

        // NetworkChangeReceiver acts only on CONNECTIVITY_ACTION; the two Wi-Fi actions reach it
        // and fall through.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, filter);

        soundPool = new SoundPool(5, AudioManager.STREAM_RING, 5);// 第二个参数是声音类别，第三个是声音质量
        soundPool.load(this, R.raw.paizhao, 1);// 第二个参数即为资源文件，第三个为音乐的优先级

        // Register a listener for media-player callbacks
        player.setListener(new PlaybackListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onPrepared() {
                hideLoading();
                // Moves the timeline marker to playTime once the clip is ready.
                syncTimelinePosition();
            }

            @Override
            public void onProgress(int progress, int duration) {
                // Any progress shows the stream works, so an earlier failure stops blocking
                // snapshots and downloads.
                loadFailed = false;
                // List mode updates the selected row's time; timeline mode moves the timeline.
                if (cloudListMode) {
                    onPlayProgressList(progress, duration);
                } else {
                    onPlayProgress(progress, duration);
                }
            }

            @Override
            public void onPause() {
                hideLoading();
            }

            @Override
            public void onCompletion() {
                // At clip end, timeline mode continues with the next clip in videoList and list
                // mode with the next row.
                if (!cloudListMode) {
                    onPlaybackEnded();
                } else {
                    playNextVideo();
                }
            }

            @Override
            public void onError() {
                hideLoading();
                showPlayError();
                loadFailed = true;
            }
        });
        // Started after the listener is set; its first task comes from a record-list reply.
        playbackThread.start();

        lv_cloud_video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row already selected does nothing.
                if (listAdapter != null) {
                    if (listAdapter.getSelectedPosition() == position) {
                        return;
                    }
                    listAdapter.setSelectedPosition(position);
                    selectedVideo = listAdapter.getVideo(position);
                    if (selectedVideo != null) {
                        // A tapped clip plays from its start; the three times are reset together
                        // so progress, retry and download all refer to that clip.
                        finalPlayTime = selectedVideo.getStartTime();
                        seekTime = selectedVideo.getStartTime();
                        playTime = selectedVideo.getStartTime();
                        timeline.setTimeRange(playTime, selectedVideo.getEndTime());
                        timeline.setSelectedTime(finalPlayTime);
                        progressOffset = 0;
                        // The URL reply is played only if it contains finalPlayTime, set just
                        // above.
                        CloudRecordUrlRequest cloudRecordUrlRequest = new CloudRecordUrlRequest(baseStation.getMacAddr(), bpiInfo.getMacAddr(), selectedVideo.getStartTime());
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, cloudRecordUrlRequest).build(), recordUrlTag);
                    }
                }
            }
        });

        PreferenceHelper preferenceHelper = new PreferenceHelper(ZendevoApplication.getInstance());
        // The mode comes from preferences, which the switch button toggles.
        cloudListMode = preferenceHelper.getCloudListMode();

        loadVideoTypes();

        // The colour-note dialog appears once; its flag is stored before the dialog is shown.
        if (!preferenceHelper.isTimelineNoteShown()) {
            preferenceHelper.setTimelineNoteShown();
            showTimelineNote();
        }
    }

    private void loadDefaultRecords() {
        // Current time of day in seconds: 14:30 gives 14 * 3600 + 30 * 60 = 52200.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        timeline.setCurrentTime(hour * 3600 + minute * 60);

        // Three stages: with no account string, fetch server info; with sign or expiry missing,
        // fetch a token; otherwise fetch the list. Each reply in responseListener moves on to the
        // next stage.
        if (TextUtils.isEmpty(Account.getInstance().toString())) {
            // Passing false still shows the reload icon and starts its rotation; see
            // setViewVisibleAnimated.
            setViewVisibleAnimated(iv_reload_recodelist, false);
            CloudServerInfoRequest cloudServerInfoRequest = new CloudServerInfoRequest();
            RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, cloudServerInfoRequest).build());
        } else if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())) {
            setViewVisibleAnimated(iv_reload_recodelist, false);
            CloudServerTokenRequest cloudServerTokenRequest = new CloudServerTokenRequest();
            RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, cloudServerTokenRequest).build());
        } else {
            if (!TextUtils.isEmpty(bpiMac)) {
                setViewVisibleAnimated(iv_reload_recodelist, false);
                // month - 1 passes a zero-based month, since buildTimestamp formats
                // currentDate.month as one-based.
                CloudRecordListRequest CloudRecordListRequest = new CloudRecordListRequest(baseStation.getMacAddr(), bpiMac, currentDate.year, currentDate.month - 1, currentDate.day);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, CloudRecordListRequest).build(), recordListTag);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing paused and interrupting lets the loop dispatch tasks queued while stopped.
        paused = false;

        if (playbackThread.isAlive()) {
            playbackThread.interrupt();
        }
        if (orientationHandler != null) {
            orientationHandler.enable();
        }

        // Runs before resuming, so after a time-zone change the screen resets to today instead of
        // resuming the old clip.
        handleTimeZoneChange();
        // MoviePlayer.hasError is static; onMonthOffsetChanged clears it when a new day loads.
        if (!TimeZoneReceiver.TIMEZONECHANGE && player != null && !MoviePlayer.hasError) {
            player.resume();
            setPlayIcon();
            iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
        }
    }

    private void setPauseIcon() {
        // Resolved from a theme attribute, so the active theme picks the drawable.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.a_sel_cloud_video_pause, typedValue, true);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), typedValue.resourceId, null);
        iv_pause.setBackground(drawable);
    }

    private void setPlayIcon() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.a_sel_cloud_video_play, typedValue, true);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), typedValue.resourceId, null);
        iv_pause.setBackground(drawable);
    }

    /**
     * Starts at page 498; on each page change CalendarUtils.updateCalendarPage refills the cards
     * using slideDirection.
     */
    private void setupCalendarPager() {
        vp_calendar.setAdapter(calendarAdapter);
        vp_calendar.setCurrentItem(498);
        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                CalendarUtils.updateCalendarPage(position, calendarViews, slideDirection, calendarAdapter);
            }
        });
    }

    /**
     * True in list mode, false in timeline mode; progress and completion callbacks branch on it.
     */
    private boolean cloudListMode;

    @OnClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.iv_capture:
            case R.id.iv_snap_fullscreen:
                // A snapshot needs a playing frame: none after a failure, without network or while
                // loading.
                if (!loadFailed && !networkLost && !iv_loading_video.isShown()) {
                    takeSnapshot();
                }
                break;
            case R.id.iv_back_fullscreen:
            case R.id.iv_fullscreen:
                // From now on OrientationHandler follows the sensor.
                fullscreenToggled = true;
                // setFullscreen assigns fullscreen at its end, so the check below sees the new
                // mode.
                boolean targetMode = !fullscreen;
                setFullscreen(targetMode);
                if (fullscreen) {
                    // The requested flags make OrientationHandler skip its next matching reading,
                    // so the sensor does not undo the manual choice.
                    landscapeRequested = true;
                    portraitRequested = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    portraitRequested = true;
                    landscapeRequested = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.iv_cloud_video_switch_mode:
                PreferenceHelper preferenceHelper = new PreferenceHelper(ZendevoApplication.getInstance());
                // Stores the opposite of the current field; which mode is shown next is chosen
                // from whether the list is visible.
                preferenceHelper.setCloudListMode(!cloudListMode);
                if (lv_cloud_video_list.isShown()) {
                    cloudListMode = false;
                    showTimelineMode();//切换到时间轴模式
                } else {
                    showCloudListMode();//切换到列表模式
                    cloudListMode = true;
                }
                break;
            case R.id.iv_download:
                // A download needs mounted external storage and free space at or above the fixed
                // byte threshold.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtil.showResource(R.string.live_video_not_find_sdcard);
                    return;
                }
                if (DisplayStorageUtil.getAvailableStorage() < 262144000L) {
                    ToastUtil.showResource(R.string.live_video_not_enough_sdsize);
                    return;
                }
                // Needs a settled clip: no failure, network loss, loading, drag or cleared
                // playTime.
                if ((loadFailed || networkLost || iv_loading_video.isShown() || seeking || playTime == -1)) {
                    return;
                }

                // Files are named by start time as yyyy-MM-dd-HH-mm-ss.mp4 in the device cache
                // directory.
                String path = CommonUtils.getDeviceCacheDir((BaseDevice) bpiInfo) +
                        DateUtil.format("yyyy-MM-dd-HH-mm-ss", playTime * 1000) + ".mp4";
                File file = new File(path);
                if (downloading) {
                    popwindow.show(ly_navigate_bar, R.string.downloading);
                } else if (file.exists()) {
                    Logger.debug(logTag, file.getName() + " had exist!!!");
                    popwindow.show(ly_navigate_bar, R.string.file_had_exist);
                } else {
                    // playTime may fall inside a clip saved under that clip's own start, so
                    // hasLocalFile checks that name too.
                    if (hasLocalFile(playTime)) {
                        Logger.debug(logTag, file.getName() + " had exist!!!");
                        popwindow.show(ly_navigate_bar, R.string.file_had_exist);
                    } else {
                        downloadCurrentVideo();
                    }
                }
                break;
            case R.id.iv_reload_recodelist:
                reloadRecordList();
                break;
            case R.id.iv_pause:
            case R.id.iv_pause_fullscreen://播放错误时点击播放重新请求录像播放
                // With the error panel up, the button retries from seekTime.
                if (ly_play_error.isShown()) {
                    setPlayIcon();
                    iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
                    startPlayTask(seekTime);
                } else {
                    // Pause and play are ignored while the loading icon shows.
                    if (videoView != null && videoView.isPlaying() && !iv_loading_video.isShown()) {
                        setPauseIcon();
                        iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_pause));
                        hideLoading();
                        videoView.pause();
                        // Stops progress callbacks so the paused clip does not advance the
                        // timeline.
                        player.stopUpdates();
                    } else if (videoView != null && !videoView.isPlaying() && !iv_loading_video.isShown()) {
                        setPlayIcon();
                        iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
                        player.startUpdates();
                        videoView.play();
                        // Pushes one progress update at once instead of waiting for the next
                        // callback.
                        onPlayProgress(videoView.getCurrentPosition(), videoView.getDuration());
                    }
                }
                break;
            case R.id.iv_sound:
            case R.id.iv_sound_fullscreen:
                // Icons and mute state change together, then the flag flips.
                if (!muted) {
                    TypedValue typedValue = new TypedValue();
                    getTheme().resolveAttribute(R.attr.a_sel_cloud_video_sound_close, typedValue, true);
                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), typedValue.resourceId, null);
                    iv_sound.setBackground(drawable);
                    iv_sound_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_sound_close));
                    videoView.setMute(true);
                } else {
                    TypedValue value = new TypedValue();
                    getTheme().resolveAttribute(R.attr.a_sel_cloud_video_sound_open, value, true);
                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), value.resourceId, null);
                    iv_sound.setBackground(drawable);
                    iv_sound_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_sound_open));
                    videoView.setMute(false);
                }
                muted = !muted;
                break;
            case R.id.iv_PreMonth:
                // Both month arrows reread the chosen day from the shown text and move the pager
                // one page; onPageSelected refills the cards.
                selectedDate = CalendarUtils.parseDate(tv_calendar_date_out);
                slideDirection = SlideDirection.LEFT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
                break;
            case R.id.iv_NextMonth:
                selectedDate = CalendarUtils.parseDate(tv_calendar_date_out);
                slideDirection = SlideDirection.RIGHT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
                break;
            case R.id.tv_calendar_date_out:
                // The outer date controls do nothing while the calendar panel is open.
                if (ly_calendar_view.isShown()) {
                    return;
                }
                openCalendar();
                break;
            case R.id.ly_date_left_out:
                if (ly_calendar_view.isShown()) {
                    return;
                }

                // Steps currentDate with CalendarUtils.prevMonth; moving back always re-enables
                // the forward arrow.
                currentDate = CalendarUtils.prevMonth(currentDate);
                selectedDate = currentDate;
                tv_calendar_date_out.setText(CalendarUtils.formatDate(currentDate));
                iv_date_right_out.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ?
                        R.drawable.a_sel_cloud_video_date_right_arrow_light : R.drawable.a_sel_cloud_video_date_right_arrow_dark));
                ly_date_right_out.setEnabled(true);
                // Per-type lists, the full list and the adapter are emptied before the reload, so
                // the old day's clips are not shown while it runs.
                clearVideoLists();
                videoList.clear();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                reloadRecordList();
                break;
            case R.id.ly_date_right_out:
                if (ly_calendar_view.isShown()) {
                    return;
                }
                currentDate = CalendarUtils.nextMonth(currentDate);
                // The forward arrow is disabled once the new date is today; other dates leave it
                // as it was.
                if (DateUtilCalendar.isToday(currentDate)) {
                    iv_date_right_out.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ?
                            R.drawable.lm_date_rightarrow_disable : R.drawable.dm_date_rightarrow_disable));
                    ly_date_right_out.setEnabled(false);
                }
                selectedDate = currentDate;
                tv_calendar_date_out.setText(CalendarUtils.formatDate(currentDate));
                clearVideoLists();
                videoList.clear();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                reloadRecordList();
                break;
            case R.id.ly_close_calendar:
                // Closing the panel reattaches the timeline listener that openCalendar detached.
                CalendarUtils.hideCalendar(ly_calendar_view, this);
                timeline.setScrollListener(this);
                break;
            case R.id.tv_cloud_video_type_selector:
                showVideoTypeSelector();
                break;
            case R.id.ly_videoview:
                // In fullscreen a tap on the video shows or hides the overlay, judged by the back
                // button's visibility.
                if (fullscreen) {
                    if (iv_back_fullscreen.getVisibility() == View.VISIBLE) {
                        fadeOut(iv_back_fullscreen);
                        fadeOut(ly_fullscreen_control);
                        fadeOut(ly_calendar_date);
                    } else {
                        fadeIn(iv_back_fullscreen);
                        fadeIn(ly_fullscreen_control);
                        fadeIn(ly_calendar_date);
                    }
                }
                break;
        }
    }

    private void loadVideoTypes() {
        // Skips source index 1: an n-entry array yields n - 1 labels, and source entry i above 1
        // becomes position i - 1, the index getVideosByType expects.
        String[] vts = getResources().getStringArray(R.array.video_type_list);
        videoTypes = new String[vts.length - 1];
        int j = 0;
        for (int i = 0; i < vts.length; i++) {
            if (i == 1) {
                continue;
            }
            videoTypes[j++] = vts[i];
        }
    }

    /**
     * 从列表末尾查找第一个开始时间不早于当前选中录像结束时间的录像
     *
     * @return 录像在列表中的位置
     */
    private int findLastVideoIndex() {
        // Without a selection the search starts from row 0.
        if (selectedVideo == null) {
            return 0;
        }
        //从最后开始遍历确定当前播放的video index
        for (int i = listAdapter.getCount() - 1; i >= 0; i--) {
            // Scans downward and returns the highest index whose clip starts at or after the
            // selected clip's end: with starts 100, 200 and 300 and a selected end of 150, it
            // returns 2.
            FosVideo video = listAdapter.getVideo(i);
            if (video.getStartTime() >= selectedVideo.getEndTime()) {
                return i;
            }
        }
        // No clip qualified: the last index is used.
        return listAdapter.getCount() - 1;
    }

    private void playVideoAt(int position) {
        // Out-of-range positions and an empty adapter are ignored.
        if (listAdapter == null || listAdapter.getCount() == 0 || listAdapter.getCount() <= position) {
            return;
        }
        playTime = listAdapter.getVideo(position).getStartTime();
        // Nothing plays without a non-zero start, a camera MAC and a complete token, though
        // playTime is still updated.
        if (playTime != 0 && !TextUtils.isEmpty(bpiMac) && !TextUtils.isEmpty(Account.getInstance().getSign()) && !TextUtils.isEmpty(Account.getInstance().getExpire())) {
            showLoading();
            finalPlayTime = playTime;
            if (timeline != null) {
                timeline.setTimeRange(playTime, listAdapter.getVideo(position).getEndTime());
                timeline.setSelectedTime(finalPlayTime);
            }
            selectedVideo = listAdapter.getVideo(position);
            progressOffset = 0;
            // Highlights the row, so playNextVideo continues from it.
            listAdapter.setSelectedPosition(position);
            CloudRecordUrlRequest cloudRecordUrlRequest = new CloudRecordUrlRequest(baseStation.getMacAddr(), bpiInfo.getMacAddr(), finalPlayTime);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, cloudRecordUrlRequest).build(), recordUrlTag);
        }
    }

    private void showVideoTypeSelector() {
        // A new popup is built on each open, starting at the current type.
        typeSelector = new TypeSelectorPopup(this, videoTypes, typeIndex, new TypeSelectorPopup.TypeSelectedListener() {
            @Override
            public void onTypeSelected(int index) {
                selectVideoType(index);
                // A -1 task only stops the current clip; then the clip chosen by
                // findLastVideoIndex from the newly filtered list plays.
                startPlayTask(-1);
                if (listAdapter != null && listAdapter.getCount() > 0) {
                    int index2 = findLastVideoIndex();
                    playVideoAt(index2);
                }
            }
        });
        typeSelector.show(tv_cloud_video_type_selector, 320);
    }

    private void selectVideoType(int position) {
        tv_cloud_video_type_selector.setText(videoTypes[position]);
        this.typeIndex = position;
        // Selection is cleared before swapping lists, since row positions change; getVideosByType
        // gives null for an index outside 0 to 5.
        ArrayList<FosVideo> videos = getVideosByType(position);
        if (listAdapter != null) {
            listAdapter.setSelectedPosition(-1);
            listAdapter.setVideos(videos);
        }
    }

    /**
     * 全屏下用这个模式
     */
    private void showTimelineMode() {
        // Shows the timeline, resets the list to all types, and points finalPlayTime and seekTime
        // at the selected clip's start so progress and retries use it.
        fl_timeline.setVisibility(View.VISIBLE);
        lv_cloud_video_list.setVisibility(View.GONE);
        tv_cloud_video_type_selector.setVisibility(View.GONE);
        ly_calendar_date.setVisibility(View.VISIBLE);
        selectVideoType(0);
        if (selectedVideo != null) {
            finalPlayTime = selectedVideo.getStartTime();
            seekTime = selectedVideo.getStartTime();
        }
    }

    private void showCloudListMode() {
        tv_cloud_video_type_selector.setVisibility(View.VISIBLE);
        fl_timeline.setVisibility(View.GONE);
        lv_cloud_video_list.setVisibility(View.VISIBLE);
        ly_calendar_date.setVisibility(View.VISIBLE);
        if (listAdapter != null && listAdapter.getCount() > 0) {
            // if current selected is not inside new list,
            // then clear selection
            // otherwise, try to locate current selected position
            // in new list
            int newPos = listAdapter.indexOfVideo(selectedVideo);
            // -1 means the selected clip is absent from the new list.
            if (newPos == -1) {
                listAdapter.clearSelection();
            } else {
                listAdapter.setSelectedPosition(newPos);
            }
            if (tv_current_time != null) {
                // The floating time label belongs to timeline mode.
                tv_current_time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 本地是否存在该时间段录像文件
     *
     * @param time video playtime
     */
    private boolean hasLocalFile(long time) {
        // Checks only the first clip containing time, and names the file from that clip's start,
        // not from time; returns false when no clip contains time.
        if (videoList != null) {
            for (FosVideo video : videoList) {
                if (time >= video.getStartTime() && time <= video.getEndTime()) {
                    String path = CommonUtils.getDeviceCacheDir((BaseDevice) bpiInfo) +
                            DateUtil.format("yyyy-MM-dd-HH-mm-ss", video.getStartTime() * 1000) + ".mp4";
                    File file = new File(path);
                    return file.exists();
                }
            }
        }
        return false;
    }

    private void downloadCurrentVideo() {
        // Set before the request so a second tap shows the busy message; a download listener
        // callback or a failure reply clears it.
        downloading = true;
        CloudDownloadRequest cloudDownloadRequest = new CloudDownloadRequest(baseStation.getMacAddr(), bpiInfo.getMacAddr(), playTime);
        // The reply named GetCloudRecodeDownloadURL carries a CloudRecordEntry, which is passed to
        // downloadRecord.
        RequestManager.getInstance().enqueue((RequestManager.newRequest(responseListener, cloudDownloadRequest)).build());
    }

    private void reloadRecordList() {
        // Stops playback and the pending list request, and detaches the timeline listener until
        // the list reply reattaches it.
        hideLoading();
        timeline.setScrollListener(null);
        RequestManager.getInstance().cancel(recordListTag);
        if (player != null) {
            player.clearCallbacks();
            stopPlayTask();
        }
        // Builds a key like the date-list entries: year, month and day strings joined in that
        // order.
        String month = CalendarUtils.padTwoDigits(currentDate.month);
        String day = CalendarUtils.padTwoDigits(currentDate.day);
        // A day listed in the BPI's record dates skips the server-info step; any other day clears
        // loaded data and walks the full chain from server info.
        if (bpiInfo.getDateList() != null && bpiInfo.getDateList().contains(currentDate.year + month + day)) {
            setViewVisibleAnimated(iv_reload_recodelist, false);
            if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())) {
                CloudServerTokenRequest cloudServerTokenRequest = new CloudServerTokenRequest();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, cloudServerTokenRequest).build());
            } else {
                if (!TextUtils.isEmpty(bpiMac)) {
                    CloudRecordListRequest CloudRecordListRequest = new CloudRecordListRequest(baseStation.getMacAddr(), bpiMac, currentDate.year, currentDate.month - 1, currentDate.day);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, CloudRecordListRequest).build(), recordListTag);
                }
            }
        } else {
            if (videoList != null) {
                videoList.clear();
            }
            if(videoMap != null) {
                videoMap.clear();
            }
            // Passes null, as onRecordListLoaded does for an empty reply.
            timeline.setCloudVideoMap(null);
            RequestManager.getInstance().cancel(recordListTag);
            RequestManager.getInstance().cancel(recordUrlTag);
            if (TextUtils.isEmpty(Account.getInstance().getStoreUrl())) {
                setViewVisibleAnimated(iv_reload_recodelist, false);
                CloudServerInfoRequest cloudServerInfoRequest = new CloudServerInfoRequest();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, cloudServerInfoRequest).build());
            } else if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())) {
                setViewVisibleAnimated(iv_reload_recodelist, false);
                CloudServerTokenRequest cloudServerTokenRequest = new CloudServerTokenRequest();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, cloudServerTokenRequest).build());
            } else {
                if (!TextUtils.isEmpty(bpiMac)) {
                    setViewVisibleAnimated(iv_reload_recodelist, false);
                    CloudRecordListRequest CloudRecordListRequest = new CloudRecordListRequest(baseStation.getMacAddr(), bpiMac, currentDate.year, currentDate.month - 1, currentDate.day);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, CloudRecordListRequest).build(), recordListTag);
                }
            }
        }
    }

    private void takeSnapshot() {
        // The frame is captured on the UI thread, written to storage on a new thread, and the
        // preview is shown back on the UI thread.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showResource(R.string.live_video_not_find_sdcard);
            return;
        }
        soundPool.play(1, 1, 1, 0, 0, 1);// 第一个参数为声音ID，即load里的ID
        final Bitmap bitmap = videoView.captureFrame();
        if (bitmap != null) {
            new Thread(new Runnable() {
                public void run() {
                    // Saved under the channel's BPI entry; an empty path means nothing was saved,
                    // so no preview is shown.
                    final String path = FileUtil.saveDeviceBitmap(baseStation.getBpiInfos()[channel], bitmap);
                    if (!TextUtils.isEmpty(path)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                snap_view_cloud.showSnapshot(path, fullscreen, true, bpiInfo);
                            }
                        });
                    }
                    // Recycled after the save attempt whether or not it succeeded; nothing uses
                    // the bitmap afterwards.
                    bitmap.recycle();
                }
            }).start();
        }
    }

    /**
     * Applies a fresh record list. A null list clears the timeline and hides the reload and
     * failure views. Otherwise a task on AppGlobals.cachedThreadPool posts to workHandler, and the
     * HH:mm map and the per-type lists are built and applied on the main thread.
     */
    private void onRecordListLoaded(List<FosVideo> list) {
        // The marker and every list are reset before the reply is applied, so a null reply leaves
        // an empty day.
        timeline.setVisibility(View.VISIBLE);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        timeline.setCurrentTime(hour * 3600 + minute * 60);
        if (videoList != null) {
            videoList.clear();
        }
        clearVideoLists();

        if (list == null) {
            timeline.setCloudVideoMap(null);
            if (view_loadfail_bg != null) {
                view_loadfail_bg.setVisibility(View.GONE);
            }
            if (iv_reload_recodelist != null) {
                iv_reload_recodelist.setVisibility(View.GONE);
                iv_reload_recodelist.clearAnimation();
            }
            if (tv_current_time != null) {
                tv_current_time.setVisibility(View.GONE);
            }
        } else {
            videoList = list;
            if (videoList.size() >= 0) {
                AppGlobals.cachedThreadPool.submit(new Runnable() {
                    public void run() {
                        workHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // ButterKnife's unbind in destroy nulls bound views, so a reply
                                // handled after destroy stops here.
                                if (iv_reload_recodelist == null)
                                    return;
                                // Builds the minute map and refills the per-type lists, which are
                                // then sorted with the FosVideo comparator along with videoList.
                                final HashMap<String, List<FosVideo>> map = buildVideoMap(videoList);
                                iv_reload_recodelist.setVisibility(View.GONE);
                                view_loadfail_bg.setVisibility(View.GONE);
                                iv_reload_recodelist.clearAnimation();
                                selectedVideo = null;
                                Collections.sort(videoList, new FosVideo());
                                Collections.sort(soundVideos, new FosVideo());
                                Collections.sort(humanVideos, new FosVideo());
                                Collections.sort(motionVideos, new FosVideo());
                                Collections.sort(humidityVideos, new FosVideo());
                                Collections.sort(temperatureVideos, new FosVideo());

                                if (videoList.size() > 0) {
                                    // After sorting, the last clip's end goes to the timeline.
                                    timeline.setLastestVideoEndTime(videoList.get(videoList.size() - 1).getEndTime());
                                }
                                if (map != null) {
                                    timeline.setCloudVideoMap(map);
                                    ly_play_error.setVisibility(View.GONE);
                                    seeking = false;
                                    // Timeline mode starts at the timeline's current value through
                                    // the task queue.
                                    if (!cloudListMode) {
                                        lv_cloud_video_list.setVisibility(View.GONE);
                                        tv_cloud_video_type_selector.setVisibility(View.GONE);
                                        fl_timeline.setVisibility(View.VISIBLE);
                                        startPlayTask(timeline.getValue());
                                    }
                                }

                                ArrayList<FosVideo> videos = getVideosByType(typeIndex);
                                // A new adapter is built for every reply, holding the list for the
                                // current type.
                                listAdapter = new CloudVideoListAdapter(BSCloudVideoPlayActivity.this, videos, lv_cloud_video_list);
                                lv_cloud_video_list.setAdapter(listAdapter);
                                listAdapter.setVideos(videos);
                                // List mode starts with the first row.
                                if (cloudListMode) {//当前是列表模式  则播放第一条录像
                                    fl_timeline.setVisibility(View.GONE);
                                    lv_cloud_video_list.setVisibility(View.VISIBLE);
                                    tv_cloud_video_type_selector.setVisibility(View.VISIBLE);
                                    playVideoAt(0);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    private ArrayList<FosVideo> getVideosByType(int index) {
        ArrayList<FosVideo> videos = null;

        // 0 is every clip; 1 to 5 are motion, sound, human, temperature and humidity, matching the
        // loadVideoTypes positions; any other index gives null.
        switch (index) {
            case 0:
                videos = (ArrayList<FosVideo>) videoList;
                break;
            case 1:
                videos = motionVideos;
                break;
            case 2:
                videos = soundVideos;
                break;
            case 3:
                videos = humanVideos;
                break;
            case 4:
                videos = temperatureVideos;
                break;
            case 5:
                videos = humidityVideos;
                break;
        }

        return videos;
    }

    private HashMap<String, List<FosVideo>> buildVideoMap(List<FosVideo> list) {
        // Rebuilt on every call; clearVideoLists empties the per-type lists first, so they hold
        // only this list's clips.
        videoMap = new HashMap<>();
        clearVideoLists();

        for (int i = 0; i < list.size(); i++) {
            FosVideo video = list.get(i);
            // Keys drop the seconds: clips starting at 10:05:02 and 10:05:40 share the key 10:05.
            String normalTime = DateUtil.format("HH:mm", video.getStartTime() * 1000);

            // A clip whose formatted time is empty is left out of the map but still joins its type
            // list.
            if (!TextUtils.isEmpty(normalTime)) {
                if (videoMap.containsKey(normalTime)) {
                    if (videoMap.get(normalTime) != null) {
                        videoMap.get(normalTime).add(video);
                    }
                } else {
                    ArrayList<FosVideo> videos = new ArrayList<>();
                    videos.add(video);
                    videoMap.put(normalTime, videos);
                }
            }

            // Types without a case stay only in the full list.
            switch (video.getVideoType()) {
                case SOUND:
                    soundVideos.add(video);
                    break;
                case MOTION:
                    motionVideos.add(video);
                    break;
                case TEMPERATURE:
                    temperatureVideos.add(video);
                    break;
                case HUMIDITY:
                    humidityVideos.add(video);
                    break;
                case HUMAN:
                    humanVideos.add(video);
                    break;
                default:
                    break;
            }
        }
        return videoMap;
    }

    /**
     * Resolves a timeline position to a clip, sets playTime, selectedVideo and the timeline range,
     * then requests that clip's URL. videoMap keys are start times formatted as HH:mm, so time,
     * epoch seconds like the timeline's value, is formatted the same way to match. buildTimestamp
     * parses the same string as the HH:mm part of currentDate. With no map or list loaded, this
     * only hides the loading state.
     */
    @SuppressLint("DefaultLocale")
    private void playAtTime(long time) {
        ly_play_error.setVisibility(View.GONE);
        showLoading();
        if (player != null) {
            // Stops the previous clip's callbacks before the next one is chosen.
            player.clearCallbacks();
        }
        // day holds an HH:mm string, not a date; tm is its value from DateUtil.parseMinutes, the
        // same function applied to keys and end times below.
        String day = DateUtil.format("HH:mm", time * 1000);
        int tm = DateUtil.parseMinutes(day);
        // Default start is the chosen minute on currentDate; a matched clip replaces it below.
        playTime = buildTimestamp(day);
        if (videoMap != null && videoList != null) {
            boolean hasTime = false;
            if (!videoMap.containsKey(day)) {
                // No bucket starts in this minute, so the search looks for a clip spanning it;
                // with snapping, the timeline's current value is used instead of time.
                if (timeline.isSnapEnabled()) {
                    String timeStr = DateUtil.format("HH:mm", timeline.getValue() * 1000);
                    int ct = DateUtil.parseMinutes(timeStr);
                    // Buckets are visited in the HashMap's iteration order. A single-clip match
                    // ends the scan; a match inside a multi-clip bucket only ends that bucket's
                    // inner loop, so later buckets can still replace it.
                    for (Map.Entry<String, List<FosVideo>> entry : videoMap.entrySet()) {
                        if (entry.getValue().size() == 1) {
                            // A single clip matches when the minute lies between its start key and
                            // its end minute, both inclusive: 10:05 to 10:12 matches 10:07.
                            if (ct >= DateUtil.parseMinutes(entry.getKey())
                                    && ct <= DateUtil.parseMinutes(DateUtil.format("HH:mm", entry.getValue().get(0).getEndTime() * 1000))) {
                                hasTime = true;

                                playTime = entry.getValue().get(0).getStartTime();
                                timeline.setTimeRange(playTime, entry.getValue().get(0).getEndTime());
                                selectedVideo = entry.getValue().get(0);
                                break;
                            }
                        } else if (entry.getValue().size() > 1) {
                            // In a multi-clip bucket starting at or before the minute, the first
                            // clip ending at or after it is taken.
                            if (ct >= DateUtil.parseMinutes(entry.getKey())) {
                                for (FosVideo fosVideo : entry.getValue()) {
                                    if (ct <= DateUtil.parseMinutes(DateUtil.format("HH:mm", fosVideo.getEndTime() * 1000))) {
                                        hasTime = true;

                                        playTime = fosVideo.getStartTime();
                                        timeline.setTimeRange(playTime, fosVideo.getEndTime());
                                        selectedVideo = fosVideo;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Same search with tm, without changing the timeline range.
                    for (Map.Entry<String, List<FosVideo>> entry : videoMap.entrySet()) {
                        if (entry.getValue().size() == 1) {
                            if (tm >= DateUtil.parseMinutes(entry.getKey())
                                    && tm <= DateUtil.parseMinutes(DateUtil.format("HH:mm", entry.getValue().get(0).getEndTime() * 1000))) {
                                hasTime = true;

                                playTime = entry.getValue().get(0).getStartTime();
                                selectedVideo = entry.getValue().get(0);
                                break;
                            }
                        } else if (entry.getValue().size() > 1) {
                            if (tm >= DateUtil.parseMinutes(entry.getKey())) {
                                for (FosVideo fosVideo : entry.getValue()) {
                                    if (tm <= DateUtil.parseMinutes(DateUtil.format("HH:mm", fosVideo.getEndTime() * 1000))) {
                                        hasTime = true;

                                        // Here the bucket's first clip is taken, not the clip
                                        // whose end matched.
                                        playTime = entry.getValue().get(0).getStartTime();
                                        selectedVideo = entry.getValue().get(0);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // A bucket starts in this minute.
                List<FosVideo> playList = videoMap.get(day);
                if (timeline.isSnapEnabled()) {
                    // current is in seconds and is compared with clip times directly.
                    long current = timeline.getValue();
                    if (playList != null && playList.size() > 0) {
                        if (playList.size() > 1) {
                            for (FosVideo fosVideo : playList) {
                                // Takes the first clip that starts at or after current or contains
                                // it.
                                if (fosVideo.getStartTime() >= current
                                        || (fosVideo.getStartTime() <= current && fosVideo.getEndTime() >= current)) {
                                    hasTime = true;

                                    playTime = fosVideo.getStartTime();
                                    timeline.setTimeRange(playTime, fosVideo.getEndTime());
                                    selectedVideo = fosVideo;
                                    break;
                                }
                            }
                            // No clip qualified, so the bucket's last clip is used.
                            if (!hasTime) {
                                playTime = playList.get(playList.size() - 1).getStartTime();
                                timeline.setTimeRange(playTime, playList.get(playList.size() - 1).getEndTime());
                                selectedVideo = playList.get(playList.size() - 1);
                                hasTime = true;
                            }
                        } else if (playList.size() == 1) {
                            hasTime = true;
                            playTime = playList.get(0).getStartTime();
                            timeline.setTimeRange(playTime, playList.get(0).getEndTime());
                            selectedVideo = playList.get(0);
                        }
                    }
                } else {
                    if (playList != null && playList.size() > 0) {
                        if (playList.size() > 1) {
                            // Without snapping, the longer of the bucket's first two clips wins,
                            // ties going to the first; hasTime is set on this branch regardless.
                            long timedur1 = playList.get(0).getEndTime() - playList.get(0).getStartTime();
                            long timedur2 = playList.get(1).getEndTime() - playList.get(1).getStartTime();

                            if (timedur2 > timedur1) {
                                playTime = playList.get(1).getStartTime();
                                selectedVideo = playList.get(1);
                            } else {
                                playTime = playList.get(0).getStartTime();
                                selectedVideo = playList.get(0);
                            }
                        } else if (playList.size() == 1) {
                            playTime = playList.get(0).getStartTime();
                            selectedVideo = playList.get(0);
                        }
                    }
                    hasTime = true;
                }
            }

            // Fallback when nothing matched: use the last clip if the chosen start is after it,
            // the first clip if it is before it, otherwise search forward.
            if (videoList.size() > 0 && !hasTime) {
                if (videoList.get(videoList.size() - 1).getStartTime() < playTime) {
                    playTime = videoList.get(videoList.size() - 1).getStartTime();
                    timeline.setTimeRange(playTime, videoList.get(videoList.size() - 1).getEndTime());
                    selectedVideo = videoList.get(videoList.size() - 1);
                    hasTime = true;
                } else if (videoList.get(0).getStartTime() > playTime) {
                    playTime = videoList.get(0).getStartTime();
                    timeline.setTimeRange(playTime, videoList.get(0).getEndTime());
                    selectedVideo = videoList.get(0);
                    hasTime = true;
                } else {
                    for (int i = 0; i < videoList.size(); i++) {
                        // Finds the first clip whose start minute is after tm. From index 2 on,
                        // the nearer of its start and the previous clip's start to playTime wins,
                        // ties going to the later clip; at index 0 or 1 the later clip is taken
                        // directly. With playTime 1000, n2 900 and n1 1300, 300 > 100 picks n2.
                        if ((DateUtil.parseMinutes(DateUtil.format("HH:mm", videoList.get(i).getStartTime() * 1000)) > tm)) {
                            hasTime = true;
                            long n1 = videoList.get(i).getStartTime();

                            if (i > 1) {
                                long n2 = videoList.get(i - 1).getStartTime();

                                // playTime is overwritten here; the next two ternaries see the new
                                // value, now at distance zero from the chosen start, so they pick
                                // the same clip.
                                playTime = Math.abs(n1 - playTime) > Math.abs(n2 - playTime) ? n2 : n1;
                                timeline.setTimeRange(playTime,
                                        Math.abs(n1 - playTime) > Math.abs(n2 - playTime) ? videoList.get(i - 1).getEndTime() : videoList.get(i).getEndTime());
                                selectedVideo = Math.abs(n1 - playTime) > Math.abs(n2 - playTime) ? videoList.get(i - 1) : videoList.get(i);
                            } else {
                                playTime = n1;
                                timeline.setTimeRange(playTime, videoList.get(i).getEndTime());
                                selectedVideo = videoList.get(i);
                            }
                            break;
                        }
                    }
                }
            }

            Logger.debug(logTag, "getVideoURL  playTime----------> " + playTime);
            Logger.debug(logTag, "getVideoURL  playTime----format------> " + DateUtil.formatSeconds(playTime + ""));
            Logger.debug(logTag, "getVideoURL  playTime----hasTime------> " + hasTime);
            // The URL is requested only with a match, a non-zero start and a complete token;
            // during a drag both pending times are cleared instead, so a late URL reply is not
            // played.
            if (hasTime && playTime != 0 && !TextUtils.isEmpty(bpiMac) && !TextUtils.isEmpty(Account.getInstance().getSign()) && !TextUtils.isEmpty(Account.getInstance().getExpire())) {
                if (!seeking) {
                    finalPlayTime = playTime;
                    timeline.setSelectedTime(finalPlayTime);
                    progressOffset = 0;
                    // seekTime keeps the raw requested time for retries.
                    seekTime = time;
                    Logger.debug(logTag, "-----获取录像URL------ ");
                    CloudRecordUrlRequest cloudRecordUrlRequest = new CloudRecordUrlRequest(baseStation.getMacAddr(), bpiInfo.getMacAddr(), playTime);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, cloudRecordUrlRequest).build(), recordUrlTag);
                } else {
                    finalPlayTime = -1;
                    seekTime = -1;
                    hideLoading();
                }
            } else {
                hideLoading();
            }
        } else {
            hideLoading();
            if (tv_current_time.getVisibility() == View.VISIBLE) {
                tv_current_time.setVisibility(View.GONE);
            }
        }
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponseSucceed(ApiRequest request, final Object result) {
            // Replies are routed by request name; each advances the chain from server info to
            // token to list to URL.
            switch (request.getUrl()) {
                case "GetCloudServerInfo":
                    // With a token already stored, server info leads straight to the list;
                    // otherwise a token is fetched first.
                    if (!TextUtils.isEmpty(Account.getInstance().getSign()) && !TextUtils.isEmpty(Account.getInstance().getExpire())) {
                        setViewVisibleAnimated(iv_reload_recodelist, false);
                        if (currentDate != null) {
                            CloudRecordListRequest CloudRecordListRequest = new CloudRecordListRequest(baseStation.getMacAddr(), bpiMac, currentDate.year, currentDate.month - 1, currentDate.day);
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, CloudRecordListRequest).build(), recordListTag);
                        }
                    } else {
                        CloudServerTokenRequest cloudServerTokenRequest = new CloudServerTokenRequest();
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, cloudServerTokenRequest).build());
                    }
                    break;
                case "GetCloudServerToken":
                    // Still no token after the token request, so the day shows as failed.
                    if (!TextUtils.isEmpty(Account.getInstance().getSign()) && !TextUtils.isEmpty(Account.getInstance().getExpire())
                            && currentDate != null) {
                        setViewVisibleAnimated(iv_reload_recodelist, false);
                        CloudRecordListRequest CloudRecordListRequest = new CloudRecordListRequest(baseStation.getMacAddr(), bpiMac, currentDate.year, currentDate.month - 1, currentDate.day);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, CloudRecordListRequest).build(), recordListTag);
                    } else {
                        showLoadFailed();
                    }
                    break;
                case "GetBpiCloudRecodeList":
                    // Replies after destroy are dropped.
                    if (destroyed) {
                        return;
                    }
                    // Reattaches the timeline listener detached while the list loaded.
                    timeline.setScrollListener(BSCloudVideoPlayActivity.this);
                    // An Integer reply is handled as an expired token: one refresh per screen
                    // through tokenRefreshed, then the failure state.
                    if (result instanceof Integer) {
                        Logger.debug(logTag, "token过期重新获取token  50109");
                        if (!tokenRefreshed) {
                            tokenRefreshed = true;
                            CloudServerTokenRequest cloudServerTokenRequest = new CloudServerTokenRequest();
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, cloudServerTokenRequest).build());
                        } else {
                            showLoadFailed();
                        }
                    } else if (result instanceof String) {
                        // An empty String means no records; a non-empty String is ignored.
                        if (TextUtils.isEmpty(((String) result))) {
                            onRecordListLoaded((List<FosVideo>) null);
                        }
                    } else if (result instanceof List) {
                        onRecordListLoaded((List<FosVideo>) result);
                    }
                    break;
                // Date replies need no handling here.
                case "GetCloudRecodeDate":
                    break;
                case "GetCloudRecodeURL":
                    if (result instanceof String) {
                        String videoUrl = (String) result;
                        Logger.debug(logTag, "视频url--> " + videoUrl);
                        Logger.debug(logTag, "视频url-finalPlayTime-> " + finalPlayTime);
                        /**
                         * finalPlayTime 在请求的时候赋值，在onscroll的时候赋值为-1
                         * 所以加上这个判断之后  如果快速滑动则这里不会调用player.playUrl(url);
                          */
                        if (player != null && ly_play_error != null && videoUrl.contains(finalPlayTime + "") && finalPlayTime != 0 && finalPlayTime != -1) {
                            // Remembered for onPlaybackEnded, which finds the next clip from it.
                            savedPlayTime = finalPlayTime;
                            ly_play_error.setVisibility(View.GONE);
                            player.playUrl(videoUrl);
                        }
                    }
                    break;
                case "GetCloudRecodeDownloadURL":
                    if (result instanceof CloudRecordEntry) {
                        CloudRecordEntry responseResult = (CloudRecordEntry) result;
                        downloadRecord(responseResult);
                    }
                    break;
            }
        }

        @Override
        public void onResponseFailed(ApiRequest request, int code, String message) {
            int cmd = -1;
            // Every failure sets loadFailed, blocking snapshots and downloads until progress
            // resumes.
            loadFailed = true;
            String responseKey = request.getUrl();

            // Maps the request name to a small code; unknown names keep -1 and do nothing.
            switch (responseKey) {
                case "GetCloudServerInfo":
                    cmd = 0;
                    break;
                case "GetCloudServerToken":
                    cmd = 1;
                    break;
                case "GetBpiCloudRecodeList":
                    cmd = 2;
                    break;
                case "GetCloudRecodeList":
                    cmd = 3;
                    break;
                case "GetCloudRecodeURL":
                    cmd = 4;
                    break;
                case "GetCloudRecodeDownloadURL":
                    cmd = 5;
                    break;
            }
            switch (cmd) {
                case 0:
                case 1:
                    showLoadFailed();
                    break;
                case 2:
                case 3:
                    showLoadFailed();
                    break;
                case 4:// get url error
                    // Clearing both times makes later progress callbacks return early and drops
                    // any late URL reply.
                    finalPlayTime = playTime = -1;
                    hideLoading();
                    showPlayError();
                    break;
                case 5:
                    // Lets the user start the download again.
                    downloading = false;
                    break;

            }
        }
    };

    public void onPlaybackEnded() {
        // The reload icon is visible while a list loads or after a failure, so playback stops and
        // the video is hidden.
        if (iv_reload_recodelist.isShown()) {
            hideLoading();
            stopPlayTask();
            videoView.setVisibility(View.INVISIBLE);
        }
        player.clearCallbacks();
        // The next clip is found from the start last handed to the player, not from playTime,
        // which other paths change.
        playTime = savedPlayTime;
        if (playTime != 0 && videoMap != null && videoList != null) {
            int pos = 0;
            // pos becomes the index after the clip that starts at or contains that time: inside
            // clip 2 of 5 gives 3. Inside the last clip, or in none, nothing plays and the time
            // label hides.
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getStartTime() == playTime
                        || (playTime >= videoList.get(i).getStartTime() && playTime <= videoList.get(i).getEndTime())) {
                    pos = i + 1;
                    break;
                }
            }
            if (pos > 0 && pos < videoList.size()) {
                selectedVideo = videoList.get(pos);
                if (selectedVideo != null) {
                    playTime = selectedVideo.getStartTime();
                    if (playTime != 0 && !TextUtils.isEmpty(bpiMac) && !TextUtils.isEmpty(Account.getInstance().getSign()) && !TextUtils.isEmpty(Account.getInstance().getExpire())) {
                        showLoading();
                        Logger.debug(logTag, "播放下一段录像--" + DateUtil.format("HH:mm", playTime * 1000));
                        // A -1 task stops the finished clip; the next clip plays from the URL
                        // reply, not from the queue.
                        startPlayTask(-1);
                        finalPlayTime = playTime;
                        timeline.setSelectedTime(finalPlayTime);

                        timeline.setTimeRange(selectedVideo.getStartTime(), selectedVideo.getEndTime());
                        progressOffset = 0;
                        CloudRecordUrlRequest cloudRecordUrlRequest = new CloudRecordUrlRequest(baseStation.getMacAddr(), bpiInfo.getMacAddr(), finalPlayTime);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, cloudRecordUrlRequest).build(), recordUrlTag);
                    }
                }
            } else {
                finalPlayTime = -1;
                hideLoading();
                if (tv_current_time != null) {
                    tv_current_time.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 播放下一个视频
     */
    public void playNextVideo() {
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }
        // With no selection (-1) this plays row 0; after the last row nothing plays.
        int nextIndex = listAdapter.getSelectedPosition() + 1;
        if (nextIndex < listAdapter.getCount()) {
            playVideoAt(nextIndex);
        }
    }

    /**
     * 播放中的时间轴同步回调
     */
    public void onPlayProgress(int currentPosition, int during) {
        // Ignored during a drag or when no clip is requested.
        if (seeking || finalPlayTime == -1) {
            return;
        }

        // Fraction of the clip played, passed to timeline.setProgress.
        float progress = (float) currentPosition / during;
        long timestamp;
        // The shown time follows the timeline scale: with finalPlayTime 1000007 and progressOffset
        // 3, small scale gives 1000006 + 3 = 1000009, scale mode 2 gives 1000000 + 3 = 1000003,
        // and any other scale gives 1000010.
        if (timeline.isSmallScale()) {
            timestamp = finalPlayTime - (finalPlayTime % 2) + progressOffset;
        } else if (timeline.getScaleMode() == 2) {
            timestamp = finalPlayTime - (finalPlayTime % 10) + progressOffset;
        } else {
            timestamp = finalPlayTime + progressOffset;
        }
        String timeStr = DateUtil.format("HH:mm:ss", timestamp * 1000);

        // The floating label appears only in portrait timeline mode.
        if (tv_current_time.getVisibility() == View.GONE && !fullscreen && !cloudListMode) {
            tv_current_time.setVisibility(View.VISIBLE);
        }

        if (tv_current_time.getVisibility() == View.VISIBLE) {
            tv_current_time.setText(timeStr);
        }

        Logger.debug(logTag, "currentPosition----------->>" + currentPosition + ",,,during------------------>>>" + during + ",,prpgress------------->>" + progress);
        // A position past the duration counts as a stall; five in a row treat the clip as
        // finished.
        if (currentPosition > during) {
            stallCount += 1;
            if (stallCount >= 5) {
                player.clearCallbacks();
                onPlaybackEnded();
            }
        } else if (currentPosition != lastPosition) {
            stallCount = 0;
            progressOffset += 1;
            timeline.setProgress(progress);
        }
        lastPosition = currentPosition;
    }

    public void onPlayProgressList(int currentPosition, int during) {
        if (finalPlayTime == -1) {
            return;
        }

        // List-mode counterpart: no scale rounding, the time goes to the selected row, and five
        // stalls move to the next row.
        float progress = (float) currentPosition / during;
        long timestamp = (finalPlayTime + progressOffset);
        String timeStr = DateUtil.format("HH:mm:ss", timestamp * 1000);

        if (listAdapter != null) {
            listAdapter.updateSelectedTime(timeStr);
        }

        Logger.debug(logTag, "currentPosition----------->>" + currentPosition + ",,during------------------>>>" + during + ",,prpgress------------->>" + progress);

        if (currentPosition > during) {
            stallCount += 1;
            if (stallCount >= 5) {
                player.clearCallbacks();
                playNextVideo();
            }
        } else if (currentPosition != lastPosition) {
            stallCount = 0;
            progressOffset += 1;
            // Keeps the button in the playing state while positions move.
            setPlayIcon();
        }
        lastPosition = currentPosition;
    }

    @Override
    public void onScrolling() {
        // Drags are ignored while the calendar panel is open.
        if (ly_calendar_view.isShown()) {
            return;
        }
        // A drag drops any list or URL request still in flight.
        RequestManager.getInstance().cancel(recordListTag);
        RequestManager.getInstance().cancel(recordUrlTag);
    }

    @Override
    public void onScrollStart(long value) {
        if (ly_calendar_view.isShown()) {
            return;
        }
        // seeking blocks progress updates and URL requests until the drag ends; seekTime is
        // cleared so network recovery does not restart an old time.
        seeking = true;
        seekTime = -1;
    }

    @Override
    public void onScrollEnd(long value) {
        if (ly_calendar_view.isShown()) {
            return;
        }
        seeking = false;
        setPlayIcon();
        iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
        ly_play_error.setVisibility(View.GONE);
        if ((videoList != null && videoList.size() > 0)) {
            // Queues a play at the released value; startPlayTask drops any older pending play.
            startPlayTask(value);
        } else {
            hideLoading();
        }
    }

    public void showLoading() {
        runOnUiThread(new Runnable() {
            public void run() {
                // The loading icon shows only when the day has clips; the sound icons are reset to
                // the open state.
                if (videoList != null && videoList.size() > 0) {
                    setViewVisibleAnimated(iv_loading_video, true);
                    TypedValue typedValue = new TypedValue();
                    getTheme().resolveAttribute(R.attr.a_sel_cloud_video_sound_open, typedValue, true);
                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), typedValue.resourceId, null);
                    iv_sound.setBackground(drawable);
                    iv_sound_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_sound_open));
                }
            }
        });
    }

    public void hideLoading() {
        // Both helpers post to the UI thread, so they may be called from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (iv_loading_video != null && iv_loading_video.isShown()) {
                    iv_loading_video.setVisibility(View.GONE);
                    iv_loading_video.clearAnimation();
                }
            }
        });
    }

    public void syncTimelinePosition() {
        if (timeline != null) {
            timeline.setSelectedTime(playTime);
        }
    }

    /**
     * Builds yyyy-MM-dd HH:mm from currentDate and the given HH:mm, zero-padding month and day, so
     * month 3 and day 7 give -03-07. It parses in the default time zone and returns epoch seconds;
     * a parse failure returns 0, which fails the non-zero check in playAtTime unless a clip match
     * replaces it.
     */
    private long buildTimestamp(String time) {
        StringBuilder sb = new StringBuilder();
        sb.append(currentDate.year).append("-");
        int m = currentDate.month;
        if (m < 10) {
            sb.append("0");
        }
        sb.append(m).append("-");
        if (currentDate.day < 10) {
            sb.append("0");
        }
        sb.append(currentDate.day).append(" ").append(time);

        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            date = sdf.parse(sb.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            return date.getTime() / 1000;
        } else {
            return 0;
        }
    }

    /**
     * Forces portrait, shows the error panel, hides the video and sets the pause icon; the pause
     * button then retries from seekTime.
     */
    public void showPlayError() {
        if (ly_play_error == null || videoView == null || iv_pause == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ly_play_error.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                setPauseIcon();
            }
        });
    }

    public void setFullscreen(boolean isFullscreen) {
        // Any snapshot preview is cleared before the layout switches.
        snap_view_cloud.clearSnapshot();

        Window win = getWindow();
        if (isFullscreen) {
            // Fullscreen hides the portrait chrome, stretches the video, pins the controls and
            // timeline bar to the bottom, and forces timeline mode.
            win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ly_navigate_bar.setVisibility(View.GONE);
            ly_control_button.setVisibility(View.GONE);
            ly_out_calendar_date.setVisibility(View.GONE);
            ly_calendar_view.setVisibility(View.GONE);
            view_calendar_top_line.setVisibility(View.GONE);
            tv_current_time.setVisibility(View.GONE);

            iv_back_fullscreen.setVisibility(View.VISIBLE);
            ly_fullscreen_control.setVisibility(View.VISIBLE);
            lv_cloud_video_list.setVisibility(View.GONE);
            tv_cloud_video_type_selector.setVisibility(View.GONE);
            fl_timeline.setVisibility(View.VISIBLE);

            /*video view*/
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ly_videoview.setLayoutParams(lp);

            /*control*/
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            fl_func_view.setLayoutParams(lp1);
            re_func_view.setVisibility(View.GONE);

            /*timeline*/
            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ly_calendar_date.setLayoutParams(lp4);

            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp2.gravity = Gravity.BOTTOM;
            // The fullscreen timeline is 50 dp tall: density 3 gives 150 px.
            lp2.height = (int) (density * 50f);
            timeline.setLayoutParams(lp2);
            timeline.setFullScreenStyle();
            timeline.setBackgroundColor(getResources().getColor(R.color.timeline_bg_fullscreen));
            timeline.postInvalidate();

            /*snap view*/
            RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The snapshot preview sits 45 dp up, above the fullscreen timeline.
            lp5.bottomMargin = (int) (density * 45f);
            lp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            snap_view_cloud.setLayoutParams(lp5);

            iv_cloud_video_switch_mode.setVisibility(View.GONE);
            // Fullscreen always uses the timeline; showTimelineMode also resets the list to all
            // types.
            showTimelineMode();
        } else {
            // Portrait restores the chrome, shows the list or timeline for the saved mode, and
            // rebuilds the portrait sizes.
            win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ly_navigate_bar.setVisibility(View.VISIBLE);
            ly_control_button.setVisibility(View.VISIBLE);
            ly_out_calendar_date.setVisibility(View.VISIBLE);
            view_calendar_top_line.setVisibility(View.VISIBLE);
            iv_back_fullscreen.setVisibility(View.GONE);
            ly_fullscreen_control.setVisibility(View.GONE);
            if (cloudListMode) {
                ly_calendar_date.setVisibility(View.GONE);
                lv_cloud_video_list.setVisibility(View.VISIBLE);
                tv_cloud_video_type_selector.setVisibility(View.VISIBLE);
            } else {
                ly_calendar_date.setVisibility(View.VISIBLE);
                lv_cloud_video_list.setVisibility(View.GONE);
                tv_cloud_video_type_selector.setVisibility(View.GONE);
            }
            iv_cloud_video_switch_mode.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppGlobals.baseStationCount, (int) (AppGlobals.baseStationCount * aspectRatio));
            lp.addRule(RelativeLayout.BELOW, R.id.ly_navigate_bar);
            ly_videoview.setLayoutParams(lp);

            /*control*/
            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp4.addRule(RelativeLayout.BELOW, R.id.ly_videoview);
            fl_func_view.setLayoutParams(lp4);
            re_func_view.setVisibility(View.VISIBLE);

            /*timeline*/
            RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp5.addRule(RelativeLayout.BELOW, R.id.ly_control_button);
            ly_calendar_date.setLayoutParams(lp5);
            if (cloudListMode) {
                RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp6.addRule(RelativeLayout.BELOW, R.id.tv_cloud_video_type_selector);
                lp6.topMargin = (int) (density * 15);
                lv_cloud_video_list.setLayoutParams(lp6);
                showCloudListMode();
            }
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The portrait timeline is 75 dp tall.
            lp2.height = (int) (density * 75f);
            timeline.setLayoutParams(lp2);

            timeline.setNormalStyle();
            timeline.setBackgroundColor(getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_cloud_video_date_line_bg : R.color.dark_cloud_video_date_line_bg));
            timeline.postInvalidate();

            /*snap view*/
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            snap_view_cloud.setLayoutParams(lp3);

            /*切换列表模式按钮*/
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            flp.bottomMargin = (int) (density * 15f);
            flp.rightMargin = (int) (density * 15f);
            iv_cloud_video_switch_mode.setLayoutParams(flp);
        }
        // Notch layout is applied first; fullscreen is assigned last, so every call above still
        // sees the previous mode.
        updateFullscreenLayout(!isFullscreen);
        fullscreen = isFullscreen;
    }

    @Override
    public void onMonthOffsetChanged(CustomDateCalendar date, int offset) {
        // Offset -1 or 1 comes from a day on a neighbouring month's card; the pager moves to that
        // page first.
        selectedDate = date;
        String month = CalendarUtils.padTwoDigits(date.month);
        String day = CalendarUtils.padTwoDigits(date.day);
        if (offset == -1) {
            slideDirection = SlideDirection.LEFT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
            CalendarUtils.scrollToDay(ly_scrollview, date.day);
        } else if (offset == 1) {
            slideDirection = SlideDirection.RIGHT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
        }

        // Only days that are selectable and listed in the BPI's record dates load; other taps only
        // move the pager.
        if (CalendarUtils.isSelectable(date) && bpiInfo != null && bpiInfo.getDateList() != null
                && bpiInfo.getDateList().contains(date.year + month + day)) {
            // A new day clears the static player error, so onResume can resume again.
            MoviePlayer.hasError = false;
            playTime = -1;
            finalPlayTime = -1;
            currentDate = date;
            // Date text is year-month-day in Chinese locales and month-day-year otherwise.
            if (CommonUtils.isChineseLocale()) {
                tv_calendar_date_out.setText(date.year + "-" + month + "-" + day);
            } else {
                tv_calendar_date_out.setText(month + "-" + day + "-" + date.year);
            }
            slideDirection = SlideDirection.NO_SILDE;
            CalendarUtils.hideCalendar(ly_calendar_view, this);
            timeline.setScrollListener(null);
            clearVideoLists();
            videoList.clear();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            // reloadDayRecords requests the list directly, without the token or server-info steps.
            reloadDayRecords();
            // Re-enables the forward arrow for an earlier day of the month; nothing here disables
            // it.
            if (date.day < DateUtilCalendar.getCurrentMonthDay()) {
                iv_date_right_out.setBackground(getResources().getDrawable(AppGlobals.appSetting.themeStyle == 0 ?
                        R.drawable.a_sel_cloud_video_date_right_arrow_light : R.drawable.a_sel_cloud_video_date_right_arrow_dark));
                ly_date_right_out.setEnabled(true);
            }
        }
    }

    @Override
    public void onDateClicked(CustomDateCalendar date) {
        String month = CalendarUtils.padTwoDigits(date.month);
        tvCurrentMonth.setText(date.year + "-" + month);
    }

    private void reloadDayRecords() {
        if (videoList != null) {
            videoList.clear();
        }
        if(videoMap != null) {
            videoMap.clear();
        }
        if (player != null) {
            player.clearCallbacks();
            stopPlayTask();
        }
        hideLoading();
        RequestManager.getInstance().cancel(recordListTag);
        RequestManager.getInstance().cancel(recordUrlTag);
        setViewVisibleAnimated(iv_reload_recodelist, false);
        CloudRecordListRequest CloudRecordListRequest = new CloudRecordListRequest(baseStation.getMacAddr(), bpiMac, currentDate.year, currentDate.month - 1, currentDate.day);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, CloudRecordListRequest).build(), recordListTag);
    }

    private void openCalendar() {
        // The timeline listener is detached while the panel is open; closing the panel reattaches
        // it.
        timeline.setScrollListener(null);
        CalendarUtils.showCalendar(ly_calendar_view, this);

        // The three cards are fetched from the adapter once.
        if (calendarViews == null) {
            calendarViews = (CalendarCardView[]) calendarAdapter.getViews();
        }
        CustomDateCalendar select_date = CalendarUtils.parseDate(tv_calendar_date_out);
        selectedDate = select_date;
        int current_item = vp_calendar.getCurrentItem();
        CalendarCardView cv = calendarViews[current_item % calendarViews.length];
        // The cards' shared static display date is set before all three refresh.
        CalendarCardView.displayDate = select_date;

        for (int i = 0; i < 3; i++) {
            if (calendarViews[i] != null) {
                calendarViews[i].refreshCalendar();
            }
        }
        Logger.debug(logTag, "被选中的日期------->" + selectedDate.year + "--" + selectedDate.month + "--" + selectedDate.day);
        CalendarUtils.scrollToDay(ly_scrollview, select_date.day);
    }

    private void setViewVisibleAnimated(View view, boolean isVisible) {
        // Only a true flag on a view already shown is skipped; otherwise the view is made visible
        // and the rotate animation restarts, whatever the flag.
        if ((isVisible && view != null && view.isShown())) {
            return;
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            view.startAnimation(operatingAnim);
        }
    }

    /**
     * Fade in control overlay.
     */
    private void fadeIn(View view) {
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        LinearInterpolator lin = new LinearInterpolator();
        fadeIn.setInterpolator(lin);
        view.startAnimation(fadeIn);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Fade out control overlay.
     */
    private void fadeOut(View view) {
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        LinearInterpolator lin = new LinearInterpolator();
        fadeOut.setInterpolator(lin);
        view.startAnimation(fadeOut);
        view.setVisibility(View.GONE);
    }

    private boolean portraitRequested = false;
    private boolean landscapeRequested = false;

    /**
     * Monitors device orientation so video can be optimally sized.
     */
    private class OrientationHandler extends OrientationEventListener {
        OrientationHandler(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Reads the system auto-rotate setting on each sensor reading; 1 means enabled.
            int autoRotateOn = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            // do not rotate if auto rotate off or not manualy set full screen
            // to get orientation change
            if (fullscreenToggled && autoRotateOn == 1) {
                // Near upright is 345 to 359 or 0 to 15 degrees. In fullscreen, sensor portrait is
                // requested unless a manual toggle is pending; a pending portrait flag is consumed
                // either way.
                if (orientation >= 345 || (orientation >= 0 && orientation <= 15)) {
                    if (!portraitRequested && fullscreen && !landscapeRequested) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                    portraitRequested = false;
                } else if (orientation >= 70 && orientation <= 290) {
                    if (!landscapeRequested && !fullscreen && !portraitRequested) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                    landscapeRequested = false;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Each change to portrait or landscape rebuilds the layout: portrait leaves fullscreen,
        // landscape enters it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullscreen(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreen(true);
        }
        super.onConfigurationChanged(newConfig);
    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only CONNECTIVITY_ACTION is handled, and only when both the Wi-Fi and mobile info
            // exist.
            if ((ConnectivityManager.CONNECTIVITY_ACTION).equals(intent.getAction())) {
                ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo gprs = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wiif = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean wifi = false;
                boolean dataNetwork = false;
                if (wiif != null && gprs != null) {
                    wifi = wiif.isConnected();
                    dataNetwork = gprs.isConnected();
                    Logger.info(logTag, "网络状态改变:" + wifi + " 3g:" + dataNetwork);
                    // With no connection, playback stops and networkLost is set.
                    if (!wifi && !dataNetwork) {
                        networkLost = true;
                        if (player != null) {
                            Logger.info(logTag, "没有网络  停止播放了");
                            player.clearCallbacks();
                            stopPlayTask();
                            hideLoading();
                        }
                    } else {
                        networkLost = false;
                        // 有网络的情况下，如果在loading   则开始播放
                        if (iv_loading_video.isShown() || seekTime != -1) {
                            Logger.info(logTag, "网络恢复了  开始播放");
                            if (!ly_play_error.isShown()) {
                                stopPlayTask();
                                startPlayTask(seekTime);
                            }
                        }
                    }
                }
            }
        }
    }

    private void handleTimeZoneChange() {
        // TIMEZONECHANGE is a static flag cleared first, so the reset runs once. The date text
        // shows today in both branches, but currentDate moves to today only when a token is
        // already present.
        if (TimeZoneReceiver.TIMEZONECHANGE) {
            TimeZoneReceiver.TIMEZONECHANGE = false;
            setPlayIcon();
            iv_pause_fullscreen.setBackground(getResources().getDrawable(R.drawable.a_sel_cloud_video_fullscreen_play));
            if (videoList != null) {
                videoList.clear();
            }
            if(videoMap != null) {
                videoMap.clear();
            }
            if (player != null) {
                player.clearCallbacks();
                if (videoView != null && videoView.isPlaying()) {
                    videoView.stop();
                }
            }
            tv_calendar_date_out.setText(CalendarUtils.formatDate(new CustomDateCalendar()));
            hideLoading();
            timeline.setCloudVideoMap(videoMap);
            if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())) {
                CloudServerTokenRequest cloudServerTokenRequest = new CloudServerTokenRequest();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, cloudServerTokenRequest).build());
            } else {
                if (!TextUtils.isEmpty(bpiMac)) {
                    setViewVisibleAnimated(iv_reload_recodelist, false);
                    currentDate = new CustomDateCalendar();
                    selectedDate = currentDate;
                    tv_calendar_date_out.setText(CalendarUtils.formatDate(currentDate));
                    CloudRecordListRequest CloudRecordListRequest = new CloudRecordListRequest(baseStation.getMacAddr(), bpiMac, currentDate.year, currentDate.month - 1, currentDate.day);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, CloudRecordListRequest).build(), recordListTag);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null) {
            // Lets the player write its own state into the bundle.
            player.saveState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // paused stops the loop from dispatching; queued tasks wait for onResume.
        paused = true;
        if (player != null) {
            player.clearCallbacks();
        }
        if (orientationHandler != null) {
            orientationHandler.disable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Set before the interrupt, so the woken loop exits instead of waiting again.
        destroyed = true;

        if (unbinder != null) {
            // Unbinding nulls the bound views, which the list-reply callback checks.
            unbinder.unbind();
        }
        if (playbackThread.isAlive()) {
            playbackThread.interrupt();
        }

        EventRegistry.getInstance().unregister(this);
        try {
            // Wrapped because the receiver is not registered when initPlayer returned early.
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        networkReceiver = null;
        orientationHandler = null;
        if (videoView != null) {
            videoView.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, back returns to portrait and marks a manual toggle as the fullscreen
        // button does; otherwise it clears the list and closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullscreen) {
                setFullscreen(false);
                fullscreenToggled = true;
                fullscreen = false;
                portraitRequested = true;
                landscapeRequested = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            } else {
                if (videoList != null) {
                    videoList.clear();
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @EventSubscribe(value = "download_cloud_video")
    private void downloadRecord(CloudRecordEntry responseResult) {
        // Saved in the device cache directory under the record's start time as
        // yyyy-MM-dd-HH-mm-ss.mp4, the same name the download tap checks.
        final String path = CommonUtils.getDeviceCacheDir((BaseDevice) bpiInfo);
        final String fileName = DateUtil.format("yyyy-MM-dd-HH-mm-ss", responseResult.getPlayTime() * 1000) + ".mp4";
        final String savePath = path + fileName;

        DownloadTask download = new DownloadTask(responseResult.getUrl(), savePath, new DownloadListener() {
            @Override
            public void onStart() {
                Logger.debug(logTag, "file download start----->>" + fileName);
            }

            @Override
            public void onProgress(float progress) {
                // Progress arrives as a fraction and is shown as a percentage: 0.425 gives 42.
                int p = (int) (progress * 100);
                Logger.debug(logTag, "file downloading progress----->>" + p);

                if (mDownloadButton != null) {
                    mDownloadButton.setProgress(p);
                }
            }

            @Override
            public void onComplete() {
                downloading = false;
                if (popwindow != null) {
                    popwindow.show(ly_navigate_bar, R.string.download_success);
                }
                if (mDownloadButton != null) {
                    // The button resets and stays selected for 500 ms as a done signal.
                    mDownloadButton.setProgress(0L);
                    mDownloadButton.setSelected(true);
                }
                if (mainHandler != null) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDownloadButton != null) {
                                mDownloadButton.setSelected(false);
                            }
                        }
                    }, 500);
                }
                Logger.debug(logTag, "file download complete----->>" + fileName);
            }

            @Override
            public void onError(int code) {
                downloading = false;

                // Code 101 shows the file-exists message and keeps the file; any other code
                // deletes the partial file.
                if (code != 101) {
                    if (popwindow != null) {
                        popwindow.show(ly_navigate_bar, R.string.download_fail);
                    }
                    boolean result = new File(savePath).delete();
                    Logger.debug(logTag, "delete file----->>" + fileName + "----->>" + result);
                    Logger.debug(logTag, "file download error:" + code + "----->>" + fileName);
                } else {
                    Logger.debug(logTag, "file had exist---------->>" + fileName);
                    if (popwindow != null) {
                        popwindow.show(ly_navigate_bar, R.string.file_had_exist);
                    }
                }

                if (mDownloadButton != null) {
                    mDownloadButton.setProgress(0L);
                }
            }

            @Override
            public void onCancel() {
                downloading = false;
                // A cancelled download deletes its partial file.
                boolean result = new File(savePath).delete();
                Logger.debug(logTag, "onCancel delete file----->>" + fileName + "----->>" + result);
            }
        });
        // Started through the download manager under the download_cloud_video tag, the same name
        // as this method's event subscription.
        EventRegistry.getInstance().getDownloadManager().start(download, "download_cloud_video");
    }

    /**
     * Puts the screen in the failed state: portrait, no times, playback stopped, empty list and
     * timeline, and a still reload icon.
     */
    private void showLoadFailed() {
        if (timeline != null) {
            timeline.setScrollListener(this);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playTime = -1;
        finalPlayTime = -1;
        if (player != null) {
            player.clearCallbacks();
        }
        stopPlayTask();
        if (videoList != null) {
            videoList.clear();
        }
        if (timeline != null) {
            timeline.setCloudVideoMap(null);
        }
        if (view_loadfail_bg != null) {
            view_loadfail_bg.setVisibility(View.VISIBLE);
        }
        if (iv_reload_recodelist != null) {
            iv_reload_recodelist.setVisibility(View.VISIBLE);
            // clearAnimation stops the rotation, so the icon now serves as a reload button.
            iv_reload_recodelist.clearAnimation();
        }
        if (tv_current_time != null) {
            tv_current_time.setVisibility(View.GONE);
        }
    }

    /**
     * Queues a stop only when the last dispatched task was a play; either way the loop is woken.
     */
    private void stopPlayTask() {
        if (playbackThread == null) {
            return;
        }
        synchronized (playbackThread) {
            // Pending plays are cleared, so the stop is the only queued task.
            if (currentTask != null && currentTask instanceof PlayVideoTask) {
                taskQueue.clear();
                Logger.debug(logTag, "StopTask stopPlayMedia--->  ");
                taskQueue.add(new StopPlayTask());
            }
            Logger.debug(logTag, "thread.isAlive()---------------------------------->>>" + playbackThread.isAlive());
            playbackThread.interrupt();
        }
    }

    /**
     * Replaces the queue: after a play it becomes stop then play, so the old clip stops first;
     * with no task yet or after a stop it becomes the play alone. The loop is interrupted while
     * the monitor is held and takes the queue once the monitor is released.
     */
    private void startPlayTask(long value) {
        synchronized (playbackThread) {
            if (currentTask != null && !(currentTask instanceof StopPlayTask)) {
                if (currentTask instanceof PlayVideoTask) {
                    taskQueue.clear();
                    taskQueue.add(new StopPlayTask());
                    Logger.debug(logTag, "StopTask StartTask--0->  " + value);
                    Logger.debug(logTag, "StopTask StartTask--mIsDestory--0->  " + destroyed);
                    Logger.debug(logTag, "StopTask StartTask--thread.isAlive()--0->  " + playbackThread.isAlive());
                    taskQueue.add(new PlayVideoTask(value));
                }
            } else {
                taskQueue.clear();
                Logger.debug(logTag, "Start TaskRunnable--0->  " + value);
                taskQueue.add(new PlayVideoTask(value));
            }
            playbackThread.interrupt();
        }
    }

    /**
     * Empties the five per-type lists and the adapter; callers clear videoList separately.
     */
    private void clearVideoLists() {
        soundVideos.clear();
        humanVideos.clear();
        motionVideos.clear();
        humidityVideos.clear();
        temperatureVideos.clear();
        if (listAdapter != null) {
            listAdapter.clearVideos();
        }
    }

    /**
     * Per-type lists filled by buildVideoMap; getVideosByType hands them to the adapter directly.
     */
    private ArrayList<FosVideo> soundVideos = new ArrayList<>();
    private ArrayList<FosVideo> motionVideos = new ArrayList<>();
    private ArrayList<FosVideo> humanVideos = new ArrayList<>();
    private ArrayList<FosVideo> temperatureVideos = new ArrayList<>();
    private ArrayList<FosVideo> humidityVideos = new ArrayList<>();

    private void showTimelineNote() {
        final CustomDialog dialog = new CustomDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.dialog_timeline_color_note)
                .setSize((int) (density * 300), ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        dialog.setOnClickListener(R.id.tv_timeline_update_note_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hides the note's normal section before showing it.
        dialog.setViewVisibility(R.id.ll_timeline_update_note_normal, View.GONE);
        dialog.show();
    }

    private void updateFullscreenLayout(boolean normalMode) {
        // Acts only on notch screens. normalMode true (portrait) turns notch mode off and uses
        // fixed margins; false turns it on and takes margins from AppGlobals counts.
        if (CommonUtils.checkNotchScreen(this)) {
            if (normalMode) {
                CommonUtils.disableNotchMode(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.rightMargin = (int) DisplayUtils.dpToPx(20, this);
                ly_fullscreen_control.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParamsBack = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(33, this), (int) DisplayUtils.dpToPx(33, this));
                layoutParamsBack.leftMargin = (int) DisplayUtils.dpToPx(15, this);
                layoutParamsBack.topMargin = (int) DisplayUtils.dpToPx(10, this);
                layoutParamsBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParamsBack.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                iv_back_fullscreen.setLayoutParams(layoutParamsBack);
            } else {
                CommonUtils.enableNotchMode(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // Uses half of AppGlobals.pendingTaskCount as the margin, so a value of 40
                // gives 20 dp.
                layoutParams.rightMargin = (int) DisplayUtils.dpToPx(AppGlobals.pendingTaskCount / 2, this);
                ly_fullscreen_control.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParamsBack = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(33, this), (int) DisplayUtils.dpToPx(33, this));
                // The left margin is half of AppGlobals.failedTaskCount in dp, and the top margin
                // grows from 10 dp to 20 dp in fullscreen.
                layoutParamsBack.leftMargin = (int) DisplayUtils.dpToPx(AppGlobals.failedTaskCount / 2, this);
                layoutParamsBack.topMargin = (int) DisplayUtils.dpToPx(20, this);
                layoutParamsBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParamsBack.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                iv_back_fullscreen.setLayoutParams(layoutParamsBack);
            }
        }
    }
}
