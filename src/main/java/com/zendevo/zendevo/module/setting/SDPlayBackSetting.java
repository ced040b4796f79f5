/*
 * Shows a camera's SD-card recordings for one chosen day and record type, plays a chosen recording
 * in an SDVideoSurfaceView with pause, mute and seek, and downloads a recording to a local .mp4
 * file. Requests go through SdPlaybackPresenter, and results come back through the
 * PlaybackCallback methods implemented here. Those results run in a chain: device state leads to
 * checkSdCard, then loadRecordFiles, then setRecordOffset and loadRecordPage, and finally
 * showRecordList. Playback, seek and download progress are tracked in shared flags and in two
 * Runnables. Camera events reach the static PlaybackHandler through a CameraEventListener thread,
 * which is started on each resume and stopped on each stop. The static cam is shared with that
 * handler.
 */
package com.zendevo.zendevo.module.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.userwidget.DialogDownloadProgress;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullListView;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshLayout;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.SDPlayBackInfo;
import com.zendevo.zendevo.entity.SDPlaybackParam;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.pay.CloudServiceDetailActivity;
import com.zendevo.zendevo.module.message.adapter.AlertTypeAdapter;
import com.zendevo.zendevo.module.setting.adapter.RecordListAdapter;
import com.zendevo.zendevo.module.setting.presenter.AudioPlayer;
import com.zendevo.zendevo.module.setting.presenter.SdPlaybackPresenter;
import com.zendevo.zendevo.module.setting.view.SDVideoSurfaceView;
import com.zendevo.zendevo.module.setting.view.PlaybackCallback;
import com.zendevo.zendevo.module.setting.view.PlaybackPreferences;
import com.zendevo.zendevo.service.CameraEventListener;
import com.ellara.sdk.ipc.DevState;
import com.ivyio.sdk.PlaybackRecordListArgsType1;
import com.ivyio.sdk.PlaybackVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own listener for clicks, list item clicks, seek bar, pull-to-refresh,
 * calendar date picks and playback callbacks. Its view fields are filled by the ViewBinder and are
 * null before create and after unbinding.
 */
public class SDPlayBackSetting extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, PullToRefreshLayout.OnRefreshListener, CalendarCardView.OnDateSelectListener, PlaybackCallback {
    private final String tag = "SDPlayBackSetting";
    /**
     * Static, so the static PlaybackHandler can read it directly. It is set from the application's
     * "global_current_camera" extra in create. When it is null, create returns early, leaving
     * controller, playbackHandler and cameraEventListener unset, and onResume then skips all
     * camera work.
     */
    private static Camera cam;
    private CameraEventListener cameraEventListener;
    private PlaybackHandler playbackHandler;
    private SdPlaybackPresenter controller;
    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
    /**
     * Public static, reassigned on each calendar navigation or date pick; it is replaced by
     * parsing tv_date before month slides.
     */
    public static CustomDateCalendar selectedDate;
    private CustomDateCalendar currentDate;
    @BindView(R.id.sd_sfv)
    SDVideoSurfaceView sd_sfv;
    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;
    private CalendarViewAdapter adapter;
    /**
     * Stays null until the first showCalendar fetches the views from the adapter; initCalendar's
     * page callback passes this field to CalendarUtils as it stands.
     */
    private CalendarCardView[] cardViews;
    /**
     * Both are set by onPlayStarted or by the start-play event. totalTime becomes the seek bar
     * maximum, and zero totalFrames means "unknown", which keeps progress at 0.
     */
    private int totalFrames = 0;
    private int totalTime = 0;

    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.lv_sdvideo)
    PullListView lv_sdvideo; // 显示视频文件的列表视图
    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout mRefreshLayout;
    @BindView(R.id.lv_sdtype)
    ListView lv_sdtype; // 显示视频类型列表

    @BindView(R.id.tv_type)
    TextView tv_type;

    @BindView(R.id.ly_down_view)
    View ly_down_view;

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.imgbtn_audio)
    ImageButton imgbtn_audio;
    private boolean audioMuted = false;

    @BindView(R.id.iv_loading_sdfile)
    ImageView iv_loading_sdfile; //搜索按钮旁边的加载动画

    @BindView(R.id.ll_loading_sdvideo)
    LinearLayout ll_loading_sdvideo; //视频播放时加载动画的 外层布局

    @BindView(R.id.iv_loading_sdvideo)
    ImageView iv_loading_sdvideo; //视频播放时加载动画的 loading图标

    @BindView(R.id.tv_loading_progress)
    TextView tv_loading_progress; //视频播放加载过程中的 加载进度条

    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.imgbtn_pause)
    ImageButton imgbtn_pause; //视频暂停、播放的按钮

    @BindView(R.id.sb_progress) // 视频播放时候的进度条
    SeekBar sb_progress;

    @BindView(R.id.ly_video_control_seekbar)
    View ly_video_control_seekbar; // 视频播放时候显示的控制区域

    private RecordListAdapter videoAdapter; //视频文件列表视图的适配器
    private AlertTypeAdapter typeAdapter; //视频类型列表视图的适配器

    @BindView(R.id.tv_no_sdcard)
    TextView tv_no_sdcard; //没有插入SD所显示的提示

    @BindView(R.id.btn_remote_playback)
    Button btn_remote_playback;

    @BindView(R.id.tv_out_wlan)
    View tv_out_wlan;

    /**
     * Set true only by the first-frame callback and by the start-play event, and false on stop,
     * pause, stop callbacks and each new item click. Pause and control-bar toggling do nothing
     * while it is false.
     */
    private boolean isPlayingVideo = false;
    /**
     * In the pause-button handler, flipping this to true resumes playback and flipping it to false
     * pauses it. So true goes with the running state and the pause icon, which is why new playback
     * sets it true.
     */
    private boolean isPaused = false;
    private int seekStartProgress = 0;
    private int seekProgress = 0;
    /**
     * While true, progressRunnable leaves the seek bar alone so a drag is not overwritten;
     * onSeekStart and onSeekFailed clear it.
     */
    private boolean isSeeking = false;
    /**
     * Holds the record count passed to setRecordOffset. showRecordList compares it with the number
     * of loaded records to decide whether to append a page or stop paging.
     */
    private int currentPage = 0;
    private int selectedIndex = -1;
    private String downloadPath = "";
    /**
     * Created during construction on the UI thread, so progressRunnable runs on that thread and
     * may touch views.
     */
    private Handler uiHandler = new Handler();

    //进度条开启线程任务
    private Runnable progressRunnable = new Runnable() {
        public void run() {
            int currTimes = 0;
            if (totalFrames != 0) {
                double radio = (float) sd_sfv.getCurrFrameCount() / (float) totalFrames;
                currTimes = (int) (totalTime * radio);
            }
            if (!isSeeking) {
                sb_progress.setProgress(currTimes);
                Log.e("seek--",currTimes+"currTimes");
            }
            // Reschedules itself every second until removeCallbacks is called in stopPlayback,
            // destroy, onStopTrackingTouch or onPlayStarted.
            uiHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Filled in initViews in the order all, alert, schedule. getRecordType maps these labels back
     * to the codes 2, 1 and 0 by comparing text.
     */
    private ArrayList<String> typeNames = new ArrayList<>();
    private ArrayList<SDPlaybackParam> videoParams = new ArrayList<>();
    /**
     * Refreshed by every download-progress message and read by downloadTimeoutRunnable to detect a
     * stalled download.
     */
    private long lastDownloadTime;
    /**
     * Passed to openRecordFile, so only the first item click in this activity sends true; it is
     * cleared even when cam is null.
     */
    private boolean firstPlay = true;

    @BindView(R.id.ly_close_calendar)
    View ly_close_calendar;

    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;

    @BindView(R.id.iv_PreMonth)
    ImageView iv_PreMonth;

    @BindView(R.id.iv_NextMonth)
    ImageView iv_NextMonth;

    @BindView(R.id.ly_scrollview)
    ScrollView ly_scrollview;

    private int recordOffset;
    /**
     * Source of the record clicked last. onPlayStarted and onPlayFailed ignore results for any
     * other source, so a late reply for an earlier file does not start or stop the current one.
     */
    private String playingSource;
    private Dialog downloadDialog;
    private DialogDownloadProgress downloadProgressView;
    private TextView                downloadProgressText;
    /**
     * The record being downloaded. Timeout, failure, completion and cancel all act only when this
     * is non-null.
     */
    private SDPlaybackParam selectedParam;


    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    /**
     * setContentView must come before ButterKnife.bind, because binding looks up views in the
     * inflated layout. The views are bound even when cam is null; only camera-dependent setup is
     * skipped.
     */
    @Override
    public void create() {
        setContentView(R.layout.sd_playback);
        ButterKnife.bind(this);
        cam = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        if (cam == null) {
            Log.e(tag, "camera is null.");
            return;
        }
        controller = new SdPlaybackPresenter(this);
        initViews();
        tv_out_wlan.setVisibility(View.GONE);
        btn_remote_playback.setVisibility(View.GONE);
        playbackHandler = new PlaybackHandler(this);
        cameraEventListener = new CameraEventListener();
    }

    /**
     * When is_app_frontground is false, the paused surface resumes without reloading. When it is
     * true, a progress indicator is shown and fetchDeviceState starts the chain that ends in
     * checkSdCard and the record list. In both cases a new event-listener thread is started with
     * this activity's handler, and onStop stops it.
     */
    @Override
    protected void onResume() {
        //有两种情况，从后台重新进入前台，从设置界面返回
        if (cam == null) {
            super.onResume();
            return;
        }
        if (!is_app_frontground) {
            //表示从后台重新进入前台，不需要刷新
            Log.e(tag, "SDPlayBackSetting onResume. 从后台进入前台");
            isPaused = false;
            sd_sfv.resumePlay();
            imgbtn_pause.setBackgroundResource( R.drawable.a_sel_video_pause );
        } else {
            Log.e(tag, "SDPlayBackSetting onResume. 正常进入");
            showProgress();
            controller.fetchDeviceState(cam);
        }
        cameraEventListener.setHandlerNo(cam.getHandlerNO());
        cameraEventListener.setHandler(playbackHandler);
        new Thread(cameraEventListener).start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * When is_app_frontground is true, playback is stopped with a device check and the cloud
     * status is queried; otherwise the surface is only paused and the play icon shown, so onResume
     * can resume it. The event listener is stopped in both cases.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (is_app_frontground) {
            //进入设置界面或者退出，先停止录像播放
            stopPlayback(false);
            if (cam != null && controller != null) {
                controller.queryCloudStatus(cam);
            }
            Log.e(tag, "SDPlayBackSetting onStop. 进入设置界面或者退出");
        } else {
            isPaused = true;
            sd_sfv.pausePlay();
            imgbtn_pause.setBackgroundResource( R.drawable.a_sel_video_paly);
            Log.e(tag, "SDPlayBackSetting onStop. 从前台进入后台");
        }
        if (cameraEventListener != null) {
            cameraEventListener.stop();
        }
    }

    /**
     * Stops the surface and resets the control bar, progress and loading views. With keepPosition
     * false it also asks the controller to check the device again; the record-click download path
     * passes true to skip that.
     */
    private void stopPlayback(boolean keepPosition) {
        sd_sfv.stopPlay();
        isPlayingVideo = false;
        ly_video_control_seekbar.setVisibility(View.GONE);
        sb_progress.setProgress(0);
        loadingStop(iv_loading_sdvideo);
        ll_loading_sdvideo.setVisibility(View.GONE);
        imgbtn_pause.setBackgroundResource( R.drawable.a_sel_video_pause);
        isPaused = true;
        if (!keepPosition && cam != null) {
            controller.checkDevice(cam);
        }
        uiHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Removes both self-rescheduling runnables, so neither fires on a torn-down activity.
     */
    @Override
    public void destroy() {
        uiHandler.removeCallbacks(progressRunnable);
        if (playbackHandler != null) {
            playbackHandler.removeCallbacks(downloadTimeoutRunnable);
        }
    }

    /**
     * Sets up the title, video size, calendar, type list, record list and audio icon. It runs only
     * after cam is known to be non-null, since it reads cam's handler number.
     */
    private void initViews() {
        TextView navigate_title = (TextView) this.findViewById(R.id.navigate_title);
        navigate_title.setText(R.string.sd_playback_setting);
        btn_navigate_right.setVisibility(View.VISIBLE);
        // Integer arithmetic gives a 16:9 height from AppGlobals.baseStationCount; for 1080 it is
        // 9720 / 16 = 607.
        int height = AppGlobals.baseStationCount * 9 / 16;
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        sd_sfv.setLayoutParams(para);
        sd_sfv.playHandle = cam.getHandlerNO();
        currentDate = new CustomDateCalendar();
        ly_calendar_view_live.setVisibility(View.GONE);
        selectedDate = currentDate;
        tv_date.setText(CalendarUtils.formatDate(currentDate));

        // Three card views are handed to the pager adapter; showCalendar later reads the same
        // array back through adapter.getViews.
        CalendarCardView[] views = new CalendarCardView[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new CalendarCardView(this, this, 2);
        }
        adapter = new CalendarViewAdapter(views);
        initCalendar();
        //初始化文件类型
        typeNames.add(getString(R.string.sd_playback_all_type));
        typeNames.add(getString(R.string.sd_playback_alert_records));
        typeNames.add(getString(R.string.sd_playback_schedule_records));
        typeAdapter = new AlertTypeAdapter(this, typeNames);
        lv_sdtype.setAdapter(typeAdapter);
        typeAdapter.setSelectedName(tv_type.getText().toString());
        lv_sdtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Picking a type only changes the label and hides the list; the records are reloaded
            // only on the next search, which reads the label through getRecordType.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_type.setText(typeNames.get(position));
                lv_sdtype.setVisibility(View.GONE);
            }
        });
        //设置视频列表的上拉加载功能
        mRefreshLayout.setOnRefreshListener(this);
        // Only pull-up (load more) is used; onRefresh is empty.
        lv_sdvideo.setPullDownEnable(false);

        videoAdapter = new RecordListAdapter(this);
        videoAdapter.setRecordClickListener(new RecordListAdapter.RecordClickListener() {

            // A record tap here starts a download, not playback. Playback is stopped without a
            // device check, a new .mp4 path is built for this camera, and the progress dialog is
            // shown before sendCommand. Progress then arrives as handler messages.
            @Override
            public void onRecordClick(SDPlaybackParam param) {
                if (cam != null) {
                    stopPlayback(true);
                    selectedParam = param;
                    downloadPath = CommonUtils.createVideoPath(cam) + ".mp4";
                    controller.queryCloudStatus(cam);
                    showDownloadDialog();
                    controller.sendCommand(cam, param.videoSource, downloadPath);
                }
            }
        });

        lv_sdvideo.setAdapter(videoAdapter);

        //根据静音状态设置音频按钮图标
        if(audioMuted){
            imgbtn_audio.setBackgroundResource( R.drawable.a_sel_audio_mute);
        }else{
            imgbtn_audio.setBackgroundResource( R.drawable.a_sel_audio_open);
        }

        sb_progress.setOnSeekBarChangeListener(this);
    }

    //初始化日历控件
    private void initCalendar() {
        vp_calendar.setAdapter(adapter);
        vp_calendar.setCurrentItem(498);
        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                Logger.debug(tag, "onPageSelected.position-->" + arg0);
                // Passes the new page together with slideDirection, which the arrow and date
                // handlers set just before they change the page.
                CalendarUtils.updateCalendarPage(arg0,cardViews,slideDirection,adapter);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void checkSdCard() {
        hideProgress("");
        DevState ds = cam.getDeviceState();
        if (ds != null) {
            if (ds.sdState == 0) {
                //0 是无记录卡
                tv_no_sdcard.setText(R.string.sd_playback_nosdcard);
                tv_no_sdcard.setVisibility(View.VISIBLE);
            } else {
                loadRecordFiles();
            }
        }
    }

    @Override
    public void showRecordList(SDPlayBackInfo playbackInfo) {
        if (playbackInfo == null) {
            if (iv_search != null) {
                iv_search.setEnabled(true);
            }
            return;
        }
        mRefreshLayout.setRefreshing(true);
        ArrayList<SDPlaybackParam> list = playbackInfo.getVideoArr();
        if (iv_search != null) {
            iv_search.setEnabled(true);
        }
        loadingStop(iv_loading_sdfile);
        if (list.size() > 0) {

            tv_no_sdcard.setVisibility(View.GONE);

            lv_sdvideo.setVisibility(View.VISIBLE);

            lv_sdvideo.setOnItemClickListener(this);

            if (currentPage <= videoParams.size()) {
                lv_sdvideo.setPullUpEnable(false);

            } else {

                if (videoAdapter != null) {
                    videoParams.addAll(list);
                    videoAdapter.setData(videoParams);
                }
            }

        } else {

            //视频文件列表没有数据的话
            tv_no_sdcard.setVisibility(View.VISIBLE);
            tv_no_sdcard.setText(R.string.sd_playback_nosdfile);

            lv_sdvideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRecordOffset(int offset) {
        recordOffset = offset;
        currentPage = recordOffset;
        loadRecordPage();
    }

    /**
     * Each call lowers recordOffset by 10, floored at 0, before the query, so an offset of 25 goes
     * to 15, 5, 0 and then stays at 0. A selected day number of 0 means no parsable date, and
     * nothing is requested.
     */
    private void loadRecordPage() {
        int date_value = getSelectedDayNumber();
        if (cam != null && date_value != 0) {
            tv_no_sdcard.setVisibility(View.GONE);
            recordOffset = recordOffset - 10;
            if (recordOffset < 0) {
                recordOffset = 0;
            }
            controller.queryPlaybackInfo(cam, date_value, getRecordType(), currentPage, recordOffset);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadRecordPage();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadFailed() {
        mRefreshLayout.setRefreshing(true);
        iv_search.setEnabled(true);
        loadingStop(iv_loading_sdfile);
        ToastUtil.showResource( R.string.failed_get_device_info );
    }

    @Override
    public void onPlayStarted(PlaybackVideoInfo videoInfo, String source) {
        if (!TextUtils.isEmpty(playingSource) && playingSource.equals(source)) {
            if (videoInfo != null) {
                totalFrames = videoInfo.totalFrame;
                totalTime = videoInfo.totalTime;
                Log.e("seek--","totalFrames" + totalFrames + "totalTime" + totalTime);
                if (totalFrames != 0) {
                    SDVideoSurfaceView.frameIntervalMs = totalTime / totalFrames;
                    sb_progress.setMax(totalTime);
                }
            }
            sd_sfv.setTotalFrameCount(totalFrames);
            sd_sfv.startPlay();
            uiHandler.removeCallbacks(progressRunnable);
            sb_progress.setProgress(0);
            uiHandler.postDelayed(progressRunnable, 1000);
            PlaybackPreferences.audioMuted = audioMuted;
            isPaused = true;
            imgbtn_pause.setBackgroundResource( R.drawable.a_sel_video_pause );
        }
    }

    @Override
    public void onPlayFailed(String source) {
        // The surface is stopped only if no first frame or start event has marked playback as
        // running.
        if (!TextUtils.isEmpty(playingSource) && playingSource.equals(source)) {
            loadingStop(iv_loading_sdfile);
            tv_loading_progress.setVisibility(View.GONE);
            ll_loading_sdvideo.setVisibility(View.GONE);
            popwindow.show(ly_include, R.string.sd_playback_fail_to_play);
            if (!isPlayingVideo) {
                sd_sfv.stopPlay();
            }
        }
    }

    @Override
    public void onPlayPaused() {
        isPlayingVideo = false;
    }

    @Override
    public void onPlayStopped() {
        isPlayingVideo = false;
    }

    @Override
    public void onSeekStart() {
        //调整进度条之后，显示 加载动画
        ll_loading_sdvideo.setVisibility(View.VISIBLE);
        loadingStart(iv_loading_sdvideo);
        sd_sfv.resetBuffer();
        isSeeking = false;
        isPlayingVideo = true;
        int currFrame = 0;
        if (totalFrames != 0) {
            int interval = totalTime / totalFrames;
            if (interval != 0) {
                currFrame = seekProgress / interval;
            }
            sd_sfv.setCurrFrameCount(currFrame);
        }
        uiHandler.postDelayed(progressRunnable, 1000);
    }

    @Override
    public void onSeekFailed() {
        isSeeking = false;
        Logger.debug(tag, "SeekPBVideo onSeekPlayBackVideoFail");
        ll_loading_sdvideo.setVisibility(View.GONE);
        uiHandler.postDelayed(progressRunnable, 1000);
    }

    // 下载超过30秒没有进度时按失败处理
    private Runnable downloadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            long current = System.currentTimeMillis();
            long delta = current - lastDownloadTime;
            if(delta > 1000 * 30) {
                playbackHandler.sendEmptyMessage(10000);
            } else {
                playbackHandler.postDelayed(downloadTimeoutRunnable, 3000);
            }
        }
    };

    @Override
    public void onDownloadStart() {
        playbackHandler.post(downloadTimeoutRunnable);
        lastDownloadTime = System.currentTimeMillis();
    }

    @Override
    public void onDownloadFailed() {
        if (selectedParam != null) {
            selectedParam.isDownloading = false;
            selectedParam.progress = 0;
            videoAdapter.setDownloading(false);
            playbackHandler.removeCallbacks(downloadTimeoutRunnable);
            videoAdapter.notifyDataSetChanged();
            if (downloadDialog != null) {
                if(downloadProgressText != null) {
                    downloadProgressText.setText("0 %");
                }
                if (downloadProgressView != null) {
                    downloadProgressView.setProgress(0);
                }
                downloadDialog.dismiss();
                downloadDialog = null;
            }
            if (!TextUtils.isEmpty(downloadPath)) {
                File file = new File(downloadPath);
                if (file.exists()) {
                    file.delete(); //删除路径下的文件
                }
            }
            ToastUtil.showResource( R.string.download_fail );
        }
    }

    /**
     * Reloads the list for the current date and type. It returns early only when a known device
     * state reports sdState 0. Search stays disabled until showRecordList or onLoadFailed enables
     * it again, and queryRecordCount starts from offset 0.
     */
    public void loadRecordFiles() {

        if (cam != null) {
            DevState ds = cam.getDeviceState();

            if (ds != null) {
                if (ds.sdState == 0) {
                    //0 是无记录卡
                    return;
                }
            }
        }

        //刷新list的时候  清楚下原来的数据
        if (videoAdapter != null) {
            videoAdapter.clear();
            videoParams.clear();
            videoAdapter.setData(videoParams);
        }

        iv_search.setEnabled(false);
        if (ly_calendar_view_live.getVisibility() == View.VISIBLE) {
            CalendarUtils.hideCalendar(ly_calendar_view_live,SDPlayBackSetting.this);
        }
        lv_sdtype.setVisibility(View.GONE);
        int date_value = getSelectedDayNumber();
        if (cam != null && date_value != 0) {
            tv_no_sdcard.setVisibility(View.GONE);
            loadingStart(iv_loading_sdfile);
            controller.queryRecordCount(cam, date_value, getRecordType(), 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger.debug(tag, "onStartTrackingTouch");
        seekStartProgress = seekBar.getProgress();
        isSeeking = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.debug(tag, "onStopTrackingTouch");
        isSeeking = true;
        seekProgress = seekBar.getProgress();
        uiHandler.removeCallbacks(progressRunnable);

        if (cam != null) {
            controller.queryRecordDates(cam, sb_progress.getProgress(), 0);
        }
    }

    @Override
    @OnClick( {R.id.btn_navigate_right, R.id.btn_navigate_left, R.id.btn_remote_playback
            ,R.id.sd_sfv,R.id.tv_type,R.id.iv_search,R.id.ly_down_view,R.id.imgbtn_pause,R.id.imgbtn_audio,R.id.tv_date,R.id.ly_close_calendar,R.id.iv_PreMonth,R.id.iv_NextMonth} )
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_navigate_right:
                //进入SD卡设置
                ActivityNavigator.startActivity(SDPlayBackSetting.this, LocalStorageActivity.class, false);
                break;
            case R.id.btn_remote_playback:
                Map<String, Serializable> params = new HashMap<>();
                params.put(AppConstants.SERVICE_ENTRY_TYPE, 2);
                ActivityNavigator.startActivity(this, CloudServiceDetailActivity.class, false, params);
                break;
            case R.id.imgbtn_audio: //静音/非静音按钮
                // The static AudioPlayer.muted takes effect at once.
                // PlaybackPreferences.audioMuted is copied only when the next playback starts.
                audioMuted = !audioMuted;
                AudioPlayer.muted = audioMuted;
                if(audioMuted){
                    imgbtn_audio.setBackgroundResource( R.drawable.a_sel_audio_mute);
                }else{
                    imgbtn_audio.setBackgroundResource( R.drawable.a_sel_audio_open);
                }
                break;
            case R.id.imgbtn_pause: //录像播放 暂停按钮
                // Ignored until playback has really started; see isPaused for which value means
                // running.
                if (isPlayingVideo) {
                    isPaused = !isPaused;
                    if (isPaused) {
                        sd_sfv.resumePlay();
                        imgbtn_pause.setBackgroundResource(R.drawable.a_sel_video_pause);
                    } else {
                        sd_sfv.pausePlay();
                        imgbtn_pause.setBackgroundResource(R.drawable.a_sel_video_paly);
                    }
                }
                break;
            case R.id.sd_sfv: //录像播放 控制显示或隐藏
                if (isPlayingVideo) {
                    ly_video_control_seekbar.setVisibility(ly_video_control_seekbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.ly_down_view: //点击遮罩时隐藏类型列表
                lv_sdtype.setVisibility(View.GONE);
                break;
            case R.id.tv_date: //选择时间
                lv_sdtype.setVisibility(View.GONE);
                if (ly_calendar_view_live.getVisibility() == View.VISIBLE) {
                    CalendarUtils.hideCalendar(ly_calendar_view_live,SDPlayBackSetting.this);
                } else {
                    showCalendar();
                }
                break;
            case R.id.tv_type:
                if (ly_calendar_view_live.getVisibility() == View.VISIBLE) {
                    CalendarUtils.hideCalendar(ly_calendar_view_live,SDPlayBackSetting.this);
                }
                lv_sdtype.setVisibility(lv_sdtype.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (typeAdapter != null) {
                    typeAdapter.setSelectedName(tv_type.getText().toString());
                }
                break;
            case R.id.iv_search: //搜索按钮
                // Pull-up is enabled again, because showRecordList may have turned it off at the
                // end of the previous list.
                lv_sdvideo.setPullUpEnable(true);
                loadRecordFiles();
                stopPlayback(false);
                break;
            case R.id.ly_close_calendar:
                CalendarUtils.hideCalendar(ly_calendar_view_live,SDPlayBackSetting.this);
                break;
            case R.id.iv_PreMonth:
                // The date is re-parsed from tv_date before sliding, and the direction is set
                // before setCurrentItem fires onPageSelected. The next-month arrow below follows
                // the same order.
                selectedDate = CalendarUtils.parseDate(tv_date);
                slideDirection = CalendarUtils.SlideDirection.LEFT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
                break;
            case R.id.iv_NextMonth:
                selectedDate = CalendarUtils.parseDate(tv_date);
                slideDirection = CalendarUtils.SlideDirection.RIGHT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        isPlayingVideo = false;
        if (lv_sdtype.getVisibility() == View.VISIBLE) {
            lv_sdtype.setVisibility(View.GONE);
        }
        if (videoAdapter != null) {
            videoAdapter.setSelected(position);
        }
        loadingStop(iv_loading_sdvideo); //关闭加载动画
        imgbtn_pause.setBackgroundResource( R.drawable.a_sel_video_pause );
        isPaused = true;

        //重新播放录像
        sd_sfv.stopPlay();
        if (cam != null) {
            ll_loading_sdvideo.setVisibility(View.VISIBLE);
            loadingStart(iv_loading_sdvideo);
            ly_video_control_seekbar.setVisibility(View.GONE);
            sb_progress.setProgress(0);
            // The list position indexes videoParams directly, which matches only while the adapter
            // shows videoParams in the same order.
            playingSource = videoParams.get(position).videoSource;
            sd_sfv.stopPlay();
            controller.openRecordFile(cam, playingSource, firstPlay);

            // A new listener replaces the old one on every tap, so callbacks always update this
            // activity's current views.
            sd_sfv.setOnPlayFail(new SDVideoSurfaceView.PlayListener() {
                @Override
                public void onFirstFrame() {
                    isPlayingVideo = true;
                }

                @Override
                public void onProgress(int progress) {
                    if (tv_loading_progress != null) {
                        tv_loading_progress.setVisibility(View.VISIBLE);
                        String text = String.format(getResources().getString(R.string.sd_playback_buffering), "" + progress + "%");
                        tv_loading_progress.setText(text);
                    }
                    Logger.error("", "---------------progress------------------ " + progress);
                    if (progress >= 99) {
                        loadingStop(iv_loading_sdvideo);
                        ll_loading_sdvideo.setVisibility(View.GONE);
                    }
                }
            });
        }
        firstPlay = false;
    }

    @Override
    public void onDateClicked(CustomDateCalendar date) {
        String month = CalendarUtils.padTwoDigits(date.month);
        tvCurrentMonth.setText(date.year + "-" + month);
    }

    @Override
    public void onMonthOffsetChanged(CustomDateCalendar date, int step) {
        selectedDate = date;
        String month = CalendarUtils.padTwoDigits(date.month);
        String day = CalendarUtils.padTwoDigits(date.day);

        if(step == -1){
            slideDirection = CalendarUtils.SlideDirection.LEFT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
            CalendarUtils.scrollToDay(ly_scrollview,date.day);
        }else if(step == 1){
            slideDirection = CalendarUtils.SlideDirection.RIGHT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
        }

        currentDate = date;
        if (CommonUtils.isChineseLocale()) {
            //中文格式显示 年-月-日，其他格式显示 月-日-年
            tv_date.setText(date.year + "-" + month + "-" + day);
        } else {
            tv_date.setText(month + "-" + day + "-" + date.year);
        }
        slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
        CalendarUtils.hideCalendar(ly_calendar_view_live,SDPlayBackSetting.this);
    }

    //展示日历控件
    private void showCalendar() {
        CalendarUtils.showCalendar(ly_calendar_view_live,SDPlayBackSetting.this);
        if (cardViews == null) {
            cardViews = (CalendarCardView[]) adapter.getViews();
        }
        CustomDateCalendar dateItem = CalendarUtils.parseDate(tv_date);
        selectedDate = dateItem;
        CalendarCardView.displayDate = dateItem;

        for (int i = 0; i < 3; i++) {
            if (cardViews[i] != null) {
                cardViews[i].refreshCalendar();
            }
        }
        CalendarUtils.scrollToDay(ly_scrollview,dateItem.day);
    }

    @SuppressLint("NewApi")
    public void loadingStart(View view) {
        startRotation(view);
    }

    /**
     * The view is hidden only if currently shown. The buffering text is reset to 0% on every call,
     * whichever view is passed.
     */
    public void loadingStop(View view) {
        if (view != null && view.isShown()) {
            view.setVisibility(View.GONE);
            view.clearAnimation();
        }

        if(tv_loading_progress!=null){
            String text = String.format(getResources().getString(R.string.sd_playback_buffering),"0%");
            tv_loading_progress.setText(text);
        }
    }

    private void startRotation(View view) {
        view.setVisibility(View.VISIBLE);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        rotation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotation);
    }

    /**
     * Expects CalendarUtils.toDateKey to return eight digits: year in characters 0–3, month in 4–5
     * and day in 6–7. The month is made zero-based before DateUtil.getDayNumber. Any other length
     * or an empty key returns 0, which callers treat as no date. Non-digit characters make
     * parseInt throw.
     */
    private int getSelectedDayNumber() {
        String text = CalendarUtils.toDateKey(tv_date.getText().toString());
        if (TextUtils.isEmpty(text)) {
            return 0;
        } else if (text.length() == 8) {
            int year = Integer.parseInt(text.substring(0, 4));
            int month = Integer.parseInt(text.substring(4, 6)) - 1;
            int day = Integer.parseInt(text.substring(6));
            int date_value = (int) DateUtil.getDayNumber(year, month, day);
            return date_value;
        }
        return 0;
    }

    /**
     * Compares the label with the three localized type names; text that matches none of them falls
     * back to 2, the same code as "all".
     */
    private int getRecordType() {
        String currentType = tv_type.getText().toString();
        if (currentType.equals(getString(R.string.sd_playback_all_type))) {
            return 2;
        } else if (currentType.equals(getString(R.string.sd_playback_alert_records))) {
            return 1;
        } else if (currentType.equals(getString(R.string.sd_playback_schedule_records))) {
            return 0;
        }

        return 2;
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a
     * finished activity alive. Messages that arrive after it is collected are dropped.
     */
    private static class PlaybackHandler extends Handler {
        WeakReference<SDPlayBackSetting> settingRef;

        PlaybackHandler(SDPlayBackSetting setting) {
            settingRef = new WeakReference<>(setting);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SDPlayBackSetting setting = settingRef.get();
            if (setting == null) {
                return;
            }
            switch (msg.what) {
                // Sent by downloadTimeoutRunnable; ignored when no download is selected.
                case 10000: { // 下载超时
                    if (setting.selectedParam != null) {
                        setting.onDownloadFailed();
                    }
                    break;
                }
                case 42028: { // 开始播放的结果
                    onStartPlayResult((String) msg.obj, setting);
                    break;
                }
                // msg.obj must be a boxed Integer index into videoParams. The download reuses the
                // downloadPath built by the last record click.
                case 1874: { // 点击了下载按钮
                    setting.selectedIndex = (int) msg.obj;
                    setting.controller.sendCommand(cam, setting.videoParams.get(setting.selectedIndex).videoSource, setting.downloadPath);
                    break;
                }
                // The payload is JSON with a "progress" field, and any valid value refreshes the
                // stall clock. At 100 the download is finished: the state is reset, the dialog
                // closed and a success toast shown. After that, the text and progress view still
                // receive 100 if their references are set.
                case 2063: { // 下载进度
                    Log.e("dsadsad", msg.obj.toString());
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        if (!obj.isNull("progress")) {
                            int progress = obj.getInt("progress");
                            setting.lastDownloadTime = System.currentTimeMillis();
                            if (setting.selectedParam != null) {
                                setting.selectedParam.progress = progress;
                                if (100 == progress) {
                                    setting.playbackHandler.removeCallbacks(setting.downloadTimeoutRunnable);
                                    setting.selectedParam.isDownloading = false;
                                    setting.selectedParam.progress = 0;
                                    setting.videoAdapter.setDownloading(false);
                                    if (setting.downloadDialog != null) {
                                        setting.downloadProgressText.setText("0 %");
                                        setting.downloadProgressView.setProgress(0);
                                        setting.downloadDialog.dismiss();
                                        setting.downloadDialog = null;
                                    }
                                    setting.videoAdapter.notifyDataSetChanged();
                                    ToastUtil.showResource( R.string.download_success );
                                }
                                if (setting.downloadProgressText != null) {
                                    setting.downloadProgressText.setText(progress + " %");
                                }
                                if (setting.downloadProgressView != null) {
                                    setting.downloadProgressView.setProgress(progress);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

        /**
         * Missing keys leave totalTime or totalFrame at 0. Parsing a start result also marks
         * playback as running. Here the frame interval is totalTime / totalFrame minus 8, so 40
         * becomes 32.
         */
        private void onStartPlayResult(String json, SDPlayBackSetting setting) {
            Logger.debug(setting.tag, "event message(START_PLAY_RESULT):" + json);
            int totalTime = 0;
            int totalFrame = 0;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jSon = new JSONObject(json);
                    if (!jSon.isNull("totalTime")) {
                        totalTime = jSon.getInt("totalTime");
                    }
                    if (!jSon.isNull("totalFrame")) {
                        totalFrame = jSon.getInt("totalFrame");
                    }
                    setting.isPlayingVideo = true;
                    setting.totalFrames = totalFrame;
                    setting.totalTime = totalTime;
                    if (setting.totalFrames != 0) {
                        SDVideoSurfaceView.frameIntervalMs = setting.totalTime / setting.totalFrames - 8;
                        setting.sb_progress.setMax(setting.totalTime);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Consumes back-key events with no repeat count, so Back does not close the download dialog;
     * other keys pass through.
     */
    DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * The dialog is created once and then reused, reset to 0% on every show, and cannot be
     * cancelled by touch or Back. Only the cancel button or a download outcome closes it.
     */
    private void showDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new Dialog(this, R.style.myDialog);
            downloadDialog.setContentView(R.layout.dialog_download_progress_view);
        }
        downloadDialog.show();
        TextView cancelBtn = (TextView) downloadDialog.findViewById(R.id.tv_cancel_download);
        downloadProgressText = (TextView) downloadDialog.findViewById(R.id.tv_download_progress);
        downloadProgressView = (DialogDownloadProgress) downloadDialog.findViewById(R.id.iv_download);
        downloadProgressText.setText("0 %");
        downloadProgressView.setProgress(0);
        downloadDialog.setOnKeyListener(backKeyListener);
        downloadDialog.setCancelable(false);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            // Cancel closes the dialog, deletes the partial file, clears the record's download
            // state and stops the stall check. downloadDialog is set to null only when a record is
            // selected.
            @Override
            public void onClick(View view) {
                downloadDialog.dismiss();
                if (selectedParam != null) {
                    if(!TextUtils.isEmpty(downloadPath)) {
                        File file = new File(downloadPath);
                        if(file.exists()) {
                            file.delete();
                        }
                    }
                    selectedParam.isDownloading = false;
                    selectedParam.progress = 0;
                    controller.queryCloudStatus(cam);
                    videoAdapter.setDownloading(false);
                    playbackHandler.removeCallbacks(downloadTimeoutRunnable);
                    videoAdapter.notifyDataSetChanged();
                    if (downloadDialog != null) {
                        if(downloadProgressText != null) {
                            downloadProgressText.setText("0 %");
                        }
                        if (downloadProgressView != null) {
                            downloadProgressView.setProgress(0);
                        }
                        downloadDialog = null;
                    }
                }

            }
        });
    }

    @Override
    public void onPlaybackReset() {
    }

    @Override
    public void onRecordListArgs(PlaybackRecordListArgsType1 args) {
    }

    @Override
    public void onPlaybackIdle() {
    }
}
