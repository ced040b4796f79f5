/*
 * Drives live viewing of one NVR channel for an NvrLiveListener view, through an NvrMethodImpl2
 * model whose callbacks report back later. openLiveVideo queries the device, applies the channel
 * and stream type, and maps each status code to a view call. Some failures retry through
 * checkNvrDevice or resetPasswordAndOpen, and both of those call openLiveVideo again. Recording
 * state lives in isRecording and recordPath, which are set by startRecording's success callback
 * and cleared by stopRecording or stopLiveVideo, so toggleRecording relies on those callbacks
 * having run. A main-looper Handler repeats speedUpdater once a second between startSpeedUpdates
 * and stopSpeedUpdates.
 */
package com.zendevo.zendevo.module.live.presenter;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.sdk.NvrCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl2;
import com.zendevo.zendevo.common.sdk.ValueCallback;
import com.zendevo.zendevo.common.userwidget.DisplayStorageUtil;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView_Nvr_GL;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;
import com.zendevo.zendevo.sync.DeviceException;
import com.zendevo.zendevo.module.live.callback.NvrLiveListener;
import com.zendevo.zendevo.request.UpdateNvrPasswordEntity;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.RandomUtils;
import com.ivyio.crypto.IvyCryptoJni;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class LiveVideoPresenter {

    private NvrLiveListener view;

    private NvrCommands model;

    /**
     * Bound to the main looper, so speedUpdater and its view calls run on the UI thread whichever
     * thread calls startSpeedUpdates.
     */
    private Handler speedHandler = new Handler(Looper.getMainLooper());

    /**
     * Becomes true only after the model confirms the recording start. It is cleared by the stop
     * callback or at once by stopLiveVideo, and toggleRecording branches on it.
     */
    private boolean isRecording = false;// 是否录像中

    /**
     * Built in startRecording as the device's video directory, then a timestamp, then .mp4, and
     * passed to the media scanner after a stop. It keeps its last value after recording ends.
     */
    private String recordPath;

    public LiveVideoPresenter(NvrLiveListener listener) {
        this.view = listener;
        this.model = new NvrMethodImpl2();
    }

    /**
     * Returns at once for a null NVR or an index of -1. After onConnecting, the success path of
     * queryNvrDevice applies the channel options. Its status-code path drops the connection and
     * turns the code into a message, and its onFailure does nothing.
     */
    public void openLiveVideo(final int index, final int currentStreamType, NVR currentNvr) {
        if (currentNvr == null || index == -1) {
            return;
        }
        view.onConnecting(currentNvr.getDeviceName());
        final NVR nvr = currentNvr;
        final int channel = index;
        final int streamType = currentStreamType;
        model.queryNvrDevice(nvr, new ValueCallback() {

            @Override
            public void onSuccess(Object paramObject) {
                // The option call below uses loadedNvr, but the password, UID, MAC and handle
                // checks further down read the original nvr.
                final NVR loadedNvr = (NVR) paramObject;
                if (view != null) {
                    view.onNvrChanged(nvr);
                }
                try {
                    model.setNvrDeviceOption(channel, streamType, loadedNvr, new ValueCallback() {

                        @Override
                        public void onSuccess(Object value) {
                            if (view == null) {
                                return;
                            }
                            // The chosen stream type is saved under nvr_stream_type_ plus the MAC
                            // of each IPC entry whose channel matches; with no entries or no
                            // match, nothing is saved.
                            if (loadedNvr.getNvripcInfos().size() > 0) {
                                for (NVRIPCInfo ipc : loadedNvr.getNvripcInfos()) {
                                    if (ipc.channel == channel) {
                                        new PreferenceHelper(
                                                ZendevoApplication.getInstance()).putInt("nvr_stream_type_" + ipc.macAddr,
                                                streamType);
                                    }
                                }
                            }
                            // The option result is an Integer status; only 0 and 15 are handled,
                            // and any other value leaves the view untouched.
                            int status = (Integer)value;
                            if (0 == status) {
                                // Status 0 with an empty password sends the MAC to onFileResult;
                                // any other password sends the SDK handle to onLevelChanged.
                                if (nvr.getPassword().equals("")) {
                                    view.onFileResult(nvr.getMacAddr());
                                } else {
                                    view.onLevelChanged(nvr.getSDKHandler());
                                }
                            }
                            // UID 匹配时重置密码后重新打开
                            else if (15 == status) {
                                // The pattern needs 22 letters or digits, then one of C, D, E or F
                                // in either case, then at least one more letter or digit. A UID of
                                // 22 digits followed by "C1" matches and triggers the reset; an
                                // empty or non-matching UID goes to onFileResult.
                                if (!TextUtils.isEmpty(nvr.getUid()) && nvr.getUid().matches(
                                    "^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                                    resetPasswordAndOpen(nvr, streamType, channel);
                                } else {
                                    view.onFileResult(nvr.getMacAddr());
                                }
                            }
                        }

                        @Override
                        public void onSuccessCode(Object value, int statusCode) {

                        }

                        @Override
                        public void onFailure(Object value, int statusCode) {

                        }
                    });
                } catch (DeviceException e) {
                    // A DeviceException from setNvrDeviceOption is only logged, and no view
                    // callback follows it.
                    Logger.logException("LiveVideoFramePresentor", "openLiveVideo: NotInUIException", e);
                }
            }

            @Override
            public void onSuccessCode(Object value, int statusCode) {
                // disconnectNvrDevice runs before the code is examined for every status; cases 7
                // and 8 then call connectNvrDevice again.
                model.disconnectNvrDevice(nvr);
                switch (statusCode) {
                    case 11:
                        if (view != null) {
                            view.onConnectFailed(R.string.s_login_timeout);
                        }
                        break;
                    case 14:
                        if (view != null) {
                            view.onConnectFailed(R.string.s_camera_outline);
                        }
                        break;
                    case 2:
                    case 6:
                        if (view != null) {
                            view.onConnectFailed(R.string.s_err_login_refused);
                        }
                        break;
                    case 16:
                        if (view != null) {
                            view.onConnectFailed(R.string.fs_setup_permission_err);
                        }
                        break;
                    // For a UID with C to F as its 23rd character: if the password already equals
                    // the one generated from the UID, the reset note is shown. Otherwise the
                    // login-fail message is shown and the generated password is stored on nvr
                    // without reconnecting.
                    case 3: {
                        if (!TextUtils.isEmpty(nvr.getUid()) && nvr.getUid().matches(
                            "^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            if (nvr.getPassword().equals(IvyCryptoJni.generatePassword(nvr.getUid()))) {
                                if (view != null) {
                                    view.onConnectFailed(R.string.connect_fail_reset_note);
                                }
                            } else {
                                if (view != null) {
                                    view.onConnectFailed(R.string.s_login_fail);
                                }
                                nvr.setPassword(IvyCryptoJni.generatePassword(nvr.getUid()));
                            }
                        } else if (!TextUtils.isEmpty(nvr.getUid()) && nvr.getUid().matches(
                            "^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$") && !nvr.getPassword().equals(
                            IvyCryptoJni.generatePassword(nvr.getUid()))) {
                            // A UID with 8, 9, A or B as its 23rd character whose password differs
                            // from the generated one is retried as admin with the generated
                            // password. On success the channel is reopened, and a further status 3
                            // then reaches the last branch because the passwords now match.
                            nvr.setUserName("admin");
                            nvr.setPassword(IvyCryptoJni.generatePassword(nvr.getUid()));
                            model.checkNvrDevice(nvr, new ValueCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    openLiveVideo(channel, streamType, nvr);
                                }

                                @Override
                                public void onSuccessCode(Object value, int statusCode) {

                                }

                                @Override
                                public void onFailure(Object value, int statusCode) {

                                }
                            });
                        } else {
                            // Any other UID, including an empty one, reports a wrong user or
                            // password and passes the MAC to onUrlResult.
                            if (view != null) {
                                view.onConnectFailed(R.string.s_err_userorpwd);
                                view.onUrlResult(nvr.getMacAddr());
                            }
                        }
                        break;
                    }
                    case 7:
                        model.connectNvrDevice(nvr);
                        if (view != null) {
                            view.onConnectFailed(R.string.s_login_fail);
                        }
                        break;
                    case 8:
                        model.connectNvrDevice(nvr);
                        if (view != null) {
                            view.onConnectFailed(R.string.s_exceed_max_user);
                        }
                        break;
                    default:
                        if (view != null) {
                            view.onConnectFailed(R.string.s_login_fail);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Object value, int statusCode) {

            }
        });
    }

    /**
     * Passes a null callback to getNvrDeviceInfo, so the caller gets no completion signal, unlike
     * loginAndOpen, which makes the same call with a callback.
     */
    public void closeLiveVideo(NVR nvr, int index) {
        if (nvr == null || index == -1) {
            return;
        }
        try {
            this.model.getNvrDeviceInfo(index, nvr, null);
        } catch (DeviceException e) {
            Logger.logException("LiveVideoFramePresentor", "closeLiveVideo: NotInUIException", e);
        }
    }

    /**
     * Each run posts itself again 1000 ms later, so one post keeps it looping until
     * removeCallbacks. While recording it calls onIdle, then asks the view for the current network
     * speed.
     */
    private Runnable speedUpdater = new Runnable() {

        @Override
        public void run() {
            if (isRecording && view != null) {
                view.onIdle();
            }
            speedHandler.postDelayed(this, 1000);
            if (view != null) {
                view.getCurrNetFlowSpeed();
            }
        }
    };

    public void startSpeedUpdates() {
        // Removing before posting keeps a single loop when startSpeedUpdates is called twice;
        // without it, each call would add another once-a-second chain.
        speedHandler.removeCallbacks(speedUpdater);
        speedHandler.post(speedUpdater);
    }

    public void stopSpeedUpdates() {
        speedHandler.removeCallbacks(speedUpdater);
    }

    // 开始录像
    public void startRecording(NVR nvr, int channel) {

        // isRecording is set only when setNvrTextOption succeeds; a failure leaves it false and
        // makes no view call.
        recordPath = CommonUtils.getOrCreateVideoDir(nvr.getMacAddr())
            + CommonUtils.getCurrentTimestamp() + ".mp4";
        if (!TextUtils.isEmpty(recordPath)) {
            this.model.setNvrTextOption(nvr.getSDKHandler(), channel, recordPath,
                new ValueCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        isRecording = true;
                        if (view != null) {
                            view.onStateOn();
                        }
                    }

                    @Override
                    public void onSuccessCode(Object value, int statusCode) {

                    }

                    @Override
                    public void onFailure(Object value, int statusCode) {

                    }
                });
        }
    }

    // 停止录像
    public void stopRecording(final int nvrHandler, final int channel) {
        // Does nothing unless a start succeeded. onStateOff is called before the stop request and
        // again in its success callback, and isRecording stays true until that callback runs.
        if (!this.isRecording) {
            return;
        }
        view.onStateOff();
        this.model.getNvrSubOption(nvrHandler, channel, new ValueCallback() {
            @Override
            public void onSuccess(Object value) {
                isRecording = false;
                if (view != null && recordPath != null) {
                    // The finished file goes to scanMediaFile only while a view is attached and a
                    // path has been recorded.
                    CommonUtils.scanMediaFile(new File(recordPath));
                    view.onStateOff();
                }
            }

            @Override
            public void onSuccessCode(Object value, int statusCode) {

            }

            @Override
            public void onFailure(Object value, int statusCode) {

            }
        });
    }

    /**
     * Stopping skips the storage checks. Starting needs mounted external storage and a
     * getAvailableStorage value of at least 262144000; either failure shows a toast and returns
     * without touching isRecording.
     */
    public void toggleRecording(NVR nvr, int channel) {
        if (this.isRecording) {
            stopRecording(nvr.getSDKHandler(), channel);
        } else {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtil.showResource(R.string.live_video_not_find_sdcard);
                return;
            }
            if (DisplayStorageUtil.getAvailableStorage() < 262144000L) {
                ToastUtil.showResource(R.string.live_video_not_enough_sdsize);
                return;
            }
            startRecording(nvr, channel);
        }
    }

    /**
     * The view changes only after the model answers. Success reports enabled and failure reports
     * the other value, so with enabled 1 a failure sends 0, and with any other value a failure
     * sends 1.
     */
    public void setMirrorEnabled(final NVR nvr, final int channel, final int enabled) {
        model.setNvrChannelOption(nvr, channel, enabled, new ValueCallback() {
            @Override
            public void onSuccess(Object o) {
                if (view != null) {
                    view.onVideoHeight(enabled);
                }
            }

            @Override
            public void onSuccessCode(Object value, int statusCode) {

            }

            @Override
            public void onFailure(Object value, int statusCode) {
                if (view != null) {
                    view.onVideoHeight(1 == enabled ? 0 : 1);
                }
            }
        });
    }

    /**
     * Follows the same success and failure pattern as setMirrorEnabled, through getNvrChannelInfo
     * and onVideoWidth; with enabled 0 a failure reports 1.
     */
    public void setFlipEnabled(final NVR nvr, final int channel, final int enabled) {
        model.getNvrChannelInfo(nvr, channel, enabled, new ValueCallback() {
            @Override
            public void onSuccess(Object o) {
                if (view != null) {
                    view.onVideoWidth(enabled);
                }
            }

            @Override
            public void onSuccessCode(Object value, int statusCode) {

            }

            @Override
            public void onFailure(Object value, int statusCode) {
                if (view != null) {
                    view.onVideoWidth(1 == enabled ? 0 : 1);
                }
            }
        });
    }

    /**
     * Reads both settings in one request. The result's mirror goes to onVideoHeight and flip to
     * onVideoWidth, the same pairing the two setters use, and a null result is ignored.
     */
    public void fetchFlipMirrorState(NVR nvr, int channel) {
        model.getNvrIndexed(nvr, channel, new ValueCallback() {
            @Override
            public void onSuccess(Object o) {

                if (o == null) {
                    return;
                }

                try {
                    JSONObject params = (JSONObject) o;
                    // A key for which isNull returns true yields 0 rather than being read with getInt.
                    int flip = params.isNull("flip") ? 0 : params.getInt("flip");
                    int mirror = params.isNull("mirror") ? 0 : params.getInt("mirror");
                    if (view != null) {
                        view.onVideoHeight(mirror);
                        view.onVideoWidth(flip);
                    }
                } catch (JSONException e) {
                    // A JSONException, such as a present but non-numeric value, skips both view
                    // calls.
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccessCode(Object value, int statusCode) {

            }

            @Override
            public void onFailure(Object value, int statusCode) {

            }
        });
    }

    /**
     * Asks videoView to write a snapshot to a path built for this NVR. Without mounted external
     * storage it shows a toast instead, and an empty path does nothing.
     */
    public void showRecordedFile(NVR nvr, VideoSurfaceView_Nvr_GL videoView) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String filePath = CommonUtils.createNvrSnapshotPath(nvr);
            if (!TextUtils.isEmpty(filePath)) {
                videoView.requestSnapshot(filePath);
            }
        } else {
            ToastUtil.showResource(R.string.live_video_not_find_sdcard);
        }
    }

    /**
     * Once getNvrDeviceInfo succeeds, the live view is stopped, which also ends any recording, and
     * the channel is reopened with the given stream type. A failure does nothing, and a
     * DeviceException is only printed.
     */
    public void loginAndOpen(NVR nvr, int channel, int streamType) {
        try {
            model.getNvrDeviceInfo(channel, nvr, new ValueCallback() {
                @Override
                public void onSuccess(Object o) {
                    stopLiveVideo(nvr, channel);
                    openLiveVideo(channel, streamType, nvr);
                }

                @Override
                public void onSuccessCode(Object value, int statusCode) {

                }

                @Override
                public void onFailure(Object value, int statusCode) {

                }
            });
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    public void stopLiveVideo(NVR nvr, int channel) {
        if (nvr == null || channel == -1) {
            return;
        }

        // The flag is cleared at once rather than in the stop callback, so a later toggleRecording
        // starts a new recording even before the stop completes.
        if (this.isRecording) {
            stopRecording(nvr.getSDKHandler(), channel);
            this.isRecording = false;
        }

        // Called for every non-null NVR with a channel other than -1, whether or not recording was
        // active.
        view.onCloseLive(nvr);
    }

    /**
     * Stops the view first, then sets a random 8-character password on the device under the
     * current user name. On success the NVR is updated, the new credentials are queued with no
     * response listener, and the channel is reopened. On failure the view stays stopped.
     */
    private void resetPasswordAndOpen(final NVR nvr, final int type, final int channel) {
        stopLiveVideo(nvr, channel);
        final String newpwd = RandomUtils.randomString(8);
        model.updateNvr(nvr, nvr.getUserName(), newpwd, new ValueCallback() {
            @Override
            public void onSuccess(Object o) {
                nvr.setPassword(newpwd);
                UpdateNvrPasswordEntity updateNvrPasswordEntity = new UpdateNvrPasswordEntity(nvr, nvr.getUserName(), newpwd);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, updateNvrPasswordEntity).build());
                openLiveVideo(channel, type, nvr);
            }

            @Override
            public void onSuccessCode(Object value, int statusCode) {

            }

            @Override
            public void onFailure(Object value, int statusCode) {

            }
        });
    }
}
