/*
 * Controls the live view of one base-station channel. It queries the station, opens the stream
 * through BaseStationCommands and reports each result to a LiveStreamListener. It also switches
 * listening (BpiAudioPlayPresentor), talking (BpiTalkSendPresentor), recording and snapshots. The
 * flags isLiveOpen, isTalkMode, isRecording and isPermissionDenied are shared between public calls
 * and the SDK callbacks. Talk and listen take turns: a successful talk open stops the listen
 * audio, and closing talk starts it again. A main-looper handler ticks once a second for the
 * record-time and timer updates.
 */
package com.zendevo.zendevo.module.live.presenter;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.BaseStationCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.common.userwidget.DisplayStorageUtil;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView_Bpi;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.module.cloudvideo.BSCloudVideoPlayActivity;
import com.zendevo.zendevo.module.live.callback.LiveStreamListener;
import com.zendevo.zendevo.module.live.clicktime.LiveTiming;
import com.zendevo.zendevo.sync.DeviceException;
import com.zendevo.zendevo.util.CommonUtils;

import java.io.File;

public class BpiLiveVideoPresentor {
    /**
     * This is null while listen audio is off; startAudio creates a player only when it is null,
     * and stopAudio sets it back to null.
     */
    private BpiAudioPlayPresentor bpiAudio = null;
    private BaseStationCommands cameraRequester;
    /**
     * The handler is bound to the main looper, so the timer ticks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isLiveOpen = false;
    /**
     * After result 15 has been reported as denied, this flag makes the next result other than 15
     * send onPermissionRestored instead of onVideoOpened.
     */
    private boolean isPermissionDenied = false;
    private boolean isRecording = false;
    private boolean isTalkMode = false;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (BpiLiveVideoPresentor.this.isRecording && BpiLiveVideoPresentor.this.view != null) {
                BpiLiveVideoPresentor.this.view.updateRecordTime();
            }
            // The runnable posts itself again before the tick callback, so one chain keeps going
            // every 1000 ms until stopTimer removes it.
            BpiLiveVideoPresentor.this.handler.postDelayed(BpiLiveVideoPresentor.this.refreshRunnable, 1000);
            if (BpiLiveVideoPresentor.this.view != null) {
                BpiLiveVideoPresentor.this.view.onTimerTick();
            }
        }
    };
    /**
     * startRecording sets this path, and the success callback of stopRecording uses it to scan the
     * finished file.
     */
    private String recordPath;
    private BpiTalkSendPresentor talkSender = null;
    private LiveStreamListener view;

    public BpiLiveVideoPresentor(LiveStreamListener listener) {
        this.view = listener;
        this.cameraRequester = new NvrMethodImpl();
    }

    /**
     * Nothing happens unless the station is non-null, the channelId is not -1 and
     * getBpiInfos()[channelId] is non-null. The station is queried first; on success the updated
     * station is passed to the view and then to configureAlarm along with the stream arguments.
     */
    public void openLiveVideo(int channelId, int streamId, int streamType, int usePswd, int duration, final BaseStation station) {
        if (station != null && channelId != -1) {
            BpiInfo info = station.getBpiInfos()[channelId];
            if (info != null) {
                this.view.setDeviceName(info.getDeviceName());
                // The arguments are copied into finals so that the nested callbacks can capture
                // them.
                final int i = channelId;
                final int i2 = streamId;
                final int i3 = streamType;
                final int i4 = usePswd;
                final int i5 = duration;
                final BaseStation baseStation = station;
                this.cameraRequester.queryStation(station, new SimpleCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        BaseStation bs = (BaseStation) obj;
                        if (BpiLiveVideoPresentor.this.view != null) {
                            BpiLiveVideoPresentor.this.view.onStationUpdated(bs);
                        }
                        try {
                            final long currentTimeMillis = System.currentTimeMillis();
                            // The elapsed time is measured from LiveTiming.startTimeMillis, which
                            // is set outside this class.
                            Logger.debug("BpiLiveVideoPresentor", "openVideo---------------------->>>>>>" + currentTimeMillis + ",,,,changePage use time------------>>>>" + (currentTimeMillis - LiveTiming.startTimeMillis));
                            BpiLiveVideoPresentor.this.cameraRequester.configureAlarm(i, i2, i3, i4, i5, bs, new SimpleCallback() {
                                @Override
                                public void onSuccess(Object msg) {
                                    Logger.debug("BpiLiveVideoPresentor", "openVideo use time-------------------->>>>>>" + (System.currentTimeMillis() - currentTimeMillis));
                                    // Only the ADMIN permission of the station that was passed in,
                                    // not of the queried one, lets a result reach the view. The
                                    // result is an Integer code.
                                    if (BpiLiveVideoPresentor.this.view != null && baseStation.getPermission() == ECameraPermission.ADMIN) {
                                        int permision = ((Integer) msg).intValue();
                                        // Result 15 marks the channel as denied. The next result
                                        // other than 15 only restores it, and only a later 0 opens
                                        // video. For example, the sequence 15, 0, 0 gives denied,
                                        // then restored, then opened. Any other code is ignored.
                                        if (permision == 15) {
                                            BpiLiveVideoPresentor.this.view.onPermissionDenied(baseStation.getMacAddr());
                                            BpiLiveVideoPresentor.this.isPermissionDenied = true;
                                        } else if (BpiLiveVideoPresentor.this.isPermissionDenied) {
                                            BpiLiveVideoPresentor.this.view.onPermissionRestored();
                                            BpiLiveVideoPresentor.this.isPermissionDenied = false;
                                        } else if (permision == 0) {
                                            BpiLiveVideoPresentor.this.view.onVideoOpened(baseStation.getSDKHandler());
                                        }
                                    }
                                }

                                @Override
                                public void onSuccessCode(Object msg, int code) {
                                }

                                @Override
                                public void onFailure(Object msg, int errorCode) {
                                }
                            });
                        } catch (DeviceException e) {
                            Logger.logException("BpiLiveVideoPresentor", "openLiveVideo: NotInUIException", e);
                        }
                    }

                    @Override
                    public void onSuccessCode(Object obj, int errorCode) {
                        // Codes 2 and 3 also disconnect the station. 7 reconnects it, and 8
                        // reconnects BSCloudVideoPlayActivity.baseStation instead of the given
                        // one. Any other code shows the generic login failure.
                        switch (errorCode) {
                            case 2:
                                BpiLiveVideoPresentor.this.cameraRequester.disconnectStation(station);
                                if (BpiLiveVideoPresentor.this.view != null) {
                                    BpiLiveVideoPresentor.this.view.showError(R.string.s_err_login_refused);
                                }
                                return;
                            case 3:
                                if (BpiLiveVideoPresentor.this.view != null) {
                                    BpiLiveVideoPresentor.this.view.showError(R.string.s_err_userorpwd);
                                    BpiLiveVideoPresentor.this.view.onAuthFailed(station.getMacAddr());
                                }
                                BpiLiveVideoPresentor.this.cameraRequester.disconnectStation(station);
                                return;
                            case 6:
                                if (BpiLiveVideoPresentor.this.view != null) {
                                    BpiLiveVideoPresentor.this.view.showError(R.string.s_err_login_refused);
                                }
                                return;
                            case 7:
                                BpiLiveVideoPresentor.this.cameraRequester.connectStation(station);
                                if (BpiLiveVideoPresentor.this.view != null) {
                                    BpiLiveVideoPresentor.this.view.showError(R.string.s_login_fail);
                                }
                                return;
                            case 8:
                                BpiLiveVideoPresentor.this.cameraRequester.connectStation(BSCloudVideoPlayActivity.baseStation);
                                if (BpiLiveVideoPresentor.this.view != null) {
                                    BpiLiveVideoPresentor.this.view.showError(R.string.s_exceed_max_user);
                                }
                                return;
                            case 11:
                                if (BpiLiveVideoPresentor.this.view != null) {
                                    BpiLiveVideoPresentor.this.view.showError(R.string.s_login_timeout);
                                }
                                return;
                            case 14:
                                if (BpiLiveVideoPresentor.this.view != null) {
                                    BpiLiveVideoPresentor.this.view.showError(R.string.s_camera_outline);
                                }
                                return;
                            case 16:
                                if (BpiLiveVideoPresentor.this.view != null) {
                                    BpiLiveVideoPresentor.this.view.showError(R.string.fs_setup_permission_err);
                                }
                                return;
                            default:
                                if (BpiLiveVideoPresentor.this.view != null) {
                                    BpiLiveVideoPresentor.this.view.showError(R.string.s_login_fail);
                                }
                                return;
                        }
                    }

                    @Override
                    public void onFailure(Object msg, int i) {
                    }
                });
            }
        }
    }

    /**
     * Issues getStationInfo for the channel with a null callback, so no result is reported. A
     * DeviceException is only logged.
     */
    public void closeLiveVideo(BaseStation baseStation, int index) {
        if (baseStation != null && index != -1) {
            try {
                this.cameraRequester.getStationInfo(index, baseStation, null);
            } catch (DeviceException e) {
                Logger.logException("BpiLiveVideoPresentor", "closeLiveVideo: NotInUIException", e);
            }
        }
    }

    /**
     * The array has getDeviceCount() slots and is filled in order with the names of the non-null
     * entries whose isOnline is not -1. For example, the entries [A online, null, B at -1, C
     * online] with a count of 3 give [A, C, null]. The count must be at least the number of such
     * entries.
     */
    public String[] getOnlineDeviceNames(BaseStation baseStation) {
        String[] names = new String[baseStation.getDeviceCount()];
        int position = 0;
        for (BpiInfo bpiInfo : baseStation.getBpiInfos()) {
            if (!(bpiInfo == null || bpiInfo.isOnline() == -1)) {
                names[position] = bpiInfo.getDeviceName();
                position++;
            }
        }
        return names;
    }

    /**
     * The position counts only non-null entries whose isOnline is not -1, so the result indexes
     * the getOnlineDeviceNames array rather than getBpiInfos. In the example above C gives 1. A
     * null bpi, a device with no online match, or one at -1 gives -1.
     */
    public int indexOfDevice(BaseStation baseStation, BpiInfo bpi) {
        int position = 0;
        if (bpi == null) {
            return -1;
        }
        for (BpiInfo bpiInfo : baseStation.getBpiInfos()) {
            if (bpiInfo != null && bpiInfo.isOnline() != -1) {
                if (bpiInfo.getMacAddr().equals(bpi.getMacAddr())) {
                    return position;
                }
                position++;
            }
        }
        return -1;
    }

    private void startLive(BaseStation baseStation, int index) {
        startAudio(baseStation.getSDKHandler(), index);
    }

    private void stopLive() {
        stopAudio();
    }

    /**
     * The flag is set and the view is told even when a player already exists, but a new player is
     * created only when none exists. The channel is the station's BpiInfo index.
     */
    private void startAudio(int handler, int channel) {
        this.isLiveOpen = true;
        if (this.view != null) {
            this.view.onAudioStarted();
        }
        if (this.bpiAudio == null) {
            this.bpiAudio = new BpiAudioPlayPresentor(handler, channel);
            this.bpiAudio.start();
        }
    }

    private void stopAudio() {
        this.isLiveOpen = false;
        if (this.view != null) {
            this.view.onAudioStopped();
        }
        if (this.bpiAudio != null) {
            this.bpiAudio.stop();
            this.bpiAudio = null;
        }
    }

    /**
     * An empty entry or a device that is not connected shows the connect-device toast; otherwise
     * the call switches listening off or on according to isLiveOpen.
     */
    public void toggleLive(BaseStation baseStation, int index) {
        if (baseStation != null && index != -1) {
            BpiInfo bpiInfo = baseStation.getBpiInfos()[index];
            if (bpiInfo == null) {
                ToastUtil.showResource(R.string.live_video_conn_device);
            } else if (bpiInfo.getIsConnected()) {
                if (this.isLiveOpen) {
                    stopLive();
                } else {
                    startLive(baseStation, index);
                }
            } else {
                ToastUtil.showResource(R.string.live_video_conn_device);
            }
        }
    }

    /**
     * The talk sender starts only after getStationState succeeds, and listen audio is then stopped
     * if it was on. Failure codes are ignored, and a DeviceException is only printed.
     */
    private void openTalkChannel(final BaseStation baseStation, final int index) {
        try {
            this.cameraRequester.getStationState(baseStation, index, new SimpleCallback() {
                @Override
                public void onSuccess(Object msg) {
                    BpiLiveVideoPresentor.this.startTalkSender(baseStation.getSDKHandler(), index);
                    if (BpiLiveVideoPresentor.this.isLiveOpen) {
                        BpiLiveVideoPresentor.this.stopAudio();
                    }
                }

                @Override
                public void onSuccessCode(Object obj, int errorCode) {
                }

                @Override
                public void onFailure(Object obj, int i) {
                }
            });
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    /**
     * stopTalkSender runs right after the request is issued, without waiting for the callback.
     * Either success path then starts listen audio again, and a failure leaves it off.
     */
    private void closeTalkChannel(final BaseStation baseStation, final int index) {
        if (baseStation.getBpiInfos()[index] != null) {
            try {
                this.cameraRequester.getStationIndexed(baseStation, index, new SimpleCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        BpiLiveVideoPresentor.this.startAudio(baseStation.getSDKHandler(), index);
                    }

                    @Override
                    public void onSuccessCode(Object obj, int i) {
                        BpiLiveVideoPresentor.this.startAudio(baseStation.getSDKHandler(), index);
                    }

                    @Override
                    public void onFailure(Object obj, int i) {
                    }
                });
            } catch (DeviceException e) {
                e.printStackTrace();
            }
            stopTalkSender();
        }
    }

    /**
     * isTalkMode is checked again here because the station callback may arrive after talk mode was
     * turned off; in that case no sender is started.
     */
    private void startTalkSender(int handler, int channel) {
        if (this.isTalkMode) {
            if (this.view != null) {
                this.view.onTalkStarted();
            }
            if (this.talkSender == null) {
                this.talkSender = new BpiTalkSendPresentor(handler, channel, this.view);
                this.talkSender.start();
            }
        }
    }

    /**
     * The view must be non-null here because it is called without a check.
     */
    private void stopTalkSender() {
        this.view.onTalkStopped();
        if (this.talkSender != null) {
            this.talkSender.stop();
            this.talkSender = null;
        }
    }

    /**
     * The mode is stored before the channel is opened or closed, because startTalkSender reads it
     * when the callback arrives.
     */
    public void setTalkMode(BaseStation baseStation, int index, boolean talkMode) {
        if (baseStation != null && index != -1) {
            BpiInfo bpiInfo = baseStation.getBpiInfos()[index];
            if (bpiInfo != null) {
                if (!bpiInfo.getIsConnected()) {
                    ToastUtil.showResource(R.string.live_video_conn_device);
                    return;
                }
                this.isTalkMode = talkMode;
                if (this.isTalkMode) {
                    openTalkChannel(baseStation, index);
                } else {
                    closeTalkChannel(baseStation, index);
                }
            }
        }
    }

    /**
     * Listening and recording are stopped first. The recording stop is asynchronous, but the flag
     * is cleared at once. The entry is then marked disconnected, and the view must be non-null.
     */
    public void releaseDevice(BaseStation baseStation, int index) {
        if (baseStation != null && index != -1) {
            if (this.isLiveOpen) {
                stopAudio();
                this.isLiveOpen = false;
            }
            if (this.isRecording) {
                stopRecording(baseStation.getSDKHandler(), index);
                this.isRecording = false;
            }
            if (baseStation.getBpiInfos()[index] != null) {
                baseStation.getBpiInfos()[index].setIsConnected(false);
            }
            this.view.onDeviceReleased(baseStation);
        }
    }

    public void startTimer() {
        // The pending tick is removed before posting so that repeated calls never run two
        // one-second chains at once.
        this.handler.removeCallbacks(this.refreshRunnable);
        this.handler.post(this.refreshRunnable);
    }

    public void stopTimer() {
        this.handler.removeCallbacks(this.refreshRunnable);
    }

    public void startRecording(BaseStation baseStation, int index) {
        if (baseStation != null && index != -1) {
            // The path is the device's video directory for its MAC plus a timestamp and ".mp4".
            // The entry at index must be non-null here.
            this.recordPath = CommonUtils.getOrCreateVideoDir(baseStation.getBpiInfos()[index].getMacAddr()) + CommonUtils.getCurrentTimestamp() + ".mp4";
            if (!TextUtils.isEmpty(this.recordPath)) {
                this.cameraRequester.setChannelText(baseStation.getSDKHandler(), index, this.recordPath, new SimpleCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // isRecording becomes true only when the SDK confirms the start; failure
                        // codes leave it false.
                        BpiLiveVideoPresentor.this.isRecording = true;
                        if (BpiLiveVideoPresentor.this.view != null) {
                            BpiLiveVideoPresentor.this.view.onRecordStarted();
                        }
                    }

                    @Override
                    public void onSuccessCode(Object obj, int i) {
                    }

                    @Override
                    public void onFailure(Object obj, int i) {
                    }
                });
            }
        }
    }

    public void stopRecording(int handler, int channel) {
        // The view is told at once, while isRecording is cleared and the file is scanned only when
        // the SDK confirms the stop.
        this.view.onRecordStopped();
        this.cameraRequester.getChannelOption(handler, channel, new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                BpiLiveVideoPresentor.this.isRecording = false;
                if (BpiLiveVideoPresentor.this.view != null && BpiLiveVideoPresentor.this.recordPath != null) {
                    CommonUtils.scanMediaFile(new File(BpiLiveVideoPresentor.this.recordPath));
                }
            }

            @Override
            public void onSuccessCode(Object obj, int i) {
            }

            @Override
            public void onFailure(Object obj, int i) {
            }
        });
    }

    public void toggleRecording(BaseStation baseStation, int index) {
        if (baseStation != null && index != -1) {
            BpiInfo bpiInfo = baseStation.getBpiInfos()[index];
            if (bpiInfo != null) {
                if (!bpiInfo.getIsConnected()) {
                    ToastUtil.showResource(R.string.live_video_conn_device);
                    return;
                }
                // Stopping falls through to the flip below, so isRecording turns false at once.
                // The start branches return early, so a start sets the flag only through the
                // startRecording callback.
                if (this.isRecording) {
                    stopRecording(baseStation.getSDKHandler(), index);
                } else if (!Environment.getExternalStorageState().equals("mounted")) {
                    ToastUtil.showResource(R.string.live_video_not_find_sdcard);
                    return;
                } else if (DisplayStorageUtil.getAvailableStorage() < 262144000) {
                    ToastUtil.showResource(R.string.live_video_not_enough_sdsize);
                    return;
                } else {
                    startRecording(baseStation, index);
                    return;
                }
                this.isRecording = !this.isRecording;
            }
        }
    }

    /**
     * Despite its name, this takes a snapshot of the surface view to a path built from the device
     * info. It requires a connected device and mounted external storage, and shows a toast
     * otherwise.
     */
    public void showRecordPath(BaseStation baseStation, int index, VideoSurfaceView_Bpi animFrameLayout) {
        if (baseStation != null && index != -1) {
            BpiInfo bpiInfo = baseStation.getBpiInfos()[index];
            if (bpiInfo != null) {
                if (bpiInfo.getIsConnected()) {
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        String snapshotPath = CommonUtils.createBpiSnapshotPath(bpiInfo);
                        if (!TextUtils.isEmpty(snapshotPath)) {
                            animFrameLayout.takeSnapshot(snapshotPath);
                        }
                    } else {
                        ToastUtil.showResource(R.string.live_video_not_find_sdcard);
                    }
                } else {
                    ToastUtil.showResource(R.string.live_video_conn_device);
                }
            }
        }
    }

    /**
     * Setting online to 1 makes the entry count in getOnlineDeviceNames and indexOfDevice, which
     * skip entries at -1.
     */
    public void markConnected(BpiInfo bpiInfo) {
        if (bpiInfo != null) {
            bpiInfo.setIsConnected(true);
            bpiInfo.setOnline(1);
        }
    }
}
