/*
 * Runs the full-screen incoming doorbell call: it shows the alarm snapshot, rings with a
 * countdown, and switches to live two-way video when the call is answered. create binds the views,
 * starts the snapshot download and attaches a DoorbellPresenter, then looks up the camera by the
 * MAC in the intent. onResume connects and sets the audio route, and onPause disconnects and
 * restores normal audio. The presenter reports events through the DoorbellCallback methods:
 * onCameraHandle starts the 30 s ring timer, onIntercomStarted swaps the ring controls for the
 * live controls, and the first video frame hides the snapshot and cancels its download.
 */
package com.zendevo.zendevo.module.doorbell;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.check.AlarmKeys;
import com.zendevo.zendevo.common.check.AlarmStore;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.RatioRelativeLayout;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.DoorbellVideoSurfaceView;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.module.doorbell.view.DoorbellCallback;
import com.zendevo.zendevo.module.doorbell.presenter.DoorbellPresenter;
import com.zendevo.zendevo.request.CloudServerTokenRequest;
import com.zendevo.zendevo.request.GetRichMediaServerEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.PermissionUtils;
import com.zendevo.zendevo.util.StatusBarUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.module.message.AlarmMessageActivity2;
import com.ivyio.sdk.FrameData;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements FrameListener so the surface view can report frames and flow refreshes, and
 * DoorbellCallback so the presenter can report connection, audio, recording and intercom events.
 */
public class DoorbellCallActivity extends BaseActivity implements DoorbellVideoSurfaceView.FrameListener,
        DoorbellCallback
{
    /**
     * ButterKnife.bind in create fills these fields, and unbinding sets them back to null, which
     * is why most callbacks check them for null before use.
     */
    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;

    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tocuch_call_time)
    TextView tocuch_call_time;
    @BindView(R.id.stat_tv)
    TextView stat_tv;
    @BindView(R.id.ib_call_accept)
    TextView ibCallAccept;
    @BindView(R.id.ib_call_refuse)
    TextView ibCallRefuse;
    @BindView(R.id.richmedia_pic)
    RatioRelativeLayout richmedia_pic;

    @BindView(R.id.rl_live_video_oper_layout)
    RelativeLayout rl_live_video_oper_layout;
    @BindView(R.id.ib_audio)
    ImageView ib_audio;
    @BindView(R.id.iv_net_flow_speed)
    TextView iv_net_flow_speed;
    @BindView(R.id.iv_recording_time)
    Chronometer iv_recording_time;
    @BindView(R.id.rl_recording_detail)
    RelativeLayout rl_recording_detail;
    @BindView(R.id.iv_recording_status)
    ImageView iv_recording_status;

    @BindView(R.id.live_video_snap_view)
    SnapLiveVideoView live_video_snap_view;

    @BindView(R.id.ly_call_doorbell)
    RelativeLayout ly_call_doorbell;

    @BindView(R.id.ib_menu_capture)
    ImageView ib_menu_capture;

    @BindView(R.id.cb_menu_record)
    CheckBox cb_menu_record;

    @BindView(R.id.ll_live_video_menu_layout)
    LinearLayout ll_live_video_menu_layout;

    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;

    @BindView(R.id.live_surface_view)
    DoorbellVideoSurfaceView live_surface_view;

    /**
     * loadCamera sets this only when a known camera's MAC matches the intent extra. Otherwise it
     * stays null and is still passed to the presenter.
     */
    private Camera camera;

    private DoorbellPresenter doorbellPresenter;

    /**
     * The snapshot download in progress. It is cancelled and set to null when the first video
     * frame arrives or the activity is destroyed.
     */
    LoadBitmapTask loadTask;

    /**
     * A new instance is created on every resume and unregistered on the next pause.
     */
    HeadsetReceiver headsetReceiver;

    /**
     * Mirrors what the presenter last reported through onDoorbellAudioStarted or
     * onDoorbellAudioStopped, not the last button press.
     */
    private boolean audioOn = false;

    /**
     * Non-null only while a ring countdown exists, which lets startCallTimer start the timer at
     * most once until it is cancelled.
     */
    private CountDownTimer callTimer;

    private List<String> connectingHints;

    /**
     * Read from the intent in loadCamera. onIntercomStarted uses it to build an AlarmStore key.
     */
    private String callTag;

    /**
     * Switches the audio route as headsets come and go. It is static and takes its AudioManager
     * from the application, so it holds no reference to the activity.
     */
    public static class HeadsetReceiver extends BroadcastReceiver {
        private AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        @Override
        public void onReceive(Context context, Intent intent) {
           String action=intent.getAction();
            // For Bluetooth headset changes, a profile state of 0 (disconnected) stops SCO and
            // returns audio to the speaker, and STATE_CONNECTED routes audio over SCO. The
            // connecting and disconnecting states change nothing.
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)){
                BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
                Logger.debug("","ACTION_CONNECTION_STATE_CHANGED------------>>>>>>>>>"+bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET));
                if (bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == 0) {//未连接
                       Logger.debug("","关闭蓝牙");
                    audioManager.stopBluetoothSco();
                    audioManager.setBluetoothScoOn(false);
                    audioManager.setSpeakerphoneOn(true);
                }
                else if (BluetoothProfile.STATE_CONNECTED  == bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {//连接
                       Logger.debug("","连接蓝牙");
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                    audioManager.setSpeakerphoneOn(false);
                }
            }
            else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
                int state = intent.getIntExtra("state", 0);
                Logger.debug("","ACTION_HEADSET_PLUG------------>>>>>>>>>"+state);
                if(state==0&&bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == 0){
                    // 耳机拔出 且 手机无蓝牙连接
                    audioManager.setSpeakerphoneOn(true);
                }
                else if (state==1){
                    // 耳机插入，进入有线模式
                    audioManager.setSpeakerphoneOn(false);

                }
            }
            else if(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)){
                // SCO audio state changes are only logged. The -1 default for a missing extra
                // matches neither branch.
                int  mSCOHeadsetAudioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                Logger.debug("", " mSCOHeadsetAudioState--->onReceive:" + mSCOHeadsetAudioState);
                if (mSCOHeadsetAudioState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    Logger.debug("","SCO_AUDIO_STATE_CONNECTED--->>"+audioManager.isBluetoothScoOn());
                }
                else if (mSCOHeadsetAudioState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    Logger.debug("  ","SCO_AUDIO_STATE_DISCONNECTED--->>"+audioManager.isBluetoothScoOn());
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Receives countdown ticks on the main thread, where it is safe to start another activity or
     * call finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        @SuppressLint("ResourceAsColor")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // arg1 holds the whole seconds left, as computed in onTick. onFinish sends nothing, so
            // leaving the screen depends on a tick that arrives with under 1000 ms left and
            // therefore carries 0.
            int time = msg.arg1;

            // countdown reached zero: leave the call screen
            if (time == 0) {
                // The same exit rule is used for refuse and for live-video timeout: start
                // MainActivity unless AppGlobals.isRegistering is set, in which case just finish.
                if (!AppGlobals.isRegistering) {
                    ActivityNavigator.startActivity(DoorbellCallActivity.this, MainActivity.class, true);
                } else {
                    finish();
                }
            }
        }
    };

    @Override
    public void create() {
        // Keeps the display on while the call screen is shown, for both ringing and live video.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtils.setStatusBar(this, false, R.color.main_bg);

        // loadCamera sets this again from the same extra, and onDestroy resets it to "".
        AppGlobals.cloudToken = getIntent().getStringExtra(AppConstants.EXTRA_DEVICE_MAC);

        setContentView(R.layout.one_doorbell_call_view);
        ButterKnife.bind(this);
        // The stored doorbell alarm drives the snapshot. With no alarm stored, nothing is
        // downloaded and richmedia_pic keeps its layout background.
        Object obj = ZendevoApplication.getInstance().getExtra(AppConstants.KEY_DOORBELL_ALARM, false);
        final MessageAlarm alarm;

        if (obj != null) {
            alarm = (MessageAlarm) obj;
            // If the account already has a rich-media URL and subsign, the download starts at
            // once. Otherwise a token request is chained to a rich-media server request for the
            // alarm's MAC, and the download starts only if both values are non-empty afterwards. A
            // failure in either request is ignored.
            if (!TextUtils.isEmpty(Account.getInstance().getRichMediaUrl())
                    && !TextUtils.isEmpty(Account.getInstance().getSubsign())) {
                loadTask = new LoadBitmapTask(alarm);
                loadTask.execute();
            } else {
                CloudServerTokenRequest cloudServerTokenRequest = new CloudServerTokenRequest();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(ApiRequest request, Object result) {
                        GetRichMediaServerEntity getRichMediaServerEntity = new GetRichMediaServerEntity(
                                alarm.getMac());
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(ApiRequest request, Object result) {
                                if (!TextUtils.isEmpty(Account.getInstance().getRichMediaUrl())
                                        && !TextUtils.isEmpty(Account.getInstance().getSubsign())) {
                                    loadTask = new LoadBitmapTask(alarm);
                                    loadTask.execute();
                                }
                            }

                            @Override
                            public void onResponseFailed(ApiRequest request, int errorCode, String msg) {

                            }
                        }, getRichMediaServerEntity).build());
                    }

                    @Override
                    public void onResponseFailed(ApiRequest request, int errorCode, String msg) {

                    }
                }, cloudServerTokenRequest).build());
            }
        }
        // 加载摄像机，初始化数据
        doorbellPresenter = new DoorbellPresenter();
        // Registers this activity as the presenter's DoorbellCallback. destroy detaches it again.
        doorbellPresenter.attachView(this);

        // loadCamera must follow ButterKnife.bind, because it writes to live_surface_view and
        // tv_name.
        loadCamera();

        // Request code 3 lets onRequestPermissionsResult call setDoorbellActive(camera, true) once
        // the permission is granted. When the permission is already held, audio is activated here.
        if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS},
                3)) {
            doorbellPresenter.setDoorbellActive(camera, true);
        }
    }

    /**
     * onCameraHandle calls this with 30000. Once accept has been pressed, no countdown is started:
     * doorbell audio and live video are requested again, with permission codes 3 and 1 as retry
     * paths. A second call while a timer exists is ignored.
     */
    private void startCallTimer(long milliseconds) {
        if (acceptPressed) {
            if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS},
                    3)) {
                doorbellPresenter.setDoorbellActive(camera, true);
            }

            if (PermissionUtils.checkPermissions(this,
                                  new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                  1)) {
                doorbellPresenter.toggleLiveVideo(camera, true);
            }

            return;
        }

        if (callTimer == null) {
            // Ticks every 1000 ms. With 30000 ms, a tick at 29999 ms left posts 29999 / 1000 = 29,
            // because integer division truncates.
            callTimer = new CountDownTimer(milliseconds, 1000) {
                public void onTick(long millisUntilFinished) {
                    android.os.Message msg = handler.obtainMessage();
                    msg.arg1 = (int) (millisUntilFinished / 1000);
                    handler.sendMessage(msg);
                }

                // Left empty on purpose: the handler exits on the tick that carries 0.
                public void onFinish() {
                }

            };
            callTimer.start();
        }
    }

    /**
     * Setting the field to null lets a later startCallTimer build a new timer. When there is no
     * timer, the call does nothing.
     */
    private void cancelCallTimer() {
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    /**
     * Downloads the alarm snapshot off the main thread and sets it as richmedia_pic's background.
     * It is an inner class so it can reach the activity's views.
     */
    class LoadBitmapTask extends AsyncTask<String, Integer, Bitmap> {
        private Bitmap bitmap = null;
        private MessageAlarm alarm;

        LoadBitmapTask(MessageAlarm alarm) {
            this.alarm = alarm;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * A URL is built only when getIsPic is non-zero: camera alarms use the alarm MAC and BPI
         * alarms use the base MAC. Only getIsPic == 1 downloads, using the plain download in debug
         * mode and the secure one otherwise. Any other value returns null.
         */
        protected Bitmap loadBitmap(String... params) {
            String filePath = "";
            if (alarm.getIsPic() != 0)
            {
                if (EDeviceType.CAMERA.getValue() == alarm.getDeviceType()) {
                    filePath = CloudApiUrls.buildMediaUrl(alarm.getMac(), alarm.getMediaRes(),
                                                           alarm.getMediaId(), alarm.getMediaPre());
                } else if (EDeviceType.BPI.getValue() == alarm.getDeviceType()) {
                    filePath = CloudApiUrls.buildMediaUrl(alarm.getBaseMac(), alarm.getMediaRes(),
                                                           alarm.getMediaId(), alarm.getMediaPre());
                }

                if (alarm.getIsPic() == 1) {
                    if (!AppGlobals.isDebugMode) {
                        bitmap = FileUtil.downloadSecureImageOnly(filePath, alarm);
                    } else {
                        bitmap = FileUtil.downloadImageOnly(filePath, alarm);
                    }
                }
            }
            // A task cancelled by the first video frame or by onDestroy returns null. AsyncTask
            // then calls onCancelled rather than onPostExecute, so showBitmap does not run.
            if (isCancelled()) {
                return null;
            } else {
                return bitmap;
            }
        }

        /**
         * A null bitmap leaves the current background unchanged. The BitmapDrawable is built
         * without Resources, which is what the deprecation warning refers to.
         */
        protected void showBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                @SuppressWarnings("deprecation")
                Drawable drawable = new BitmapDrawable(bitmap);
                richmedia_pic.setBackground(drawable);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showBitmap(result);
        }
    }

    // load camera object
    private void loadCamera() {

        // Routes the surface view's frame and refresh callbacks to this activity, so onFrameReady
        // can hide the snapshot.
        live_surface_view.setVideoSurfaceExtendsListener(this);

        connectingHints = new ArrayList<>();
        connectingHints.add(getString(R.string.live_video_connecting_des_1));
        connectingHints.add(getString(R.string.live_video_connecting_des_2));

        // retrieve camera id to load that camera
        Intent intent = getIntent();

        if (intent != null) {
            String cameraId = intent.getStringExtra(AppConstants.EXTRA_DEVICE_MAC);
            AppGlobals.cloudToken = cameraId;
            callTag = intent.getStringExtra(AppConstants.EXTRA_CALL_TAG);

            // camera stays null and the name label keeps its layout text when the extra is empty
            // or no camera in AppGlobals.cameras has exactly that MAC. The first match wins.
            if (!TextUtils.isEmpty(cameraId)) {
                if (AppGlobals.cameras != null && AppGlobals.cameras.size() > 0) {
                    for (Camera cam : AppGlobals.cameras) {
                        if (cam.getMacAddr().equals(cameraId)) {
                            camera = cam;
                            tv_name.setText(camera.getDeviceName());
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The camera is connected on every resume and disconnected on every pause, so returning to
        // this screen reconnects it.
        super.onResume();
        Log.e("dadadadada", "onResume");
        doorbellPresenter.connect(camera);
        registerHeadsetReceiver();

        AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

        // Communication mode suits two-way intercom audio. onPause sets the mode back to
        // MODE_NORMAL.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        // The route is chosen here because HeadsetReceiver reacts only to later changes. The order
        // of preference is Bluetooth headset first, then wired headset, then speaker.
        if (BluetoothProfile.STATE_CONNECTED ==BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET)) {//连接
              Logger.debug("","蓝牙已连接");

            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            audioManager.setSpeakerphoneOn(false);
        } else {
            if(audioManager.isWiredHeadsetOn()){
                //耳机已经连接
                Logger.debug("","耳机已连接");
                audioManager.setSpeakerphoneOn(false);
            }
            else {
                    Logger.debug("","耳机和蓝牙都未连接");
                    audioManager.setSpeakerphoneOn(true);

            }
        }

    }

    /**
     * The linear interpolator makes the spinner turn at a constant speed. showDeviceName restarts
     * it after it has been hidden.
     */
    private void startLoadingAnimation() {
        Animation loadingAnimation = AnimationUtils
                .loadAnimation(this, R.anim.dialog_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        if (imgv_loading != null) {
            imgv_loading.startAnimation(loadingAnimation);
        }
    }

    /**
     * Replaces the spinner with the text of string resource msgId.
     */
    private void showConnectError(int msgId) {
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }

        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.VISIBLE);
            tv_connect_error_describe.setText(getString(msgId));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Registers the three actions that HeadsetReceiver's branches handle.
     */
    private void registerHeadsetReceiver(){

        headsetReceiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        this.registerReceiver(headsetReceiver, intentFilter);

    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.e("dadadadada", "onPause");

        // Disconnects on every pause, which pairs with connect in onResume.
        doorbellPresenter.handleDisconnect(camera);
        // Each pause follows a resume that registered a new receiver, so this unregister matches
        // that registration.
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }

        AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        Logger.debug("","audioManager.isBluetoothScoOn()="+audioManager.isBluetoothScoOn());
        // SCO is stopped only if it is on. Normal mode is then restored, undoing
        // MODE_IN_COMMUNICATION from onResume.
        if(audioManager.isBluetoothScoOn()){
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    @Override
    public void destroy() {
        // The presenter's resources are released before it is detached. Cancelling the timer
        // ensures no later tick can navigate away after teardown.
        doorbellPresenter.releaseEchoCanceller();
        doorbellPresenter.detachView();
        cancelCallTimer();
    }

    @Override
    public void onConnectFailed(Camera cam, int msgId) {
        // Does nothing while camera is null. The error is shown when cam is null or has the same
        // MAC as camera, and a failure for any other camera is ignored.
        if (camera != null) {
            if (cam != null) {
                if (camera.getMacAddr().equals(cam.getMacAddr())) {
                    showConnectError(msgId);
                }
            } else {
                // something wrong with connection
                showConnectError(msgId);
            }
        }
    }

    @Override
    public void onIntercomStopped() {

    }

    @Override
    public void onCameraHandle(int previousConnAttemptCounter) {
        // Starts a 30000 ms (30 s) ring window regardless of the attempt counter passed in.
        startCallTimer(30000);
    }

    @Override
    public void onLiveVideoRequestDone() {

    }

    @Override
    public void onConnected(Camera cam) {
        // Decoding is tied to the connected camera's handler number and starts only when both cam
        // and the view exist.
        if (cam != null && live_surface_view != null) {
            live_surface_view.setVisibility(View.VISIBLE);
            live_surface_view.startDecoding(cam.getHandlerNO());

        }
    }

    @Override
    public void showDeviceName(String reason) {
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.VISIBLE);
            startLoadingAnimation();
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDisconnected(Camera cam) {
        // A null camera is ignored. Otherwise the camera is logged out and the surface is stopped
        // and reset, ready for a later onConnected.
        if (cam == null) {
            return;
        }
        doorbellPresenter.logoutCamera(cam);
        live_surface_view.stopDecoding();
        live_surface_view.reset();
    }

    @Override
    public void onAuthFailed(String error) {

    }

    @Override
    public void onDoorbellAudioStarted() {
        // audioOn and ib_audio's selected state change together here and in
        // onDoorbellAudioStopped, so the button always shows the reported audio state.
        audioOn = true;
        if (ib_audio != null) {
            ib_audio.setSelected(true);
        }
    }

    @Override
    public void onDoorbellAudioStopped() {
        audioOn = false;
        if (ib_audio != null) {
            ib_audio.setSelected(false);
        }
    }

    @Override
    public void onIntercomError(int level) {

    }

    private boolean frameShown = false;

    @Override
    public void onBitmapReady(Bitmap bmp) {

        // The first decoded image replaces the snapshot. Cancelling the download with interruption
        // stops a late snapshot from being fetched and applied.
        frameShown = true;
        richmedia_pic.setVisibility(View.GONE);
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onFrameReady(FrameData frameData) {

        // Does the same as onBitmapReady for raw frames: hides the snapshot, spinner and error
        // text, and cancels the download.
        frameShown = true;
        richmedia_pic.setVisibility(View.GONE);
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

    }

    /**
     * Set by the accept button and never reset. It turns startCallTimer into a repeat request for
     * audio and video instead of a countdown.
     */
    private boolean acceptPressed = false;

    @Override
    public void onRefresh() {
        if (live_surface_view == null) {
            return;
        }

        // Formats the surface view's current flow value with FileUtil.formatFileSize before
        // showing it. The refresh loop is started in onIntercomStarted.
        String value = FileUtil.formatFileSize(live_surface_view.getCurrFlowValue());
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setText(value);
        }
    }

    @Override
    public void onRecordStarted() {
        if (rl_recording_detail != null) {
            rl_recording_detail.setVisibility(View.VISIBLE);
        }

        if (iv_recording_status != null) {
            iv_recording_status.setVisibility(View.VISIBLE);
        }

        if (iv_recording_time != null) {
            // Setting the base to the current elapsed time makes the chronometer count from zero
            // for each recording.
            iv_recording_time.setBase(SystemClock.elapsedRealtime());
            iv_recording_time.start();
        }

        if (cb_menu_record != null) {
            // Keeps the record CheckBox in line with the actual recording state reported by the
            // presenter.
            cb_menu_record.setChecked(true);
        }
    }

    @Override
    public void onRecordFailed() {
        // The CheckBox toggles itself when clicked, before onClick runs, so a failed start has to
        // uncheck it here.
        if (cb_menu_record != null) {
            cb_menu_record.setChecked(false);
        }
    }

    @Override
    public void onRecordStopped() {
        if (rl_recording_detail != null) {
            // INVISIBLE rather than GONE keeps the layout space reserved for the next recording.
            rl_recording_detail.setVisibility(View.INVISIBLE);
        }

        if (iv_recording_status != null) {
            iv_recording_status.setVisibility(View.INVISIBLE);
        }

        if (iv_recording_time != null) {
            iv_recording_time.setBase(SystemClock.elapsedRealtime());
            iv_recording_time.stop();
        }

        if (cb_menu_record != null) {
            cb_menu_record.setChecked(false);
        }
    }

    @Override
    public void onRecordingTick() {
        if (iv_recording_status == null) {
            return;
        }

        // Makes the status icon blink by flipping its visibility on each tick. isShown is also
        // false while a parent is hidden, in which case the icon is set to VISIBLE.
        if (iv_recording_status.isShown()) {
            iv_recording_status.setVisibility(View.INVISIBLE);
        } else {
            iv_recording_status.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onSnapshotSaved(String snapPath) {
        // An empty path or an unbound snapshot view leaves the screen unchanged.
        if (TextUtils.isEmpty(snapPath)) return;

        if (live_video_snap_view == null) return;
        live_video_snap_view.showSnapshot(snapPath, false, false, camera);
    }

    @Override
    public void onIntercomStarted() {
        // The countdown is cancelled first so that no tick can close the screen mid-call. The ring
        // controls are then swapped for the live video controls.
        cancelCallTimer();
        tocuch_call_time.setVisibility(View.GONE);
        rl_live_video_oper_layout.setVisibility(View.VISIBLE);
        ly_call_doorbell.setVisibility(View.GONE);
        ll_live_video_menu_layout.setVisibility(View.VISIBLE);

        // The refresh loop drives onRefresh, which updates the flow speed label.
        doorbellPresenter.startRefreshLoop();
        // With a call tag, the AlarmStore action for its key is run and the result is logged
        // together with the tag.
        if (!TextUtils.isEmpty(callTag)) {
            Logger.error("isSuccTextUtils",
                    AlarmStore.getInstance().execute(AlarmKeys.build(callTag)) + "  " + callTag);

        }
    }

    @Override
    public void onLiveVideoTimeout() {
        // Shows the status text, then leaves after 2000 ms using the same exit rule as the
        // countdown handler.
        stat_tv.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AppGlobals.isRegistering) {
                    ActivityNavigator.startActivity(DoorbellCallActivity.this, MainActivity.class, true);
                } else {
                    finish();
                }
            }
        }, 2000);
    }

    /**
     * The click wiring for the six ids is done in the ViewBinder, and this method chooses the
     * action by view id.
     */
    @OnClick()
    public void onClick(View v) {
        // Set before the switch, so any click, including the default case, marks the alarm list
        // for an update on resume.
        AlarmMessageActivity2.shouldUpdateOnResume = true;
        switch (v.getId()) {
            case R.id.ib_call_refuse:
                if (!AppGlobals.isRegistering) {
                    ActivityNavigator.startActivity(this, MainActivity.class, true);
                } else {
                    finish();
                }
                break;
            case R.id.ib_call_accept:
                // Set before the permission check, so a later onCameraHandle requests live video
                // again even while the permission request is still pending.
                acceptPressed = true;
                if (PermissionUtils.checkPermissions(this,
                                      new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                      1)) {
                    doorbellPresenter.toggleLiveVideo(camera, true);
                }
                break;
            case R.id.image_call_refuse:
                if (!AppGlobals.isRegistering) {
                    ActivityNavigator.startActivity(this, MainActivity.class, true);
                } else {
                    finish();
                }
                break;
            case R.id.cb_menu_record:
                if (PermissionUtils.checkPermissions(this,
                                      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
                    doorbellPresenter.toggleRecording(camera);
                }
                break;
            case R.id.ib_menu_capture:
                if (PermissionUtils.checkPermissions(this,
                                      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
                    doorbellPresenter.takeSnapshot(camera, live_surface_view);
                }
                break;
            case R.id.ib_audio:
                if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS},
                        3)) {
                    // Toggles based on audioOn, which only changes when the presenter calls
                    // onDoorbellAudioStarted or onDoorbellAudioStopped.
                    doorbellPresenter.setDoorbellActive(camera, !audioOn);
                }
                break;
            default:
                break;
        }
    }

    /**
     * These codes must match the literals used in the permission checks: 1 leads to live video, 2
     * to a snapshot, and 3 to doorbell audio in onRequestPermissionsResult.
     */
    private final int storagePermissionCode = 2;
    private final int recordPermissionCode = 1;
    private final int audioSettingsPermissionCode = 3;

    /**
     * The camera's release and login run on the shared cached thread pool, off the main thread.
     */
    private void reloginCamera(final Camera cam) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Logger.debug("DoorbellCallActivity",
                                "局域网中搜索到Camera" + " mac:" + cam.getMacAddr()
                                + " relogin");
                cam.release();
                cam.login();
            }
        });
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        AppGlobals.cloudToken = "";
        // The subscribed flag is cleared before relogin is queued, so this branch runs at most
        // once per subscription.
        if (AppGlobals.isCloudSubscribed) {
            AppGlobals.isCloudSubscribed = false;
            reloginCamera(camera);
        }
        // Cancelling here prevents a finished download from touching the views of a destroyed
        // activity.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        ZendevoApplication.getInstance().getExtra(AppConstants.KEY_DOORBELL_ALARM, true);
        AppGlobals.cloudUserId = "";
    }

    /**
     * Volume keys adjust STREAM_MUSIC and show the system volume UI. Every key returns true, so
     * back and all other keys skip the default Activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 抓取常用健，进行处理
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                      AudioManager.ADJUST_RAISE,
                                      AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                      AudioManager.ADJUST_LOWER,
                                      AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each branch checks only grantResults[0]. For code 1 that is RECORD_AUDIO, and an empty
        // result such as a dismissed dialog shows the toast.
        if (requestCode == recordPermissionCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doorbellPresenter.toggleLiveVideo(camera, true);
            } else {
                ToastUtil.show("Permissions were not granted.");
            }
        } else if (requestCode == storagePermissionCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doorbellPresenter.takeSnapshot(camera, live_surface_view);
            } else {
                ToastUtil.show("Permissions were not granted.");
            }
        } else if (requestCode == audioSettingsPermissionCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doorbellPresenter.setDoorbellActive(camera, true);
            } else {
                ToastUtil.show("Permissions were not granted.");
            }
        } else {
            // Unknown request codes are passed on to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new ring's intent is kept, so the recreated screen loads its camera.
        setIntent(intent);
        // recreate runs the teardown, including onDestroy, which clears AppGlobals.cloudToken, and
        // then rebuilds the activity so create reads the new extras.
        recreate();

    }
}
