/*
 * Shows live video from the cameras behind one NVR, with one pager child per camera, and the pager
 * can show frames singly or four at a time. Shared controls act only on selectedFrame. The NVR
 * comes from the application extra "global_current_nvr". If it lists no cameras, verifyNvrAccount
 * queries the device, and the frames are built later by that query's success, by a device list
 * event while resumed, or in onResume. The pager reports which frames are shown: frames that enter
 * view open live video, frames that leave it stop, and onPause and onResume do the same for every
 * shown frame. Each NvrLiveVideoView reports back through the listener callbacks, which ignore any
 * frame other than selectedFrame. Full-screen mode follows orientation: the buttons only request
 * an orientation, and onConfigurationChanged then hides or shows the bars.
 */
package com.zendevo.zendevo.module.live;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.NvrCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl2;
import com.zendevo.zendevo.common.sdk.ValueCallback;
import com.zendevo.zendevo.common.userwidget.LoadingIndicator;
import com.zendevo.zendevo.common.userwidget.QuaterViewPager;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.NvrLiveVideoView;
import com.zendevo.zendevo.entity.EDefinitionItem;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;
import com.zendevo.zendevo.module.setting.NVRSettingActivity;
import com.zendevo.zendevo.sync.nvr.DeviceEventListener;
import com.zendevo.zendevo.sync.nvr.DeviceEventManager;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.util.DisplayUtils;
import com.zendevo.zendevo.util.PermissionUtils;
import com.ivyio.crypto.IvyCryptoJni;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NVRLiveVideoActivity3 extends BaseActivity implements NvrLiveVideoView.LiveVideoExtendsListener {
    /**
     * True only between enterFullScreenMode and exitFullScreenMode. toggleFullScreen and
     * onBackPressed choose the orientation to request from this flag.
     */
    private boolean fullScreen;
    @BindView(R.id.nvr_live_video_window)
    QuaterViewPager mNvrViewPager;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    /**
     * Labels taken from EDefinitionItem.LOWEST. onStreamTypeChanged indexes them by stream type,
     * with -1 read as index 1, and indexOfResolution searches them by the label currently shown.
     */
    private String[] resolutionItems;
    @BindView(R.id.ll_page_dot)
    LinearLayout ll_page_dot;
    /**
     * The picker last opened by showResolutionPicker. It is null until the first one is shown and
     * is dismissed on entering full screen.
     */
    private LoadingIndicator resolutionPopup;
    @BindView(R.id.iv_net_flow_speed)
    TextView iv_net_flow_speed;
    @BindView(R.id.live_video_snap_view_nvr)
    SnapLiveVideoView live_video_snap_view;
    @BindView(R.id.iv_recording_time_nvr)
    Chronometer iv_recording_time;
    @BindView(R.id.rl_recording_detail_nvr)
    RelativeLayout rl_recording_detail;
    @BindView(R.id.iv_recording_status_nvr)
    ImageView iv_recording_status;
    @BindView(R.id.cb_menu_record_nvr)
    CheckBox cb_menu_record;
    @BindView(R.id.ib_flip)
    ImageButton ib_flip;
    @BindView(R.id.ib_mirror)
    ImageButton ib_mirror;
    @BindView(R.id.ll_nvr_live_video_menu_layout)
    RelativeLayout ll_nvr_live_video_menu_layout;
    @BindView(R.id.ll_nvr_live_video_operate_layout)
    LinearLayout ll_nvr_live_video_operate_layout;
    @BindView(R.id.i_bar)
    FrameLayout i_bar;
    @BindView(R.id.ib_menu_devide_nvr)
    ImageButton ib_menu_devide_nvr;
    @BindView(R.id.ib_full_screen_return_nvr)
    ImageButton full_screen_return;
    @BindView(R.id.tv_hdsd)
    TextView tv_hdsd;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.iv_navigate_left)
    ImageView iv_navigate_left;
    @BindView(R.id.im_navigate_right)
    ImageView im_navigate_right;
    @BindView(R.id.ib_full_screen)
    ImageButton ib_full_screen;
    @BindView(R.id.ib_menu_capture_nvr)
    ImageButton ib_menu_capture_nvr;

    private NVR nvr;

    /**
     * Holds one entry per camera. Entry i matches pager child i, so selectedFrame indexes both
     * this list and the pager.
     */
    private List<NVRIPCInfo> nvrIpcInfos;
    /**
     * Index of the frame that the controls act on. Callbacks that carry any other frame index are
     * ignored.
     */
    private int selectedFrame;
    /**
     * Night mode bits as of the last theme application. applyTheme compares against them to skip
     * work when nothing changed.
     */
    private int uiMode;
    /**
     * Non-null while registered with DeviceEventManager, which keeps registerDeviceEventListener
     * from adding a second copy.
     */
    private DeviceEventListener deviceEventListener;

    public NVRLiveVideoActivity3() {
        fullScreen = false;
        resolutionItems = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Logger.debug("NVRLiveVideoActivity3", "NVRLiveVideo--------------------->>>>>onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * ButterKnife.bind has to follow setContentView, and initViews has to follow bind because it
     * reads the bound views. The activity joins AppGlobals.activityStack here and leaves it in
     * destroy.
     */
    @Override
    public void create() {
        setContentView(R.layout.activity_live_video_view_nvr3);
        registerDeviceEventListener();
        // Keeps the display awake for as long as this window is shown, so live video is not cut by
        // the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppGlobals.activityStack.add(this);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Appends one NvrLiveVideoView per camera, marks frame 0 as shown, and opens live video on the
     * shown frames. Because it appends, callers invoke it only while the pager has no children,
     * which both onResume and the device event listener check.
     */
    private void initNvrFrames() {
        nvrIpcInfos = nvr.getNvripcInfos();
        if (nvr.getNvripcInfos().size() > 0) {
            for (int i = 0; i < nvrIpcInfos.size(); i++) {
                final NvrLiveVideoView nvrLiveVideoView = new NvrLiveVideoView(this, nvr, i);
                nvrLiveVideoView.setLiveVideoExtendsListener(this);
                mNvrViewPager.addView(nvrLiveVideoView);
            }
            // Frame 0 is added to the shown list before the open loop below, so with at least one
            // camera that frame always gets openLive.
            mNvrViewPager.getShowedFrames().add(0);
            selectedFrame = 0;
            // Passes the camera count, and updatePageDots draws nothing for a count of 0 or 1. For
            // example, 4 cameras give four dots with the first one highlighted.
            updatePageDots(nvrIpcInfos.size());
            updateDotColors(0);
        }
        Logger.debug("NVRLiveVideoActivity3", "NVRLiveVideo--------------------->>>>>onResume");
        final ArrayList<Integer> frames = mNvrViewPager.getShowedFrames();
        StringBuffer showFrames = new StringBuffer();
        showFrames.append("onResume,frames:");
        for (int i = 0; i < frames.size(); i++) {
            // Skips any shown index that has no matching child, so a stale index cannot reach
            // getChildAt.
            if (frames.get(i) < mNvrViewPager.getChildCount()) {
                ((NvrLiveVideoView) mNvrViewPager.getChildAt(frames.get(i))).setPreserveEGLContextOnPause(false);
                ((NvrLiveVideoView) mNvrViewPager.getChildAt(frames.get(i))).openLive();
                showFrames.append(frames.get(i) + ",");
            }
        }
        Logger.error("liveframes", showFrames.toString());
    }

    /**
     * Reads the current NVR and builds frames, or starts verification when it has no cameras, then
     * sets up the title, chronometer, resolution label and pager listener. If the NVR extra is
     * missing it returns at once, so the pager stays empty and none of the later setup runs.
     */
    private void initViews() {
        // Keeps only the night mode bits, so that applyTheme can later detect a switch between day
        // and night.
        uiMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        nvr = (NVR) ZendevoApplication.getInstance().getExtra("global_current_nvr", false);
        if (nvr == null) {
            return;
        }
        nvrIpcInfos = nvr.getNvripcInfos();
        if (nvr.getNvripcInfos().size() > 0) {
            for (int i = 0; i < nvrIpcInfos.size(); i++) {
                final NvrLiveVideoView nvrLiveVideoView = new NvrLiveVideoView(this, nvr, i);
                nvrLiveVideoView.setLiveVideoExtendsListener(this);
                mNvrViewPager.addView(nvrLiveVideoView);
            }
            mNvrViewPager.getShowedFrames().add(0);
            selectedFrame = 0;
            updatePageDots(nvrIpcInfos.size());
            updateDotColors(0);
        } else {
            // No cameras are known yet. The device query decides whether frames can be built or
            // the account must be fixed first.
            verifyNvrAccount(nvr);
        }
        if (navigate_title != null) {
            navigate_title.setText(nvr.getDeviceName());
        }
        // The settings button appears only once an NVR is present, because the null case has
        // already returned above.
        btn_navigate_right.setVisibility(View.VISIBLE);
        iv_recording_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer arg0) {
                // Reformats the chronometer text on every tick, using DateUtil's format instead of
                // the default one.
                DateUtil.formatChronometer(arg0);
            }
        });
        resolutionItems = getResolutionItems();
        // Shows the first label until a frame reports its stream type through onStreamTypeChanged.
        tv_hdsd.setText(resolutionItems[0]);

        mNvrViewPager.setOnpagerChangelistenter(new QuaterViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int nPageIndex) {
                updatePageDots(nPageIndex);
                TypedValue value = new TypedValue();
                Drawable btn_bg;
                // In quad mode the selected frame is highlighted and the split button shows the
                // quad background. In single mode no frame is highlighted and the button shows the
                // single background.
                if (mNvrViewPager.isQuaterMode()) {
                    highlightSelectedFrame(selectedFrame);
                    if (ib_menu_devide_nvr != null) {
                        NVRLiveVideoActivity3.this.getTheme().resolveAttribute(R.attr.a_sel_nvr_live_video_quater, value, true);
                        btn_bg = ResourcesCompat.getDrawable(NVRLiveVideoActivity3.this.getResources(), value.resourceId, null);
                        ib_menu_devide_nvr.setBackground(btn_bg);
                    }
                } else {
                    NVRLiveVideoActivity3.this.getTheme().resolveAttribute(R.attr.a_sel_nvr_live_video_single, value, true);
                    btn_bg = ResourcesCompat.getDrawable(NVRLiveVideoActivity3.this.getResources(), value.resourceId, null);
                    // -1 matches no child index, so every frame is drawn as unselected.
                    highlightSelectedFrame(-1);
                    ib_menu_devide_nvr.setBackground(btn_bg);
                }
            }

            @Override
            public void onPageScrolled(int nPageIndex) {
                updateDotColors(nPageIndex);
            }

            // The frame that was selected until now gets startPlayback before selectedFrame moves
            // on. The shared controls are then reloaded from the new frame's state.
            @Override
            public void onPageChanged(int nFramePosition) {
                ((NvrLiveVideoView) mNvrViewPager.getChildAt(selectedFrame)).startPlayback();
                selectedFrame = nFramePosition;
                if (mNvrViewPager.isQuaterMode()) {
                    highlightSelectedFrame(selectedFrame);
                }
                refreshChannelControls(nFramePosition);
            }

            // Compares the two lists and acts only on the differences. For example, with old
            // [0,1,2,3] and new [4], frames 0 to 3 stop and 4 opens, while a frame present in both
            // lists is left running. Stopped frames keep their EGL context when paused, and opened
            // frames do not.
            @Override
            public void onFramesChanged(ArrayList<Integer> oldFrames, ArrayList<Integer> newFrames) {
                StringBuffer oldFramesBuffer = new StringBuffer();
                StringBuffer changedFramesBuffer = new StringBuffer();
                oldFramesBuffer.append("oldFrames:");
                changedFramesBuffer.append("close:");
                for (int i = 0; i < oldFrames.size(); i++) {
                    oldFramesBuffer.append(String.valueOf(oldFrames.get(i)) + ",");
                    if (!newFrames.contains(oldFrames.get(i))) {
                        ((NvrLiveVideoView) mNvrViewPager.getChildAt(oldFrames.get(i))).stopPlayback();
                        ((NvrLiveVideoView) mNvrViewPager.getChildAt(oldFrames.get(i))).setPreserveEGLContextOnPause(true);
                        changedFramesBuffer.append(String.valueOf(oldFrames.get(i)) + ",");
                    }
                }
                oldFramesBuffer.append("newFrames:");
                changedFramesBuffer.append("open:");

                for (int j = 0; j < newFrames.size(); j++) {
                    oldFramesBuffer.append(String.valueOf(newFrames.get(j)) + ",");
                    if (!oldFrames.contains(newFrames.get(j))) {
                        ((NvrLiveVideoView) mNvrViewPager.getChildAt(newFrames.get(j))).openLive();
                        ((NvrLiveVideoView) mNvrViewPager.getChildAt(newFrames.get(j))).setPreserveEGLContextOnPause(false);
                        changedFramesBuffer.append(String.valueOf(newFrames.get(j)) + ",");
                    }
                }
                Log.e("liveframes", oldFramesBuffer.toString());
                Log.e("liveframes", changedFramesBuffer.toString());
            }
        });
    }

    /**
     * Copies the channel's state into the shared controls. The speed text shows only while the
     * camera is connected, mirror is selected when frameHeight is 1, flip is selected when
     * frameWidth is 1, the record box is cleared, and the quality label follows streamType.
     */
    private void refreshChannelControls(int channel) {
        final NvrLiveVideoView view = (NvrLiveVideoView) mNvrViewPager.getChildAt(channel);
        final NVRIPCInfo ipcInfo = nvrIpcInfos.get(channel);
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(ipcInfo.connected ? View.VISIBLE : View.GONE);
        }
        if (ib_mirror != null)
            ib_mirror.setSelected(1 == view.frameHeight);
        if (ib_flip != null)
            ib_flip.setSelected(1 == view.frameWidth);
        if (cb_menu_record != null)
            cb_menu_record.setChecked(false);
        // Reaches the label update only when channel equals selectedFrame. onPageChanged sets
        // selectedFrame before calling this method, so the check passes there.
        onStreamTypeChanged(view.streamType, channel);
    }

    private void highlightSelectedFrame(int currFrame) {
        // Marks exactly the child whose index equals currFrame and clears all the others.
        for (int i = 0; i < mNvrViewPager.getChildCount(); i++) {
            ((NvrLiveVideoView) mNvrViewPager.getChildAt(i)).setFrameSelected(i == currFrame);
        }
    }

    /**
     * Always uses the LOWEST definition's label list. showResolutionPicker and initViews both
     * reload the labels through this method.
     */
    public String[] getResolutionItems() {
        return EDefinitionItem.LOWEST.getResolutionItem(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("NVRLiveVideoActivity3", "NVRLiveVideo--------------------->>>>>onResume");
        // The cameras that the NVR told while the account screens covered this one.
        if (mNvrViewPager.getChildCount() == 0 && nvr != null && nvr.getNvripcInfos().size() > 0) {
            // initNvrFrames opens the shown frames itself, so the reopen loop below would only
            // repeat that work.
            initNvrFrames();
            return;
        }
        final ArrayList<Integer> frames = mNvrViewPager.getShowedFrames();
        StringBuffer showFrames = new StringBuffer();
        showFrames.append("onResume,frames:");
        // Reopens every shown frame that exists, matching onPause, which stopped the same set.
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i) < mNvrViewPager.getChildCount()) {
                ((NvrLiveVideoView) mNvrViewPager.getChildAt(frames.get(i))).setPreserveEGLContextOnPause(false);
                ((NvrLiveVideoView) mNvrViewPager.getChildAt(frames.get(i))).openLive();
                showFrames.append(frames.get(i) + ",");
            }
        }
        Logger.error("liveframes", showFrames.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        final ArrayList<Integer> frames = mNvrViewPager.getShowedFrames();
        StringBuffer showFrames = new StringBuffer();
        showFrames.append("onPause,frames:");
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i) < mNvrViewPager.getChildCount()) {
                ((NvrLiveVideoView) mNvrViewPager.getChildAt(frames.get(i))).setPreserveEGLContextOnPause(true);
                ((NvrLiveVideoView) mNvrViewPager.getChildAt(frames.get(i))).stopPlayback();
                showFrames.append(frames.get(i) + ",");
            }
        }
        Logger.error("liveframes", showFrames.toString());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Setting the base to the current elapsed time makes the chronometer count up from zero.
     * onStateChanged calls this when the selected frame reports true.
     */
    public void showRecordingIndicator() {
        if (rl_recording_detail != null) {
            rl_recording_detail.setVisibility(View.VISIBLE);
        }
        if (iv_recording_time != null) {
            iv_recording_time.setBase(SystemClock.elapsedRealtime());
            iv_recording_time.start();
        }
        if (cb_menu_record != null)
            cb_menu_record.setChecked(true);
    }


    /**
     * INVISIBLE hides the recording bar but keeps its layout space, so the controls around it do
     * not shift.
     */
    public void hideRecordingIndicator() {
        if (rl_recording_detail != null)
            rl_recording_detail.setVisibility(View.INVISIBLE);
        if (iv_recording_time != null) {
            iv_recording_time.setBase(SystemClock.elapsedRealtime());
            iv_recording_time.stop();
        }
        if (cb_menu_record != null)
            cb_menu_record.setChecked(false);
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    @OnClick
    public void onClick(View btn) {
        switch (btn.getId()) {
            // 返回
            case R.id.btn_navigate_left:
                ActivityNavigator.finishActivity(this);
                // The slide animation replaces the default close transition and must follow the
                // finish call.
                this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_navigate_right: {
                // Stores the NVR under the same extra key that initViews reads, so the settings
                // screen can pick it up from there.
                ZendevoApplication.getInstance().putExtra("global_current_nvr", nvr);
                final Intent intent = new Intent(this, NVRSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case R.id.cb_menu_record_nvr: {
                // With no usable channel the box is unchecked again, so a tap never leaves it
                // showing a recording that did not start.
                if (isChannelUnavailable()) {
                    if (cb_menu_record.isChecked()) cb_menu_record.setChecked(false);
                    break;
                }
                final NvrLiveVideoView view = (NvrLiveVideoView) mNvrViewPager.getChildAt(selectedFrame);
                view.stopRecording();
                break;
            }
            case R.id.ib_flip: {// 控制翻转
                if (isChannelUnavailable())
                    return;
                final NvrLiveVideoView view = (NvrLiveVideoView) mNvrViewPager.getChildAt(selectedFrame);
                // Sends 1 when the button is not selected and 0 when it is. The button's selected
                // state is not changed here, only in onVideoWidth and refreshChannelControls.
                view.setNVRFlip(!ib_flip.isSelected() ? 1 : 0);
                break;
            }
            case R.id.ib_full_screen_return_nvr:
            // Both the toolbar button and the overlay return button toggle the same mode.
            case R.id.ib_full_screen: {// 全屏
                toggleFullScreen();
                break;
            }
            case R.id.ib_menu_capture_nvr: {// 抓拍图片
                if (isChannelUnavailable())
                    return;
                // Only asks for the storage permission, with request code 2. If the permission is
                // not already granted, nothing more happens on this tap.
                if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
                    final NvrLiveVideoView view = (NvrLiveVideoView) mNvrViewPager.getChildAt(selectedFrame);
                    view.startRecording();
                }
                break;
            }
            case R.id.ib_menu_devide_nvr: {// 分屏切换
                // Switching needs at least one camera page. Otherwise the tap is ignored with no
                // message.
                if (nvr == null || nvrIpcInfos == null
                        || nvrIpcInfos.size() == 0) {
                    break;
                }
                mNvrViewPager.switchQuaterFrame(!mNvrViewPager.isQuaterMode());
                break;
            }
            case R.id.ib_mirror: {
                if (isChannelUnavailable())
                    return;
                final NvrLiveVideoView view = (NvrLiveVideoView) mNvrViewPager.getChildAt(selectedFrame);
                view.setNVRMirror(!ib_mirror.isSelected() ? 1 : 0);
                break;
            }
            case R.id.tv_hdsd: {
                if (isChannelUnavailable())
                    return;
                this.showResolutionPicker();
                break;
            }
        }
    }

    /**
     * Returns true without a message when there is no NVR or camera list. Returns true with a
     * toast when the selected camera is not connected, and false only when the selected camera is
     * connected.
     */
    private boolean isChannelUnavailable() {
        if (nvr == null || nvrIpcInfos == null
                || nvrIpcInfos.size() == 0) {
            return true;
        }
        final NVRIPCInfo ipcInfo = nvrIpcInfos.get(selectedFrame);
        if (!ipcInfo.connected) {
            ToastUtil.showResource(R.string.live_video_conn_device);
            return true;
        }
        return false;
    }

    /**
     * Only requests an orientation. The actual mode change happens in applyOrientation once the
     * configuration changes. Entering full screen needs the selected camera to be connected, while
     * leaving it is always allowed.
     */
    private void toggleFullScreen() {
        if (nvr == null || nvrIpcInfos == null
                || nvrIpcInfos.size() == 0) {
            return;
        }
        if (!fullScreen) {
            final NVRIPCInfo ipcInfo = nvrIpcInfos.get(selectedFrame);
            if (!ipcInfo.connected) {
                return;
            }
        }
        // 设置全屏
        if (fullScreen) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Clears the dots and rebuilds one per page. A count of 0 or 1 leaves none, so a single camera
     * shows no indicator.
     */
    private void updatePageDots(int pageCount) {
        ll_page_dot.removeAllViews();
        if (pageCount <= 1) {
            return;
        }

        for (int i = 0; i < pageCount; i++) {
            final ImageView nvrSlidDot = new ImageView(this);
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 15 is a raw pixel value, not dp, so the visible gap depends on screen density.
            margin.setMargins(15, 0, 0, 0);
            nvrSlidDot.setLayoutParams(margin);
            nvrSlidDot.setBackgroundResource(R.drawable.live_nvr_slider_dot);
            ll_page_dot.addView(nvrSlidDot);
        }
    }

    private void updateDotColors(int position) {
        for (int i = 0; i < ll_page_dot.getChildCount(); i++) {
            final View dotView = ll_page_dot.getChildAt(i);
            // The cast requires live_nvr_slider_dot to be a shape drawable, because the color is
            // set on the GradientDrawable directly.
            GradientDrawable wsd = (GradientDrawable) dotView.getBackground();
            if (position == i) {
                // The current dot takes the accent color from the app setting. The others take the
                // light or dark reverse color, chosen by whether themeStyle is 0.
                wsd.setColor(Color.parseColor(AppGlobals.appSetting.variableColorNor));

            } else {
                wsd.setColor(this.getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_reverse_80 : R.color.dark_reverse_80));
            }
        }
    }

    @Override
    public void onSnapshotSaved(String statusText, int frame) {
        if (frame != selectedFrame)
            return;
        // An empty status text means there is nothing to show, so no snapshot view appears.
        if (TextUtils.isEmpty(statusText)) {
            return;
        }
        if (live_video_snap_view == null)
            return;
        live_video_snap_view.showSnapshot(statusText, fullScreen, true, nvr);
    }

    @Override
    public void onStateChanged(boolean loading, int frame) {
        if (frame != selectedFrame)
            return;
        // The selected frame's true state shows the recording bar and starts the timer, and false
        // hides the bar and resets it.
        if (loading)
            showRecordingIndicator();
        else
            hideRecordingIndicator();
    }

    @Override
    public void onConnectStateChanged(boolean connected, int frame) {
        if (frame != selectedFrame)
            return;
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(connected ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFlowSpeed(String speedText, int frame) {
        if (frame != selectedFrame)
            return;
        if (iv_net_flow_speed != null)
            iv_net_flow_speed.setText(speedText);
    }

    @Override
    public void onVideoHeight(int resolution, int frame) {
        if (frame != selectedFrame)
            return;
        if (ib_mirror != null)
            ib_mirror.setSelected(1 == resolution);
    }

    @Override
    public void onVideoWidth(int mirror, int frame) {
        if (frame != selectedFrame)
            return;
        if (ib_flip != null)
            ib_flip.setSelected(1 == mirror);
    }

    @Override
    public void onStreamTypeChanged(int streamType, int frame) {
        if (frame != selectedFrame)
            return;
        if (resolutionItems != null && tv_hdsd != null) {
            // -1 maps to label 1. Any other value is used directly as the index, so for example 0
            // picks label 0, and the value must fall within the label array.
            tv_hdsd.setText(resolutionItems[streamType == -1 ? 1 : streamType]);
        }
    }

    @Override
    public void onFileResult(String macAddr, int frame) {
        if (frame != selectedFrame)
            return;
        if (nvr != null) {
            // The extra is stored even when the MAC does not match. The account screen opens only
            // for this NVR's MAC.
            ZendevoApplication.getInstance().putExtra("global_current_nvr", nvr);
            if (nvr.getMacAddr().equals(macAddr)) {
                ActivityNavigator.startActivity(this,
                        ModifyNVRAccountActivity.class, false);
            }
        }
    }

    @Override
    public void onUrlResult(String macAddr, int frame) {
        if (frame != selectedFrame)
            return;
        if (nvr != null) {
            ZendevoApplication.getInstance().putExtra("global_current_nvr", nvr);
            if (nvr.getMacAddr().equals(macAddr)) {
                Map<String, Serializable> data = new HashMap<String, Serializable>();
                // Tells the confirmation screen that the device is an NVR, in addition to the NVR
                // stored in the extra above.
                data.put("live_device_type", EDeviceType.NVR.getValue());
                ActivityNavigator.startActivity(this,
                        LiveAccountConfirmActivity.class, false, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Full-screen state and layout are brought in line with the new orientation first, then
        // the theme for a possible night mode change, and only then is the superclass called.
        applyOrientation();
        applyTheme();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Enters full screen on landscape and leaves it on portrait, each only when the current mode
     * differs, so the window flags are not reapplied. Any other orientation leaves the mode as it
     * is. The notch layout is then applied in every case.
     */
    private void applyOrientation() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!fullScreen) {
                enterFullScreenMode();
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (fullScreen) {
                exitFullScreenMode();
            }
        }
        applyFullScreenLayout(!fullScreen);
    }

    /**
     * Acts only on notch screens. Outside full screen, notch mode is off and the return button
     * gets 10dp right and top margins. In full screen, notch mode is on and the button gets a left
     * margin of half AppGlobals.failedTaskCount in dp, plus a 20dp top margin. For example, a
     * count of 81 gives 40dp, because of integer division.
     */
    private void applyFullScreenLayout(boolean notFullScreen) {
        if (CommonUtils.checkNotchScreen(this)) {
            if (notFullScreen) {
                CommonUtils.disableNotchMode(this);
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = (int) DisplayUtils.dpToPx(10, this);
                params.topMargin = (int) DisplayUtils.dpToPx(10, this);
                full_screen_return.setLayoutParams(params);
            } else {
                CommonUtils.enableNotchMode(this);
                Logger.debug("", "当前的分辨率 Global.norchHeight：" + AppGlobals.pendingTaskCount);
                Logger.debug("", "当前的分辨率 Global.norchTop：" + AppGlobals.failedTaskCount);
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (int) DisplayUtils.dpToPx(AppGlobals.failedTaskCount / 2, this);
                params.topMargin = (int) DisplayUtils.dpToPx(20, this);
                full_screen_return.setLayoutParams(params);
            }
        }
    }

    private void enterFullScreenMode() {
        Logger.info("NVRLiveVideoActivity3", "触发  showFullScreenViews");
        fullScreen = true;
        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared before the
        // full-screen flag is set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (full_screen_return != null) {
            full_screen_return.setVisibility(View.VISIBLE);
        }
        if (resolutionPopup != null) {
            // Closes a picker left open, since its anchor, tv_hdsd, sits in the bar hidden below.
            resolutionPopup.dismiss();
        }

        i_bar.setVisibility(View.GONE);
        ll_nvr_live_video_menu_layout.setVisibility(View.GONE);
        ll_nvr_live_video_operate_layout.setVisibility(View.GONE);

    }

    private void exitFullScreenMode() {
        Logger.info("NVRLiveVideoActivity3", "触发  showNotFullScreenViews");
        fullScreen = false;
        // The reverse of enterFullScreenMode: it forces the non-full-screen flag on, clears full
        // screen, and brings back the title bar and both control bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (full_screen_return != null) {
            full_screen_return.setVisibility(View.GONE);
        }

        i_bar.setVisibility(View.VISIBLE);
        ll_nvr_live_video_menu_layout.setVisibility(View.VISIBLE);
        ll_nvr_live_video_operate_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // 全屏切换为竖屏，否则退出当前界面
        if (fullScreen) {
            // The activity stays open. The portrait request leads to a configuration change, and
            // applyOrientation then leaves full screen.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    private void showResolutionPicker() {
        // Reloads the labels on every open. Exactly two labels set the VGA flag passed to show,
        // and the checked index is the position of the label now displayed, or -1 when it is not
        // in the list.
        resolutionItems = getResolutionItems();
        if (tv_hdsd == null || resolutionItems == null)
            return;
        boolean isVGA = resolutionItems.length == 2;
        int checkedIndex = indexOfResolution(resolutionItems, tv_hdsd
                .getText().toString());
        resolutionPopup = new LoadingIndicator(this, checkedIndex,
                resolutionItems,
                new LoadingIndicator.ResolutionSelectListener() {

                    @Override
                    public void onItemSelected(int streamType) {
                        final NvrLiveVideoView view = (NvrLiveVideoView) mNvrViewPager.getChildAt(selectedFrame);
                        // The choice goes to the frame selected when the tap happens. The label is
                        // not changed here; it changes when onStreamTypeChanged reports the new
                        // type.
                        view.setStreamType(streamType);
                    }
                });
        resolutionPopup.show(tv_hdsd, isVGA);

    }

    /**
     * Linear search that returns the first exact match, or -1 for a null array or no match.
     */
    private int indexOfResolution(String[] sources, String item) {
        if (sources == null)
            return -1;
        for (int i = 0; i < sources.length; i++) {
            if (item.equals(sources[i]))
                return i;
        }
        return -1;
    }

    /**
     * On success it builds the frames. Any code other than 3 disconnects. For code 3 it looks at
     * the UID's 23rd character: C–F or 8–B with a password other than the generated one resets the
     * password, 8–B also resets the user name, and a successful check runs this method again. Any
     * other UID, or an 8–B UID whose password already matches, releases the handle and opens
     * account confirmation.
     */
    public void verifyNvrAccount(final NVR nvr) {
        if (nvr == null)
            return;
        final NvrCommands nvrCommands = new NvrMethodImpl2();
        nvrCommands.queryNvrDevice(nvr, new ValueCallback() {
            @Override
            public void onSuccess(Object object) {
                NVR nvr = (NVR) object;
                initNvrFrames();
                Log.e("dadada", "onSDKReturnSucc");
            }

            @Override
            public void onSuccessCode(Object object, int code) {
                if (code != 3) {
                    nvrCommands.disconnectNvrDevice(nvr);
                } else if (!TextUtils.isEmpty(nvr.getUid()) && nvr.getUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {

                    if (!nvr.getPassword().equals(IvyCryptoJni.generatePassword(nvr.getUid()))) {
                        nvr.setPassword(IvyCryptoJni.generatePassword(nvr.getUid()));
                        nvrCommands.checkNvrDevice(nvr, new ValueCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                verifyNvrAccount(nvr);
                            }

                            @Override
                            public void onSuccessCode(Object object, int code) {

                            }

                            @Override
                            public void onFailure(Object object, int code) {
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(nvr.getUid()) && nvr.getUid().matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$")
                        && !nvr.getPassword().equals(IvyCryptoJni.generatePassword(nvr.getUid()))) {
                    nvr.setUserName("admin");
                    nvr.setPassword(IvyCryptoJni.generatePassword(nvr.getUid()));
                    nvrCommands.checkNvrDevice(nvr, new ValueCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            verifyNvrAccount(nvr);
                        }

                        @Override
                        public void onSuccessCode(Object object, int code) {

                        }

                        @Override
                        public void onFailure(Object object, int code) {
                        }
                    });
                } else {
                    // The handle keeps the refused password, so the account screen logs in afresh.
                    nvrCommands.disconnectNvrDevice(nvr);
                    ZendevoApplication.getInstance().putExtra("global_current_nvr", NVRLiveVideoActivity3.this.nvr);
                    Map<String, Serializable> data = new HashMap<String, Serializable>();
                    data.put("live_device_type", EDeviceType.NVR.getValue());
                    ActivityNavigator.startActivity(NVRLiveVideoActivity3.this,
                            LiveAccountConfirmActivity.class, false,
                            data);
                }
            }

            @Override
            public void onFailure(Object object, int code) {

            }
        });
    }

    private void registerDeviceEventListener() {
        if (deviceEventListener == null) {
            // Created once and registered with the shared DeviceEventManager. When the camera list
            // changes and the pager is empty, frames are built only while resumed, and onResume
            // covers the other case. Otherwise every shown frame is stopped and reopened, and the
            // existing pages are kept.
            deviceEventListener = new DeviceEventListener() {

                @Override
                public void onNvrIpcListChanged(List<NVRIPCInfo> callbackIPCInfos,
                                              String errorCode) {
                    Logger.debug("NVRLiveVideoActivity3", "NVRLiveVideo--------------------->>>>>DeviceEventMsg");
                    // An NVR first logged in here (its password just confirmed) tells its cameras
                    // only now; its pages are made now, or on resume when a screen covers this one.
                    if (mNvrViewPager.getChildCount() == 0) {
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            initNvrFrames();
                        }
                        return;
                    }
                    final ArrayList<Integer> frames = mNvrViewPager.getShowedFrames();
                    StringBuffer showFrames = new StringBuffer();
                    showFrames.append("onResume,frames:");
                    for (int i = 0; i < frames.size(); i++) {
                        if (frames.get(i) < mNvrViewPager.getChildCount()) {
                            ((NvrLiveVideoView) mNvrViewPager.getChildAt(frames.get(i))).setPreserveEGLContextOnPause(false);
                            ((NvrLiveVideoView) mNvrViewPager.getChildAt(frames.get(i))).stopPlayback();
                            ((NvrLiveVideoView) mNvrViewPager.getChildAt(frames.get(i))).openLive();
                            showFrames.append(frames.get(i) + ",");
                        }
                    }
                    Logger.error("liveframes", showFrames.toString());
                }

                @Override
                public void onNvrChanged(String callbackUid) {

                }
            };
            DeviceEventManager.getInstance().addListener(deviceEventListener);
        }
    }

    private void unregisterDeviceEventListener() {

        if (deviceEventListener != null) {
            // Besides removing this listener, it also stops and releases the shared
            // DeviceEventManager.
            DeviceEventManager.getInstance().removeListener(deviceEventListener);
            DeviceEventManager.getInstance().stop();
            DeviceEventManager.getInstance().release();
            deviceEventListener = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and removes the listener registered in create.
        unregisterDeviceEventListener();
    }

    private void applyTheme() {
        // Returns early unless the night mode has changed since uiMode was last stored, so a plain
        // rotation does not restyle the screen.
        if (!ActivityNavigator.isUiModeChanged(this, uiMode, false, false)) {
            return;
        }
        CommonUtils.applyNavigationBarStyle(this);
        // Stores the new mode right away, so the next configuration change compares against the
        // theme now being applied.
        this.uiMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Each read below uses its attribute's position in this array. Adding, removing or
        // reordering an attribute means shifting every index after it.
        final TypedArray themes = this.obtainStyledAttributes(new int[]{
                R.attr.navigate_bar_bg,
                R.attr.text_style_1_text_color,
                R.attr.app_theme_bg,
                R.attr.navigate_bar_left_arrow,
                R.attr.navigate_bar_setting,
                android.R.attr.windowBackground,
                R.attr.text_style_4_text_color,
                R.attr.image_view_style_1_tint,
                R.attr.date_rightarrow_bg,
                R.attr.text_style_9_text_color,
                R.attr.a_sel_nvr_live_video_capture,
                R.attr.a_sel_nvr_live_video_record,
                R.attr.a_sel_nvr_live_video_single,
                R.attr.a_sel_live_video_flip_nvr,
                R.attr.a_sel_live_video_mirror_nvr,
                R.attr.a_sel_live_video_fullscreen_nvr,
        });
        final int navigateBg = themes.getColor(0, 0);
        final int navigateTitleColor = themes.getColor(1, 0);
        final int windowBg = themes.getColor(2, 0);
        final Drawable navigateLeftIcon = themes.getDrawable(3);
        final Drawable navigateRightIcon = themes.getDrawable(4);

        final int textColor = themes.getColor(6, 0);
        themes.getColorStateList(7);
        themes.getDrawable(8);
        final int darkReverse = themes.getColor(9, 0);
        final Drawable captureBg = themes.getDrawable(10);
        final Drawable recordBg = themes.getDrawable(11);
        final Drawable singleBg = themes.getDrawable(12);
        final Drawable flipBg = themes.getDrawable(13);
        final Drawable mirrorBg = themes.getDrawable(14);
        final Drawable fullscreenBg = themes.getDrawable(15);

        final ViewGroup title = findViewById(R.id.i_bar);
        title.setBackgroundColor(navigateBg);
        navigate_title.setTextColor(navigateTitleColor);
        iv_navigate_left.setImageDrawable(navigateLeftIcon);
        im_navigate_right.setImageDrawable(navigateRightIcon);
        ll_nvr_live_video_menu_layout.setBackgroundColor(navigateBg);
        tv_hdsd.setTextColor(textColor);
        iv_net_flow_speed.setTextColor(darkReverse);

        ib_menu_capture_nvr.setBackground(captureBg);
        cb_menu_record.setBackground(recordBg);
        ib_menu_devide_nvr.setBackground(singleBg);
        ib_flip.setBackground(flipBg);
        ib_mirror.setBackground(mirrorBg);
        ib_full_screen.setBackground(fullscreenBg);
        this.getWindow().getDecorView().getRootView().setBackgroundColor(windowBg);

        // A TypedArray must be recycled after use, so no read of themes may come after this call.
        themes.recycle();
    }
}
