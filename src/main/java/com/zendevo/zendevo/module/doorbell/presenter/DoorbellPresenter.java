/*
 * Drives a doorbell live view. It connects to a camera through CameraCommands, opens and closes
 * the doorbell audio channel and the intercom, records, takes snapshots, and reports each outcome
 * to an attached DoorbellCallback. Most actions are asynchronous: a CameraCommands call gets a
 * TaskCallback whose onProgress usually marks success, by setting a flag such as videoOpened,
 * intercomOpened or recording or by starting a helper, and the view is told from there. attachView
 * must come before connect, which drops the request when no viewer is attached, and detachView
 * stops the one-second refresh loop. The same VqeWrapper instance is passed to each
 * DoorbellAudioPlayer and Intercom created here.
 */
package com.zendevo.zendevo.module.doorbell.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.DisplayStorageUtil;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.DoorbellVideoSurfaceView;
import com.zendevo.zendevo.module.doorbell.view.DoorbellCallback;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.EIPCType;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.crypto.IvyCryptoJni;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.si.audio.media.javaimpl.VqeWrapper;
import audio.AudioSource;

/**
 * 门铃项目LivePresenter
 */

public class DoorbellPresenter {

    private boolean videoOpened = false;
    private State audioState = State.INITING;
    private AudioSource ringBuffer;
    private int mediaIndex = -1;
    private boolean playbackReady = false;
    private boolean connecting = false;
    private DoorbellCallback viewer;
    private State videoState = State.INITING;
    private Handler uiHandler;
    private boolean intercomOpened = false;
    private DoorbellAudioPlayer audioPlayer = null;
    private boolean recording = false;
    private final Object frameLock = new Object();
    private final Object audioLock = new Object();
    private Intercom intercom = null;
    private int streamIndex = 1;
    /**
     * Blocks overlapping captures in takeSnapshot; it is cleared when a capture ends, either at
     * once by the local paths or later by the device callback in captureSnapshot.
     */
    private boolean snapshotInProgress;
    private CameraCommands service;
    private boolean bufferedPlayback;
    /**
     * Re-posts itself every 1000 ms on the main thread, so once started it runs until detachView
     * removes it. Each tick reports a recording second while recording, then asks the view to
     * refresh.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (recording && viewer != null) {
                viewer.onRecordingTick();
            }
            uiHandler.postDelayed(refreshTask, 1000);
            if (viewer != null) {
                viewer.onRefresh();
            }

        }
    };
    /**
     * Built with 8000, the same sample rate DoorbellAudioPlayer passes with each frame.
     */
    private VqeWrapper echoCanceller = new VqeWrapper(8000);

    public DoorbellPresenter() {
        // Bound to the main looper so refreshTask and its view calls run on the UI thread,
        // whichever thread calls startRefreshLoop.
        uiHandler = new Handler(Looper.getMainLooper());
        snapshotInProgress = false;
        service = new EllaRaMethodImpl();
    }

    public void attachView(DoorbellCallback viewer) {
        this.viewer = viewer;
    }

    public void detachView() {
        this.viewer = null;
        uiHandler.removeCallbacks(refreshTask);
    }

    /**
     * Shows the device name and starts getHumanConfig; success arrives through onProgress and
     * failure through onResult. Without a camera or an attached viewer, the call is dropped.
     */
    public void connect(final Camera camera) {
        if (camera == null) {
            return;
        }
        if (viewer == null) {
            return;
        }
        viewer.showDeviceName(camera.getDeviceName());

        service.getHumanConfig(camera, new TaskCallback() {

            @Override
            public void onStart() {


            }

            @Override
            public void onProgress(Object result) {
                // The camera is marked connected before the view hears of it, which makes a later
                // onResult for the same camera return early.
                camera.setIsConnected(true);
                if (viewer != null) {
                    viewer.onConnected(camera);
                    viewer.onCameraHandle(camera.getHandlerNO());
                }

            }

            @Override
            public void onResult(Object result, int retCode) {
                Camera ca = (Camera) result;
                if (ca == null) {
                    return;
                }
                // A connected camera means onProgress already reported success, so only failed
                // logins go on to the logout and failure message below.
                if (ca.getIsConnected()) {
                    return;
                }
                if (viewer == null) {
                    return;
                }
                // The failed session is logged out before the message is chosen.
                service.logoutCamera(ca, null);
                switch (retCode) {
                    case 3: // camera device outline
                        viewer.onConnectFailed(ca, R.string.s_camera_outline);
                        break;
                    // For a UID of 22 letters or digits followed by C, D, E or F, a stored
                    // password equal to the generated one shows the reset note; any other stored
                    // password is replaced by the generated one. For 8, 9, A or B in that place, a
                    // non-matching password is replaced, together with the username admin, while a
                    // matching one is reported as an auth failure. Any other UID is reported as an
                    // auth failure.
                    case 6: // error username or password
                        //random psd
                        if (!TextUtils.isEmpty(ca.getIpcUid()) && ca.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            //if err password is reset psd
                            if (ca.getPassword().equals(IvyCryptoJni.generatePassword(ca.getIpcUid()))) {
                                viewer.onConnectFailed(ca, R.string.connect_fail_reset_note);
                            } else {
                                ca.setPassword(IvyCryptoJni.generatePassword(ca.getIpcUid()));
                                viewer.onConnectFailed(ca, R.string.s_login_fail);
                            }
                        } else if (!TextUtils.isEmpty(ca.getIpcUid()) && ca.getIpcUid().matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$")) {
                            //如果是支持固定密码但是存储的不是固定密码就设为固定密码
                            if (!ca.getPassword().equals(IvyCryptoJni.generatePassword(ca.getIpcUid()))) {
                                ca.setUsername("admin");
                                ca.setPassword(IvyCryptoJni.generatePassword(ca.getIpcUid()));
                                viewer.onConnectFailed(ca, R.string.s_login_fail);
                            } else {
                                viewer.onConnectFailed(ca, R.string.s_err_userorpwd);
                                viewer.onAuthFailed(ca.getMacAddr());
                            }
                        } else {
                            viewer.onConnectFailed(ca, R.string.s_err_userorpwd);
                            viewer.onAuthFailed(ca.getMacAddr());
                        }
                        break;
                    case 4: // user exceed limit
                        viewer.onConnectFailed(ca, R.string.s_exceed_max_user);
                        break;
                    default:
                        viewer.onConnectFailed(ca, R.string.s_login_fail);
                        break;

                }
            }

        });
    }

    /**
     * Only forwards the camera's handle to getCameraIntOption17 with no callback; a null camera
     * does nothing.
     */
    public void logoutCamera(Camera camera) {
        if (camera != null) {
            service.getCameraIntOption17(camera.getHandlerNO(), null);
        }

    }

    /**
     * The channel counts as open only when onProgress fires, which starts the audio player on the
     * camera's handle.
     */
    private void openDoorbellChannel(final Camera camera) {
        service.getPedestrianConfig(camera, new TaskCallback() {
            @Override
            public void onStart() {
                ToastUtil.showResource(R.string.s_open_fail);
            }

            @Override
            public void onResult(Object result, int retCode) {

            }

            @Override
            public void onProgress(Object result) {
                startAudioPlayer(camera.getHandlerNO());
            }
        });

    }

    /**
     * onStart and onProgress both release the player; the second call finds audioPlayer null, so
     * the player is stopped only once and the view is simply notified again.
     */
    private void closeDoorbellChannel(Camera camera) {
        service.getCameraIntOption18(camera.getHandlerNO(), new TaskCallback() {

            @Override
            public void onStart() {
                releaseAudioPlayer();

            }

            @Override
            public void onResult(Object result, int retCode) {
            }

            @Override
            public void onProgress(Object result) {
                releaseAudioPlayer();
            }
        });
    }

    /**
     * At most one player exists. While one does, a repeat call only sets videoOpened and notifies
     * the view again. A new player takes ringBuffer and bufferedPlayback as they are at that
     * moment.
     */
    private void startAudioPlayer(int handler) {
        if (viewer == null) {
            return;
        }
        videoOpened = true;
        viewer.onDoorbellAudioStarted();
        if (audioPlayer == null) {
            audioPlayer = new DoorbellAudioPlayer(handler, ringBuffer, bufferedPlayback, echoCanceller);
            audioPlayer.start();
        }
    }

    /**
     * The player's stop joins its thread, so this call blocks the calling thread until playback
     * ends.
     */
    private void releaseAudioPlayer() {
        videoOpened = false;
        if (viewer != null) {
            viewer.onDoorbellAudioStopped();
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }


    /**
     * Sets connecting and forwards the request to open or close; the outcome arrives only through
     * the callbacks.
     */
    public void setDoorbellActive(Camera camera, boolean active) {
        if (camera == null) {
            return;
        }
        connecting = true;
        if (active) {
            openDoorbellChannel(camera);
        } else {
            closeDoorbellChannel(camera);
        }
    }

    /**
     * In the resetCamera callback, an onProgress mode of 0 records playbackReady from videoOpened
     * and opens the intercom, mode 9 reports a timeout, and other modes are ignored. onStart and
     * onResult also report the request as done.
     */
    private void startLiveVideo(final Camera camera) {
        {
            service.resetCamera(camera,
                    new TaskCallback() {

                        @Override
                        public void onStart() {
                            if (viewer != null) {
                                viewer.onLiveVideoRequestDone();
                            }

                        }

                        @Override
                        public void onResult(Object result, int retCode) {
                            if (viewer != null) {
                                viewer.onLiveVideoRequestDone();
                            }
                        }

                        @Override
                        public void onProgress(Object result) {
                            int mode = (Integer) result;
                            if (mode == 0) {
                                if (videoOpened) {
                                    playbackReady = true;
                                    int stream = streamIndex;
                                    int idx = mediaIndex;
                                } else {
                                    playbackReady = false;
                                }
                                // Must be set before startIntercom, which does nothing while the
                                // flag is false.
                                intercomOpened = true;
                                startIntercom(camera.getHandlerNO());
                                if (viewer != null) {
                                    viewer.onLiveVideoRequestDone();
                                }

                            } else if (mode == 9) {
                                if (viewer != null) {
                                    viewer.onLiveVideoTimeout();

                                }
                            }
                        }
                    });
        }

    }

    /**
     * stopIntercom runs immediately without waiting for the device, while intercomOpened is
     * cleared only once getCameraIntOption19 reports progress.
     */
    private void stopLiveVideo(Camera camera) {
        if (camera == null) {
            return;
        }

        // close intercom
        service.getCameraIntOption19(camera.getHandlerNO(), new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object result, int retCode) {

            }

            @Override
            public void onProgress(Object result) {
                intercomOpened = false;
            }
        });
        stopIntercom();
    }

    /**
     * Needs a viewer and intercomOpened. An existing Intercom is reused and started again with
     * false on each call, and its errors reach the view only while one is attached.
     */
    private void startIntercom(int cameraHandle) {
        if (viewer == null) {
            return;
        }

        if (intercomOpened) {
            viewer.onIntercomStarted();
            if (intercom == null) {
                intercom = new Intercom(cameraHandle, ringBuffer, echoCanceller);
                intercom.setListener(new Intercom.Listener() {
                    @Override
                    public void onError(int errorCode) {
                        if (viewer != null) {
                            viewer.onIntercomError(errorCode);
                        }
                    }
                });
            }
            intercom.start(false);
        }
    }

    /**
     * Notifies the view first, then stops and drops the intercom, so the next startIntercom builds
     * a new one.
     */
    private void stopIntercom() {
        if (viewer != null) {
            viewer.onIntercomStopped();
        }
        if (intercom != null) {
            intercom.stop();
            intercom = null;
        }
    }

    private enum State {
        INITING, OPENING, CLOSE_SUCCESS,
    }

    /**
     * A disconnected or Alexa-sleeping camera is refused with a toast before any request is sent.
     */
    public void toggleLiveVideo(Camera camera, boolean on) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            ToastUtil.showResource(R.string.live_video_conn_device);
            return;
        }

        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
            return;
        }

        connecting = true;
        if (on) {
            startLiveVideo(camera);
        } else {
            stopLiveVideo(camera);
        }
    }

    /**
     * Undoes each active part in turn: the audio player and doorbell channel, recording, then the
     * intercom and live video. Each flag is reset at once rather than waiting for device
     * callbacks, then the camera is marked disconnected and the view is told.
     */
    public void handleDisconnect(Camera camera) {
        if (camera == null) {
            return;
        }
        if (videoOpened) {
            releaseAudioPlayer();
            closeDoorbellChannel(camera);
            videoOpened = false;
        }
        if (recording) {
            stopRecording(camera.getHandlerNO());
            recording = false;
        }
        if (intercomOpened) {
            stopIntercom();
            stopLiveVideo(camera);
        }

        mediaIndex = -1;


        connecting = false;
        camera.setIsConnected(false);

        if (viewer != null) {
            viewer.onDisconnected(camera);
        }

    }

    /**
     * Removing first keeps a second call from starting a second chain of self-posting ticks, which
     * would double the tick rate.
     */
    public void startRefreshLoop() {
        uiHandler.removeCallbacks(refreshTask);
        uiHandler.post(refreshTask);
    }

    /**
     * Nothing is sent if no video path can be created; recording turns true only in onProgress,
     * when the device confirms.
     */
    public void startRecording(final Camera camera) {
        if (camera == null) {
            return;
        }
        String path = CommonUtils.createVideoPath(camera);
        if (!TextUtils.isEmpty(path)) {

            service.setCameraTextOption12(camera.getHandlerNO(),
                    path, new TaskCallback() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResult(Object result, int retCode) {

                        }

                        @Override
                        public void onProgress(Object result) {
                            recording = true;
                            if (viewer != null) {
                                viewer.onRecordStarted();
                            }
                        }
                    });
        }

    }

    /**
     * The view is told at once, and the flag is also cleared by onProgress once the device
     * answers.
     */
    public void stopRecording(int cameraHandle) {
        if (viewer != null) {
            viewer.onRecordStopped();
        }
        service.getCameraIntOption20(cameraHandle,
                new TaskCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(Object result, int retCode) {

                    }

                    @Override
                    public void onProgress(Object result) {
                        recording = false;
                    }
                });
    }

    /**
     * MJ devices are skipped silently. A stop flips the flag right away, before the device
     * answers; a start leaves it to the device's confirmation. Every early return leaves it
     * unchanged.
     */
    public void toggleRecording(Camera camera) {
        if (camera == null) {
            return;
        }
        if (camera.getDeviceType().equals(EIPCType.MJ.type())) {
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtil.showResource(R.string.live_video_conn_device);
            viewer.onRecordFailed();
            return;
        }

        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
            viewer.onRecordFailed();
            return;
        }

        if (recording) {
            this.stopRecording(camera.getHandlerNO());
        } else {
            String strSDCardStatus = Environment.getExternalStorageState();
            if (!strSDCardStatus.equals(Environment.MEDIA_MOUNTED)) {
                // SD not exists
                ToastUtil.showResource(R.string.live_video_not_find_sdcard);
                return;
            } else {
                // The threshold is 250 * 1024 * 1024 = 262,144,000 in the units
                // getAvailableStorage returns; below it, recording does not start.
                if (DisplayStorageUtil.getAvailableStorage() < 250 * 1024 * 1024) {
                    // SD storage is insufficient
                    ToastUtil.showResource(R.string.live_video_not_enough_sdsize);
                    return;
                }
                this.startRecording(camera);
                return;
            }
        }
        recording = !recording;
    }

    /**
     * With backToUI, the callback clears snapshotInProgress on onStart or onProgress and reports
     * the path on onProgress. Without it, the request is sent with no callback, so the flag is
     * left as it is and the view hears nothing. An empty path sends nothing.
     */
    public void captureSnapshot(int cameraHandle, final String snapshotPath, boolean backToUI) {
        if (TextUtils.isEmpty(snapshotPath)) {
            return;
        }
        if (backToUI) {
            service.setCameraTextOption2(cameraHandle, snapshotPath,
                    new TaskCallback() {

                        @Override
                        public void onStart() {
                            snapshotInProgress = false;
                        }

                        @Override
                        public void onResult(Object result, int retCode) {

                        }

                        @Override
                        public void onProgress(Object result) {
                            snapshotInProgress = false;
                            if (viewer != null) {
                                viewer.onSnapshotSaved(snapshotPath);
                            }
                        }

                    });
        } else {
            service.setCameraTextOption2(cameraHandle, snapshotPath, null);
        }
    }

    /**
     * Tries three sources in order: a bitmap from the view, then a raw frame from the view
     * converted by SnapshotRawVideoData, and last a device-side capture through captureSnapshot.
     * snapshotInProgress blocks a second capture until the first one ends.
     */
    public void takeSnapshot(Camera camera, DoorbellVideoSurfaceView videoView) {
        if (camera == null) {
            return;
        }
        if (camera.getIsConnected()) {

            if (camera.getAlexaState() == EAlexaState.SLEEP) {
                ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
                return;
            }

            String strSDCardStatus = Environment.getExternalStorageState();
            if (strSDCardStatus.equals(Environment.MEDIA_MOUNTED)) {
                if (!snapshotInProgress) {
                    String snapshotPath = CommonUtils.createSnapshotPath(camera);
                    if (!TextUtils.isEmpty(snapshotPath)) {
                        // Set before capturing; the two local paths clear it here, while the
                        // device path leaves it to captureSnapshot's callback.
                        snapshotInProgress = true;

                        Bitmap bitmap = videoView.captureBitmap(true);
                        if (bitmap != null) {
                            BitmapUtil.saveBitmap(bitmap, snapshotPath);
                            snapshotInProgress = false;
                            if (viewer != null) {
                                viewer.onSnapshotSaved(snapshotPath);
                            }
                        } else {
                            FrameData chunkData = videoView.captureFrame(true);
                            if (chunkData != null) {
                                // 1024 * 1024 = 1,048,576 bytes are reserved for the converted
                                // image; it is decoded, saved and reported only when the call
                                // returns 0.
                                byte[] outBmpBuf = new byte[1024 * 1024];
                                IvyIoInteger outSize = new IvyIoInteger(-1);
                                int rs = EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(),
                                        chunkData.data, outBmpBuf, outSize, 0);
                                if (rs == 0) {
                                    Bitmap bmp = BitmapFactory.decodeByteArray(outBmpBuf,
                                            0, outBmpBuf.length);
                                    BitmapUtil.saveBitmap(bmp, snapshotPath);
                                    if (viewer != null) {
                                        viewer.onSnapshotSaved(snapshotPath);
                                    }
                                }
                                // Cleared whether or not the conversion succeeded; a failed
                                // conversion reports nothing to the view.
                                snapshotInProgress = false;
                            } else {
                                captureSnapshot(camera.getHandlerNO(), snapshotPath, true);
                            }
                        }
                    }
                }
            } else {
                // SD not exists
                ToastUtil.showResource(R.string.live_video_not_find_sdcard);
            }
        } else {
            ToastUtil.showResource(R.string.live_video_conn_device);
        }
    }

    /**
     * Frees the wrapper that is shared with the player and the intercom; a null field is skipped.
     */
    public void releaseEchoCanceller() {
        if (echoCanceller != null){
            echoCanceller.release();
        }
    }

}
