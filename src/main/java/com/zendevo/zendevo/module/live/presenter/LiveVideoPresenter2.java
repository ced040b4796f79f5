/*
 * Runs one camera's live view for a listener screen. It logs in through the CameraCommands SDK
 * wrapper and opens live video, then loads device and product data and checks firmware, migration,
 * sleep state and admin rights, reporting each step to the CloudCameraListener given to setView.
 * Live playback, two-way talk, recording and snapshots share flags (isLiveWorked, soundStart,
 * liveStart, isRecording, isPicLoading, aecMode), so the start and stop methods depend on each
 * other's order. Cloud work goes through RequestManager: promotions, service expiry, share codes,
 * grant activation and the human-detect license. Promotion images download on AsyncTasks keyed by
 * MAC address, and in many SDK callbacks here onProgress carries the success value while onStart
 * or onResult reports failure.
 */
package com.zendevo.zendevo.module.live.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.DisplayStorageUtil;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.ECameraPlatform;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.entity.EDefinitionMode;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.EIPCType;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.module.live.LiveVideoActivity;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.module.setting.model.FirmwareInfo;
import com.zendevo.zendevo.request.ActivePermissionRequest;
import com.zendevo.zendevo.request.CurrentCloudServiceRequest;
import com.zendevo.zendevo.request.FirmwareLatestEntity;
import com.zendevo.zendevo.request.HumanDetectLicenseStatusRequest;
import com.zendevo.zendevo.request.PromotionCampaignRequest;
import com.zendevo.zendevo.request.QueryStoreExpireTimeRequest;
import com.zendevo.zendevo.request.UpdateCameraRequest;
import com.zendevo.zendevo.request.UpdateCameraUserTagEntity;
import com.zendevo.zendevo.request.VerifyShareCodeEntity;
import com.zendevo.zendevo.sync.DeviceException;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.RandomUtils;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.google.gson.Gson;
import com.ivyio.crypto.IvyCryptoJni;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.si.audio.media.javaimpl.VqeWrapper;

import audio.AudioSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps per-screen state that is not keyed by camera, so all the flags below describe whichever
 * camera the last calls were made for.
 */
public class LiveVideoPresenter2 {
    private final static String TAG = "LiveVideoPresentor";

    private int defaultVolume = 100;
    private AudioSource audioSource;
    /**
     * Starts at -1 and is reset to -1 by stopLive. Otherwise updateAecMode sets it to
     * duplexModeValue when product info reports duplex voice, or to 0. startLiveWithAudio and
     * startLiveVideoOnly compare it with duplexModeValue to decide whether the live stream pauses
     * during talk.
     */
    private int aecMode = -1;
    private LiveState videoState = LiveState.INITING;
    private LiveState audioState = LiveState.INITING;
    private AudioPlayPresentor audioPlayPresentor = null;
    private PlaybackStream playbackStream = null;
    /**
     * The aecMode value that means duplex. When aecMode equals it, talk runs alongside the live
     * stream instead of replacing it.
     */
    private int duplexModeValue = 1;
    /**
     * True between startLiveStream and stopLiveStream. startLive uses it to choose between
     * stopping and starting, and onConnected resumes playback only when it is set.
     */
    private boolean isLiveWorked = false;
    /**
     * Written when talk starts: true if the live stream was running at that moment.
     * startLiveVideoOnly reads it to choose between resuming the stream and starting live from
     * scratch.
     */
    private boolean liveStart = false;
    /**
     * True while talk is active. startAudioStream starts playback only when it is set, and
     * stopLive ends talk only when it is set.
     */
    private boolean soundStart = false;
    /**
     * Blocks a second talk toggle while one SDK request is pending, but only for UIDs where
     * CommonUtils.isUidVersion7 holds. Every callback and the exception path clear it.
     */
    private boolean isConnecting = false;
    private CameraCommands cameraIPC = new EllaRaMethodImpl();
    /**
     * Bound to the main looper, so the polling task and its listener calls run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only after the device confirms a recording start, and cleared when it confirms a stop or
     * when stopLive ends one.
     */
    private boolean isRecording = false;
    private final Object audioSource_sync = new Object();
    private final Object loadPic_sync = new Object();
    private CloudCameraListener cloudCameraListener;
    private VqeWrapper wvqe;
    private EDefinitionMode definitionMode;
    private boolean continuPollRecord = false;
    /**
     * Posts its own next run 1000 ms ahead on every tick, so the chain keeps going until
     * stopPolling removes it. updateRecordTime is called only while isRecording is set, while
     * onPollTick fires on every tick.
     */
    private Runnable isRecordingTask = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                if (cloudCameraListener != null) {
                    cloudCameraListener.updateRecordTime();
                }
            }
            handler.postDelayed(isRecordingTask,1000);
            if (cloudCameraListener != null) {
                cloudCameraListener.onPollTick();
            }
        }
    };
    /**
     * Prevents overlapping captures in takeSnapshot and saveSnapshotFile. Each capture path clears
     * it when it finishes, and a call made while it is set returns without doing anything.
     */
    private boolean isPicLoading = false;
    /**
     * Read through isSwitchingStream. setDefinition holds it until the device answers;
     * setStreamType holds it only for the length of its own call.
     */
    private boolean isStreamLoading = false;
    /**
     * Set by startLive and openStream and cleared by stopLive. While it is set, updateAecMode
     * leaves aecMode as it is, so a later product-info load cannot change the talk mode the user
     * has started.
     */
    private boolean mIsManually;
    /**
     * Download tasks keyed by MAC address, created on the first startDownload call.
     */
    private Map<String, AsyncTask> asyncTaskList;
    /**
     * Written by queryAdminFlag and false until that callback arrives. disconnect runs its extra
     * stopLive, logout and failure report only when it is true.
     */
    private boolean isAdmin;
    private boolean isStartSound;

    private enum LiveState {
        INITING, OPENING, CLOSE_SUCCESS
    }

    /**
     * Must be called before login or connectAndOpen, because both return early when there is no
     * listener.
     */
    public void setView(CloudCameraListener cloudCameraListener) {
        this.cloudCameraListener = cloudCameraListener;
    }

    /**
     * Callbacks that test for null then drop their results. refreshAlexaState, the resetPassword
     * callbacks and the failure paths of toggleRecording call the listener without a test, so they
     * need it set.
     */
    public void clearView() {
        cloudCameraListener = null;
    }

    /**
     * Queries the camera status. On success it opens live video, checks the sleep state and starts
     * the follow-up loads. onResult returns early for a camera already marked connected, so only a
     * camera that onProgress never marked is logged out and given a failure message.
     */
    public void login(final Camera camera){
        if (camera == null) {
            return;
        }
        if (cloudCameraListener == null) {
            return;
        }
        cloudCameraListener.onConnecting(camera.getDeviceName());
        cameraIPC.getCameraStatus(camera, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Object bean) {
                Camera temp = (Camera) bean;
                if (null == temp) {
                    return;
                }
                // openLiveVideo receives the caller's camera, while checkAlexaState and initCamera
                // receive the one returned in onProgress.
                temp.setIsConnected(true);
                openLiveVideo(camera);
                checkAlexaState(temp);
                initCamera(temp);
            }

            @Override
            public void onResult(Object bean, int result) {
                Camera camera = (Camera) bean;
                if (null == camera) {
                    return;
                }

                if (camera.getIsConnected()) {
                    return;
                }

                if (cloudCameraListener == null) {
                    return;
                }
                // A failed login is logged out before the message is chosen, so the handle is
                // released whichever code arrives.
                cameraIPC.logoutCamera(camera, null);
                // Maps SDK result codes to message resources: 2 and 6 give s_err_login_refused, 11
                // s_login_timeout, 8 s_exceed_max_user, 14 s_camera_outline and 16
                // fs_setup_permission_err. Code 3 goes through the password handling below, and
                // any other code gives s_login_fail.
                switch (result) {
                    case 2:
                    case 6:
                        cloudCameraListener.onLoginFailed(camera, R.string.s_err_login_refused);
                        break;
                    case 3:
                        // For a UID of 22 letters or digits, then one of C, D, E or F, then more
                        // letters or digits, the stored password is compared with the one
                        // IvyCryptoJni derives from the UID. Equal gives connect_fail_reset_note.
                        // Different replaces the stored password on the camera object with the
                        // derived one and reports s_login_fail.
                        if (!TextUtils.isEmpty(camera.getIpcUid()) && camera.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            String password = IvyCryptoJni.generatePassword(camera.getIpcUid());
                            if (camera.getPassword().equals(password)) {
                                cloudCameraListener.onLoginFailed(camera, R.string.connect_fail_reset_note);
                            } else {
                                camera.setPassword(IvyCryptoJni.generatePassword(camera.getIpcUid()));
                                cloudCameraListener.onLoginFailed(camera, R.string.s_login_fail);
                            }
                        } else if (!TextUtils.isEmpty(camera.getIpcUid()) && camera.getIpcUid().matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$") && !camera.getPassword().equals(IvyCryptoJni.generatePassword(camera.getIpcUid()))) {
                            camera.setUsername("admin");
                            camera.setPassword(IvyCryptoJni.generatePassword(camera.getIpcUid()));
                            cloudCameraListener.onLoginFailed(camera, R.string.s_login_fail);
                        } else {
                            cloudCameraListener.onLoginFailed(camera, R.string.s_err_userorpwd);
                            cloudCameraListener.onWrongPassword(camera.getMacAddr());
                        }
                        break;
                    case 11:
                        cloudCameraListener.onLoginFailed(camera, R.string.s_login_timeout);
                        break;
                    case 8:
                        cloudCameraListener.onLoginFailed(camera, R.string.s_exceed_max_user);
                        break;
                    case 14:
                        cloudCameraListener.onLoginFailed(camera, R.string.s_camera_outline);
                        break;
                    case 16:
                        cloudCameraListener.onLoginFailed(camera, R.string.fs_setup_permission_err);
                        break;
                    default:
                        cloudCameraListener.onLoginFailed(camera, R.string.s_login_fail);
                        break;
                }

            }
        });
    }

    /**
     * Runs only for cameras where CommonUtils.isReserve0Bit5 holds. An unknown state is fetched
     * once and cached on the camera. A cached SLEEP state is reported at once, with no device
     * query.
     */
    private void checkAlexaState(final Camera camera) {
        if (camera == null) {
            return;
        }
        if (CommonUtils.isReserve0Bit5(camera)) {
            if (camera.getAlexaState() == null) {
                cameraIPC.getCameraIntOption9(camera.getHandlerNO(), new TaskCallback() {
                    @Override
                    public void onStart() {
                        if (cloudCameraListener != null) {
                            // A failed state query is reported as a video-open failure with the
                            // permission message, not as a sleep result.
                            cloudCameraListener.onOpenVideoFailed(camera,R.string.fs_setup_permission_err);
                        }
                    }

                    @Override
                    public void onProgress(Object bean) {
                        int alexaState = (int) bean;
                        camera.setAlexaState(EAlexaState.getElexaState(alexaState));
                        if (camera.getAlexaState() == EAlexaState.SLEEP) {
                            if (cloudCameraListener != null) {
                                cloudCameraListener.onAlexaSleep(camera);
                            }
                        }
                    }

                    @Override
                    public void onResult(Object bean, int result) {

                    }
                });
            } else {
                if (camera.getAlexaState() == EAlexaState.SLEEP) {
                    if (cloudCameraListener != null) {
                        cloudCameraListener.onAlexaSleep(camera);
                    }
                }
            }
        }
    }

    /**
     * Re-reads the state through a new EllaRaMethodImpl and opens live video with whatever value
     * comes back; a SLEEP result does not stop it. The listener must be set, because onConnecting
     * is called without a null test.
     */
    public void refreshAlexaState(final Camera camera) {
        if (camera == null) {
            return;
        }
        cloudCameraListener.onConnecting(camera.getDeviceName());
        EllaRaMethodImpl ellaRaMethod = new EllaRaMethodImpl();
        ellaRaMethod.getCameraIntOption10(camera.getHandlerNO(), new TaskCallback() {
            @Override
            public void onStart() {
                // Here the onStart path reports sleep instead of a generic failure.
                if (cloudCameraListener != null) {
                    cloudCameraListener.onAlexaSleep(camera);
                }
            }

            @Override
            public void onProgress(Object bean) {
                int alexaState = (int) bean;
                camera.setAlexaState(EAlexaState.getElexaState(alexaState));
                openLiveVideo(camera);
            }

            @Override
            public void onResult(Object bean, int result) {
            }
        });
    }

    /**
     * Tells the listener that opening has begun, then asks the SDK to open. Every onResult reports
     * the permission failure resource. onProgress handles password follow-ups for ADMIN cameras
     * only, so other permissions get no prompt.
     */
    private void openLiveVideo(final Camera camera) {
        if (camera == null) {
            return;
        }
        if (cloudCameraListener != null) {
            cloudCameraListener.onOpeningVideo(camera);
        }
        try {
            cameraIPC.openLiveVideo(camera, new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(Object bean, int result) {
                    // Codes 13, 11 and 14 also call logoutCamera before the failure is
                    // reported; other codes only report it.
                    if(13 == result || 11 == result || 14 == result){
                        cameraIPC.logoutCamera(camera, null);
                    }

                    if (cloudCameraListener != null) {
                        cloudCameraListener.onOpenVideoFailed(camera,R.string.fs_setup_permission_err);
                    }
                }

                @Override
                public void onProgress(Object bean) {
                    if (cloudCameraListener == null) {
                        return;
                    }
                    if (camera.getPermission() != ECameraPermission.ADMIN) {
                        return;
                    }
                    // Result 0: an empty password asks the user to set one, otherwise the handle
                    // goes to onCheckPassword. Result 15: UIDs matching the C to F pattern get a
                    // random password through resetPassword, and others are asked to set one. Any
                    // other value does nothing.
                    int result = (int) bean;
                    if (result == 0) {
                        if (camera.getPassword().equals("")) {
                            cloudCameraListener.onNeedSetPassword(camera.getMacAddr());
                        } else {
                            cloudCameraListener.onCheckPassword(camera.getHandlerNO());
                        }
                    } else if (15 == result) {
                        if (!TextUtils.isEmpty(camera.getIpcUid()) && camera.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            resetPassword(camera);
                        } else {
                            cloudCameraListener.onNeedSetPassword(camera.getMacAddr());
                        }
                    }
                }
            });
        } catch (DeviceException e) {
            // A DeviceException is only logged, so the listener has already heard onOpeningVideo
            // but gets no failure call.
            Logger.logException(TAG, "openLiveVideo: NotInUIException", e);
        }
    }

    /**
     * Stops live, then sets an 8-character random password for the current username. On success it
     * pushes the updated camera to the server and logs in again. The failure reports in onStart
     * and onResult call the listener without a null test.
     */
    private void resetPassword(final Camera camera) {
        stopLive(camera);
        String password = RandomUtils.randomString(8);
        cameraIPC.setCameraStringPair(camera, camera.getUsername(), password, new TaskCallback() {
            @Override
            public void onStart() {
                cloudCameraListener.onLoginFailed(camera, R.string.s_login_fail);
            }

            @Override
            public void onProgress(Object bean) {
                Camera camera = (Camera) bean;
                if (camera == null) {
                    return;
                }

                // Support flags are copied only when the reserve bit is 1, so a 0 bit never clears
                // a flag that is already set.
                if (1 == CommonUtils.getReserve0Bit4(camera)) {
                    camera.setSupportRichMedia(CommonUtils.getReserve0Bit4(camera));
                }

                if (1 == CommonUtils.getReserve0Bit3(camera)) {
                    camera.setSupportStore(CommonUtils.getReserve0Bit3(camera));
                }

                // UpdateCameraRequest is queued with no listener, so its outcome is not seen here.
                // login then runs the whole connect sequence again with the new password.
                UpdateCameraRequest request = new UpdateCameraRequest(camera);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());
                login(camera);
            }

            @Override
            public void onResult(Object bean, int result) {
                cloudCameraListener.onLoginFailed(camera, R.string.s_login_fail);
            }
        });
    }

    /**
     * Like login, but checks the sleep state before opening video and starts none of the follow-up
     * loads. A sleeping camera gets onAlexaSleep and no live video. Result 3 always reports
     * s_err_userorpwd, without the UID-based password handling.
     */
    public void connectAndOpen(final Camera camera) {
        if (camera == null) {
            return;
        }
        if (cloudCameraListener == null) {
            return;
        }
        cloudCameraListener.onConnecting(camera.getDeviceName());
        cameraIPC.getCameraStatus(camera, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Object bean) {
                Camera temp = (Camera) bean;
                if (null == temp) {
                    return;
                }

                temp.setIsConnected(true);

                // The bit test, the query handle and the cached state all use the caller's camera,
                // not the one returned in onProgress.
                if (CommonUtils.isReserve0Bit5(camera)) {
                    cameraIPC.getCameraIntOption9(camera.getHandlerNO(), new TaskCallback() {
                        @Override
                        public void onStart() {
                            if (cloudCameraListener != null) {
                                cloudCameraListener.onOpenVideoFailed(camera, R.string.fs_setup_permission_err);
                            }
                        }

                        @Override
                        public void onProgress(Object bean) {
                            int alexaState = (int) bean;
                            camera.setAlexaState(EAlexaState.getElexaState(alexaState));
                            if (camera.getAlexaState() == EAlexaState.SLEEP) {
                                cloudCameraListener.onAlexaSleep(camera);
                            } else {
                                openLiveVideo(camera);
                            }
                        }

                        @Override
                        public void onResult(Object bean, int result) {

                        }
                    });

                } else {
                    openLiveVideo(camera);
                }
            }

            @Override
            public void onResult(Object bean, int result) {
                Camera camera = (Camera) bean;
                if (null == camera) {
                    return;
                }

                if (camera.getIsConnected()) {
                    return;
                }

                if (cloudCameraListener == null) {
                    return;
                }
                cameraIPC.logoutCamera(camera, null);

                switch (result) {
                    case 2:
                    case 6:
                        cloudCameraListener.onLoginFailed(camera, R.string.s_err_login_refused);
                        break;
                    case 3:
                        cloudCameraListener.onLoginFailed(camera, R.string.s_err_userorpwd);
                        break;
                    case 11:
                        cloudCameraListener.onLoginFailed(camera, R.string.s_login_timeout);
                        break;
                    case 8:
                        cloudCameraListener.onLoginFailed(camera, R.string.s_exceed_max_user);
                        break;
                    case 14:
                        cloudCameraListener.onLoginFailed(camera, R.string.s_camera_outline);
                        break;
                    case 16:
                        cloudCameraListener.onLoginFailed(camera, R.string.fs_setup_permission_err);
                        break;
                    default:
                        cloudCameraListener.onLoginFailed(camera, R.string.s_login_fail);
                        break;
                }

            }
        });
    }

    /**
     * Sends the close with no callback; a DeviceException is only logged.
     */
    public void closeLiveVideo(Camera camera) {
        if (camera == null) return;
        try {
            cameraIPC.closeLiveVideo(camera, null);
        } catch (DeviceException e) {
            Logger.logException(TAG, "closeLiveVideo: NotInUIException", e);
        }
    }

    /**
     * Keeps the order of AppGlobals.sharedCameras. Example: cameras A (SHARED), B and C (other
     * share types) give the names of B and C.
     */
    public String[] getUnsharedDeviceNames() {
        List<String> unsharedDeviceNames = new ArrayList<>();
        for (Camera camera : AppGlobals.sharedCameras) {
            if (camera.getShareType() != ESharedType.SHARED) {
                unsharedDeviceNames.add(camera.getDeviceName());
            }
        }
        return unsharedDeviceNames.toArray(new String[unsharedDeviceNames.size()]);
    }

    /**
     * Matches by reference, not equals, so a separate Camera object holding the same data gives
     * -1. A null camera or an empty list also gives -1.
     */
    public int indexOfCamera(Camera camera) {
        if (camera == null) return -1;
        if (AppGlobals.sharedCameras != null && AppGlobals.sharedCameras.size() > 0) {
            for (int i = 0; i < AppGlobals.sharedCameras.size(); i++) {
                if (AppGlobals.sharedCameras.get(i) == camera) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Sends the device-info, product-info and admin-flag requests in this order, after
     * checkHandle. Each one reports through its own callback.
     */
    private void initCamera(final Camera camera) {
        if (camera == null) return;
        camera.checkHandle();
        fetchDeviceInfo(camera);
        loadProductInfo(camera);
        queryAdminFlag(camera.getHandlerNO());
    }

    /**
     * Skips the device query when cached info already has a product name, or while a firmware
     * upgrade is in progress. The promotion is shown only on the fetch path.
     */
    private void fetchDeviceInfo(final Camera camera) {
        if (camera == null) return;
        if ((camera.getDeviceInfo() != null && camera.getDeviceInfo().productName != null) || camera.getIsFirmwareUpgrading()) {
            checkFirmwareUpdate(camera);
        } else {
            cameraIPC.getCameraOption3(camera, new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(Object bean) {
                    DevInfo devInfo = (DevInfo) bean;
                    // A null DevInfo ends the chain here, so neither the promotion nor the
                    // firmware check runs.
                    if (devInfo == null) {
                        return;
                    }
                    showPromotion(camera);
                    checkFirmwareUpdate(camera);
                }

                @Override
                public void onResult(Object bean, int result) {

                }
            });
        }
    }

    /**
     * Asks the server only when the firmware state is UNKNOW or HASNEWVERSION and device info
     * exists; any other state goes straight to checkMigrationStatus. The request is tagged
     * get_latest_firmware so cancelRequests can drop it.
     */
    private void checkFirmwareUpdate(final Camera camera) {
        if ((camera.getFirmwareState() != EFirmwareVersion.UNKNOW && camera.getFirmwareState() != EFirmwareVersion.HASNEWVERSION) || camera.getDeviceInfo() == null) {
            checkMigrationStatus(camera);
        } else {
            FirmwareLatestEntity request = new FirmwareLatestEntity(camera.getDeviceInfo(), camera.getMacAddr());
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseFailed(ApiRequest apiRequest, int result, String message) {

                    // The upgrading flag is cleared and migration is checked before the listener
                    // test, so both happen even with no listener. Codes 10121 and 10122 map to
                    // NOSUPPORT, 10120 to LATESTVERSION, and any other code to UNKNOW.
                    camera.setIsFirmwareUpgrading(false);
                    checkMigrationStatus(camera);
                    if (cloudCameraListener == null) {
                        return;
                    }
                    switch (result) {
                        case 10121:
                        case 10122:
                            cloudCameraListener.onFirmwareState(EFirmwareVersion.NOSUPPORT);
                            break;
                        case 10120:
                            cloudCameraListener.onFirmwareState(EFirmwareVersion.LATESTVERSION);
                            break;
                        default:
                            cloudCameraListener.onFirmwareState(EFirmwareVersion.UNKNOW);
                            break;
                    }
                }

                @Override
                public void onResponseSucceed(ApiRequest apiRequest, Object reslut) {

                    // The migration check follows every success outcome except three: an offered
                    // upgrade (remind non-zero), a JSON error, or a missing listener. A non-empty
                    // firmwareList marks HASNEWVERSION, and only its first entry is parsed.
                    camera.setIsFirmwareUpgrading(false);
                    if (cloudCameraListener == null) {
                        return;
                    }
                    JSONObject jsonObj = (JSONObject) reslut;
                    Logger.debug(TAG, jsonObj.toString());
                    if (jsonObj.isNull("firmwareList")) {
                        cloudCameraListener.onFirmwareState(EFirmwareVersion.LATESTVERSION);
                        checkMigrationStatus(camera);
                    } else {
                        try {
                            JSONArray array = jsonObj.getJSONArray("firmwareList");
                            Logger.info(TAG, "data length =" + array.length() + "（如果小于等于0 ，则不会进入准备升级固件）。");
                            if (array.length() > 0) {
                                cloudCameraListener.onFirmwareState(EFirmwareVersion.HASNEWVERSION);
                                FirmwareInfo info = parseFirmwareInfo(jsonObj);
                                if (info.remind != 0) {
                                    cloudCameraListener.onFirmwareUpgrade(info, camera);
                                } else {
                                    checkMigrationStatus(camera);
                                }
                            } else {
                                Logger.debug(TAG, "升级路径有误。");
                                cloudCameraListener.onFirmwareState(EFirmwareVersion.LATESTVERSION);
                                checkMigrationStatus(camera);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.error(TAG, "getFirmwareVersionFromCloud JSONException err:" + e.getMessage());
                            cloudCameraListener.onFirmwareState(EFirmwareVersion.LATESTVERSION);
                        }
                    }
                }
            }, request).build(), "get_latest_firmware");
        }
    }

    /**
     * Queries the device only while the camera's migrated status is 0. A reply of 1 asks the
     * listener to start migration, and any other value or a failure does nothing. The camera must
     * be non-null.
     */
    public void checkMigrationStatus(final Camera camera) {
        if(camera.getMigratedStatus() == 0){
            cameraIPC.getCameraIntOption15(camera.getHandlerNO(), new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(Object bean) {
                    int result = (int) bean;
                    if (result == 1) {
                        if (cloudCameraListener != null) {
                            cloudCameraListener.onNeedMigration();
                        }
                    }
                }

                @Override
                public void onResult(Object bean, int result) {

                }
            });
        }
    }

    /**
     * Fills what it can and returns the partly filled object on a JSON error. remind and type keep
     * the FirmwareInfo defaults when absent. The download URI is stored Base64-encoded with
     * NO_WRAP, not as plain text.
     */
    private FirmwareInfo parseFirmwareInfo( JSONObject jsonObj) {
        FirmwareInfo info = new FirmwareInfo();
        try {
            String url = "";
            String version1 = ""; //主版本号
            String version2 = ""; //子版本号
            String version3 = ""; //工程版本号
            String version4 = ""; //编译版本号
            String version5 = "";
            JSONArray data = jsonObj.getJSONArray("firmwareList");
            if (jsonObj.isNull("remind")) {
            } else {
                info.remind = jsonObj.getInt("remind");
            }

            // The caller reaches this only with a non-empty list, and only entry 0 is read.
            JSONObject objFw = (JSONObject) data.get(0);
            // 固件包类型
            if (objFw.isNull("type")) {
            } else {
                info.type = objFw.getInt("type");
            }
            if (objFw.isNull("downloadUri")) {
            } else {
                url = objFw.getString("downloadUri");
                byte[] source = url.getBytes();
                url = Base64.encodeToString(source, Base64.NO_WRAP);
                info.downloadUrl = url;
            }
            if (objFw.isNull("version1")) {
            } else {
                version1 = objFw.getString("version1");
            }
            if (objFw.isNull("version2")) {
            } else {
                version2 = objFw.getString("version2");
            }
            if (objFw.isNull("version3")) {
            } else {
                version3 = objFw.getString("version3");
            }
            if (objFw.isNull("version4")) {
            } else {
                version4 = objFw.getString("version4");
            }
            if (objFw.isNull("patchVersion")) {

            } else {
                version5 = objFw.getString("patchVersion");
            }

            if (info.type == 3 && !TextUtils.isEmpty(version5)) {
                info.version = version1 + "." + version2 + "." + version3 + "." + version4 + "_p" + version5;
            } else {
                info.version = version1 + "." + version2 + "." + version3 + "." + version4;
            }

            if (objFw.isNull("name")) {
            } else {
                info.name = objFw.getString("name");
            }
            // desc holds a JSON string of its own, which is parsed again. With locale country CN
            // the zh text is used, falling back to en. Any other country uses en only, so a
            // zh-only description leaves description unset.
            if (objFw.isNull("desc")) {
            } else {
                String desc = objFw.getString("desc");
                JSONObject jsonobj = new JSONObject(desc);
                String cn = ZendevoApplication.getInstance().getResources().getConfiguration().locale.getCountry();

                if (cn.equals("CN")) {
                    if (jsonobj.isNull("zh")) {
                        if (jsonobj.isNull("en")) {
                        } else {
                            info.description = jsonobj.getString("en");
                        }
                    } else {
                        info.description = jsonobj.getString("zh");
                    }
                } else {
                    if (jsonobj.isNull("en")) {
                    } else {

                        info.description = jsonobj.getString("en");
                    }
                }
            }

        } catch (JSONException e) {
            Logger.info(TAG, "analyseUpgradeLink: JSONException=" + e.getMessage());
        }
        return info;
    }

    /**
     * Uses cached product info when present, otherwise fetches it. Both paths set definitionMode,
     * which setDefinition needs, then notify the listener and run the license check and the AEC
     * update.
     */
    private void loadProductInfo(final Camera camera) {
        if (camera == null) {
            return;
        }
        if (camera.getProductAllInfo() == null) {
            cameraIPC.getCameraOption5(camera, new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(Object bean) {
                    ProductAllInfo productAllInfo = (ProductAllInfo) bean;
                    if (productAllInfo == null) {
                        return;
                    }
                    definitionMode = CommonUtils.getDefinitionMode(productAllInfo);
                    if (cloudCameraListener != null) {
                        cloudCameraListener.onProductInfo(productAllInfo);
                    }
                    refreshCloudServicesPlatform(camera);
                    updateAecMode(camera);
                }

                @Override
                public void onResult(Object bean, int result) {

                }
            });
        } else {
            definitionMode = CommonUtils.getDefinitionMode(camera.getProductAllInfo());
            if (cloudCameraListener != null) {
                cloudCameraListener.onProductInfo(camera.getProductAllInfo());
            }
            refreshCloudServicesPlatform(camera);
            updateAecMode(camera);
        }
    }

    /**
     * The listener must be a LiveVideoActivity, because it is cast to read isPaused. Skips while
     * the user has started live or talk by hand, or while the activity is paused. Example:
     * bDuplexVoice true gives aecMode 1, equal to duplexModeValue, so talk keeps the live stream;
     * false gives 0, so talk stops it.
     */
    private void updateAecMode(Camera camera) {
        if (camera == null) {
            return;
        }
        if (camera.getProductAllInfo() == null) {
            return;
        }

        if (cloudCameraListener == null) {
            return;
        }

        if (mIsManually) {
            return;
        }

        if (((LiveVideoActivity) cloudCameraListener).isPaused) {
            return;
        }

        aecMode = camera.getProductAllInfo().bDuplexVoice ? duplexModeValue : 0;
        Logger.debug(TAG, "isSupportAec-------------------------->>>>>>>>>" + aecMode);
    }

    /**
     * Sends the stream type to the device and starts local playback once the device confirms. A
     * failure shows the s_open_fail toast, and a DeviceException is only printed.
     */
    private void startStream(final Camera camera, int streamType) {
        try {
            cameraIPC.getCameraOption(camera, streamType, new TaskCallback() {
                @Override
                public void onStart() {
                    ToastUtil.showResource(R.string.s_open_fail);
                }

                @Override
                public void onProgress(Object bean) {
                    startLiveStream(camera);
                }

                @Override
                public void onResult(Object bean, int result) {

                }
            });
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends getCameraOption15. onStart and onProgress both end local playback, so it stops whether
     * or not the device confirms, and nothing here starts it again.
     */
    private void restartStream(final Camera camera) {
        try {
            cameraIPC.getCameraOption15(camera, new TaskCallback() {
                @Override
                public void onStart() {
                    stopLiveStream();
                }

                @Override
                public void onProgress(Object bean) {
                    stopLiveStream();
                }

                @Override
                public void onResult(Object bean, int result) {

                }
            });
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a listener. The AudioPlayPresentor is created only when none exists, so repeated
     * starts reuse it. Cameras with CommonUtils.hasReserve2Flag get the VqeWrapper variant; the
     * wrapper is created once and shared with the talk PlaybackStream.
     */
    private void startLiveStream(Camera camera) {
        if (cloudCameraListener == null) {
            return;
        }
        isLiveWorked = true;
        cloudCameraListener.onLiveStarted();
        if (null == audioPlayPresentor) {
            boolean isSupportUDP = CommonUtils.hasReserve2Flag(camera);
            if (isSupportUDP) {
                if (null == wvqe) {
                    wvqe = new VqeWrapper(8000);
                }
                audioPlayPresentor = new AudioPlayPresentor(camera.getHandlerNO(), audioSource, isStartSound, wvqe);
            } else {
                audioPlayPresentor = new AudioPlayPresentor(camera.getHandlerNO(), audioSource, isStartSound);
            }
            audioPlayPresentor.start();
        }
    }

    /**
     * The presenter is nulled after stopping, so the next startLiveStream builds a new one.
     */
    private void stopLiveStream() {
        isLiveWorked = false;
        if (cloudCameraListener != null) {
            cloudCameraListener.onLiveStopped();
        }

        if (audioPlayPresentor != null) {
            audioPlayPresentor.stop();
            audioPlayPresentor = null;
        }
    }

    /**
     * Stops, closes and releases in that order, then nulls the field, so a second call does
     * nothing. Presenters or streams built afterwards receive null.
     */
    public void releaseAudioSource() {
        if (audioSource != null) {
            audioSource.stop();
            audioSource.close();
            audioSource.release();
            audioSource = null;
        }
    }

    // Toggles the live sound: closes it when on, otherwise opens it
    public void startLive(Camera camera) {
        // Each failed precondition shows a toast and returns without changing any state.
        if (camera == null) {
            ToastUtil.showResource(R.string.live_video_conn_device);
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

        isSeriesSeven(camera.getProductAllInfo());
        // Marking the start as manual keeps later product-info loads from overwriting aecMode.
        mIsManually = true;
        // A running live stream is ended through restartStream. Otherwise the camera's stream type
        // is sent and playback starts when the device confirms.
        if (isLiveWorked) {
            restartStream(camera);
        } else {
            startStream(camera, camera.getStreamType());
        }
    }

    /**
     * Opens talk with getCameraOption16. The isConnecting guard returns early only for
     * isUidVersion7 UIDs, so other UIDs can send overlapping requests.
     */
    private void startLiveWithAudio(final Camera camera) {
        try {
            if (isConnecting && CommonUtils.isUidVersion7(camera.getIpcUid())) {
                return;
            }

            isConnecting = true;
            cameraIPC.getCameraOption16(camera, new TaskCallback() {
                @Override
                public void onStart() {
                    isConnecting = false;
                }

                @Override
                public void onProgress(Object bean) {
                    // soundStart must be set before startAudioStream, which does nothing without
                    // it.
                    soundStart = true;
                    isConnecting = false;
                    if (!CommonUtils.isUidVersion7(camera.getIpcUid())) {
                        // For normal UIDs, liveStart records whether the live sound was on when talk
                        // began. If aecMode differs from duplexModeValue, the live stream is
                        // stopped while talking and startLiveVideoOnly resumes it afterwards.
                        // Special UIDs instead start live video if it is not already running.
                        if (isLiveWorked) {
                            liveStart = true;
                            if (duplexModeValue != aecMode) {
                                stopLiveStream();
                            }

                        } else {
                            liveStart = false;
                        }
                    } else {
                        if (!isLiveWorked) {
                            startLive(camera);
                        }
                    }
                    startAudioStream(camera);
                }

                @Override
                public void onResult(Object bean, int result) {
                    isConnecting = false;
                }
            });
        } catch (DeviceException e) {
            isConnecting = false;
            e.printStackTrace();
        }
    }

    /**
     * Ends talk locally first, then sends getCameraOption17 to end it on the device. A null camera
     * returns before anything is stopped.
     */
    private void startLiveVideoOnly(Camera camera) {
        if (camera == null) {
            return;
        }
        stopAudioStream();
        try {
            if (isConnecting && CommonUtils.isUidVersion7(camera.getIpcUid())) {
                return;
            }
            isConnecting = true;
            cameraIPC.getCameraOption17(camera, new TaskCallback() {
                @Override
                public void onStart() {
                    isConnecting = false;
                    soundStart = false;
                    // onStart and onProgress run the same restore. The live stream is resumed only
                    // if it was stopped for talk (liveStart set and aecMode differs from
                    // duplexModeValue). If the live sound was off when talk began, it is started
                    // fresh. Special UIDs skip both.
                    if (!CommonUtils.isUidVersion7(camera.getIpcUid())) {
                        if (liveStart) {
                            if (duplexModeValue != aecMode) {
                                startLiveStream(camera);
                            }
                        } else {
                            startLive(camera);
                        }
                    }
                }

                @Override
                public void onProgress(Object bean) {
                    isConnecting = false;
                    soundStart = false;
                    if (!CommonUtils.isUidVersion7(camera.getIpcUid())) {
                        if (liveStart) {
                            if (duplexModeValue != aecMode) {
                                startLiveStream(camera);
                            }
                        } else {
                            startLive(camera);
                        }
                    }
                }

                @Override
                public void onResult(Object bean, int result) {
                    isConnecting = false;
                }
            });
        } catch (DeviceException e) {
            isConnecting = false;
            e.printStackTrace();
        }
    }

    /**
     * Needs a listener and soundStart. It reports talk started and builds the PlaybackStream once,
     * using the same VqeWrapper rule as live playback. Status codes are forwarded to onTalkStatus,
     * and the stream is started with false.
     */
    private void startAudioStream(Camera camera) {
        if (cloudCameraListener == null) {
            return;
        }
        if (soundStart) {
            cloudCameraListener.onTalkStarted();
            if (playbackStream == null) {
                boolean isSupportUDP = false;
                if (CommonUtils.hasReserve2Flag(camera)) {
                    isSupportUDP = true;
                }
                if (isSupportUDP) {
                    if (null == wvqe) {
                        wvqe = new VqeWrapper(8000);
                    }
                    playbackStream = new PlaybackStream(camera.getHandlerNO(), audioSource, isStartSound, wvqe);
                } else {
                    playbackStream = new PlaybackStream(camera.getHandlerNO(), audioSource, isStartSound);
                }
                playbackStream.setOnStatusListener(new PlaybackStream.OnStatusListener() {
                    @Override
                    public void onStatus(int executeStatus) {
                        if (cloudCameraListener != null) {
                            cloudCameraListener.onTalkStatus(executeStatus);
                        }
                    }
                });
            }
            playbackStream.start(false);
        }
    }

    /**
     * Always sends onTalkStopped, even when no stream exists. The stream is nulled, so the next
     * talk builds a new one.
     */
    private void stopAudioStream() {
        if (cloudCameraListener != null) {
            cloudCameraListener.onTalkStopped();
        }
        if (playbackStream != null) {
            playbackStream.stop();
            playbackStream = null;
        }
    }

    /**
     * The isStartSound parameter hides the field of the same name, so the field passed to the
     * stream constructors is not changed here. true starts talk, and false ends talk and brings
     * live video back.
     */
    public void openStream(Camera camera, boolean isStartSound) {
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

        isSeriesSeven(camera.getProductAllInfo());
        mIsManually = true;
        if (isStartSound) {
            startLiveWithAudio(camera);
        } else {
            startLiveVideoOnly(camera);
        }
    }

    public void stopLive(Camera camera) {
        if (camera == null) {
            return;
        }

        // restartStream's callbacks stop playback again later; isLiveWorked is set false here
        // right away so the checks below see live as ended.
        if (isLiveWorked) {
            stopLiveStream();
            restartStream(camera);
            isLiveWorked = false;
        }

        if (isRecording) {
            stopRecording(camera.getHandlerNO());
            isRecording = false;
        }
        // Ending talk calls startLiveVideoOnly, whose callbacks can start live again through
        // startLive, which needs the camera to still count as connected.
        if (soundStart) {
            stopAudioStream();
            startLiveVideoOnly(camera);
        }
        // Clearing aecMode and the manual flag lets the next product-info load set the talk mode
        // again.
        aecMode = -1;
        mIsManually = false;
        camera.setIsConnected(false);
        if (cloudCameraListener != null) {
            cloudCameraListener.onLiveClosed(camera);
        }
    }

    /**
     * Removing first keeps a single repost chain even when startPolling is called twice.
     */
    public void startPolling() {
        handler.removeCallbacks(isRecordingTask);
        handler.post(isRecordingTask);//开启轮询 检查是否录像画面是否需要 检测录像的关闭
    }

    public void stopPolling() {
        handler.removeCallbacks(isRecordingTask);
    }

    /**
     * The path comes from CommonUtils.createVideoPath. An empty path skips recording with no
     * message, and isRecording is set only after the device confirms.
     */
    public void startRecording(Camera camera) {
        if (camera == null) {
            return;
        }
        String path = CommonUtils.createVideoPath(camera);
        if (!TextUtils.isEmpty(path)) {
            cameraIPC.setCameraTextOption(camera.getHandlerNO(), path, new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(Object bean) {
                    isRecording = true;
                    if (cloudCameraListener != null) {
                        cloudCameraListener.onRecordStarted();
                    }
                }

                @Override
                public void onResult(Object bean, int result) {

                }
            });
        }
    }

    /**
     * The listener hears onRecordStopped at once, before the device answers. isRecording clears
     * only on confirmation. Called from stopLive, toggleRecording and disconnect.
     */
    public void stopRecording(int handle) {
        if (cloudCameraListener != null) {
            cloudCameraListener.onRecordStopped();
        }
        cameraIPC.getCameraIntOption3(handle, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Object bean) {

                isRecording = false;
            }

            @Override
            public void onResult(Object bean, int result) {

            }
        });
    }

    /**
     * MJ devices are ignored. The not-connected and sleep paths call onRecordFailed without a null
     * test, so a listener must be set.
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
            cloudCameraListener.onRecordFailed();
            return;
        }

        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
            cloudCameraListener.onRecordFailed();
            return;
        }

        if (isRecording) {
            stopRecording(camera.getHandlerNO());
        } else {
            // Starting needs mounted external storage and at least 262144000 bytes free, which is
            // 250 × 1024 × 1024.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtil.showResource(R.string.live_video_not_find_sdcard);
                return;
            }
            if (DisplayStorageUtil.getAvailableStorage() < 262144000L) {
                ToastUtil.showResource(R.string.live_video_not_enough_sdsize);
                return;
            }
            startRecording(camera);
            return;
        }
        isRecording = !isRecording;
    }

    /**
     * Asks the device to write a snapshot to recordFile. With uploadSnapshot, the callback clears
     * isPicLoading and on success reports the file. Without it, no callback is passed and
     * isPicLoading is left as it is.
     */
    public void saveSnapshot(int handlerNO, final String recordFile, final boolean uploadSnapshot) {
        if (TextUtils.isEmpty(recordFile)) {
            return;
        }

        if (uploadSnapshot) {
            cameraIPC.setCameraTextOption2(handlerNO, recordFile, new TaskCallback() {
                @Override
                public void onStart() {
                    isPicLoading = false;
                }

                @Override
                public void onProgress(Object bean) {
                    isPicLoading = false;
                    if (cloudCameraListener != null) {
                        cloudCameraListener.onSnapshotSaved(recordFile);
                    }
                }

                @Override
                public void onResult(Object bean, int result) {

                }
            });

        } else {
            cameraIPC.setCameraTextOption2(handlerNO, recordFile, null);
        }
    }

    /**
     * Tries three sources in turn: the rendered bitmap from the surface, then the raw frame
     * converted by EllaRaJNI.SnapshotRawVideoData into a 1048576-byte buffer and decoded, and last
     * a device-side snapshot through saveSnapshot. Not connected, sleep and missing storage each
     * show a toast instead.
     */
    public void takeSnapshot(Camera camera, VideoSurfaceView videoSurfaceView) {
        if (camera == null) {
            return;
        }

        if (camera.getIsConnected()) {

            if (camera.getAlexaState() == EAlexaState.SLEEP) {
                ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
                return;
            }

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                if (!isPicLoading) {
                    isPicLoading = true;
                    String recordFile = CommonUtils.createSnapshotPath(camera);

                    if (!TextUtils.isEmpty(recordFile)) {
                        Bitmap bitmap = videoSurfaceView.takeSnapshot(true);
                        if (bitmap != null) {
                            BitmapUtil.saveBitmap(bitmap, recordFile);
                            isPicLoading = false;
                            if (cloudCameraListener != null) {
                                cloudCameraListener.onSnapshotSaved(recordFile);
                            }
                        } else {
                            FrameData frameData = videoSurfaceView.takeSnapshotData(true);
                            if (frameData != null) {
                                byte[] out = new byte[1048576];
                                IvyIoInteger mblenOut = new IvyIoInteger(-1);

                                // A non-zero return clears the flag but saves and reports nothing.
                                int ret = EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(), frameData.data, out, mblenOut, 0);
                                if (ret == 0) {
                                    Bitmap bmp = BitmapFactory.decodeByteArray(out, 0, out.length);
                                    BitmapUtil.saveBitmap(bmp, recordFile);
                                    isPicLoading = false;
                                    if (cloudCameraListener != null) {
                                        cloudCameraListener.onSnapshotSaved(recordFile);
                                    }
                                } else {
                                    isPicLoading = false;
                                }

                            } else {

                                // This path leaves isPicLoading set until the device callback in
                                // saveSnapshot clears it.
                                saveSnapshot(camera.getHandlerNO(), recordFile, true);
                            }
                        }
                    } else {
                        isPicLoading = false;
                    }
                }

            } else {
                ToastUtil.showResource(R.string.live_video_not_find_sdcard);
            }
        } else {
            ToastUtil.showResource(R.string.live_video_conn_device);
        }
    }

    /**
     * Unlike stopLive, it stops a recording whether or not one is running, so onRecordStopped
     * always fires, and it also stops polling. For admin sessions it then runs stopLive, logs out
     * and reports the permission failure.
     */
    public void disconnect(Camera camera) {
        if (camera == null) {
            return;
        }
        camera.setIsConnected(false);
        if (isLiveWorked) {
            stopLiveStream();
        }
        stopRecording(camera.getHandlerNO());
        stopPolling();
        if (cloudCameraListener != null) {
            cloudCameraListener.onDisconnected();
        }

        if (isAdmin) {
            stopLive(camera);
            cameraIPC.logoutCamera(camera, null);
            if (cloudCameraListener != null) {
                cloudCameraListener.onLoginFailed(camera, R.string.fs_setup_permission_err);
            }
        }
    }

    /**
     * Resumes local playback only if it was running before; recording and talk are not restarted.
     */
    public void onConnected(Camera camera) {
        if (camera == null) return;
        camera.setIsConnected(true);
        camera.setOnline(true);
        if (isLiveWorked) {
            startLiveStream(camera);
        }
    }

    /**
     * Needs definitionMode from loadProductInfo and ignores any definition without a video rule.
     * isStreamLoading stays true until the device answers. On success the listener is told and
     * live playback is ended.
     */
    public void setDefinition(final Camera camera, final int definition) {
        if (camera == null) {
            return;
        }

        if (definitionMode == null) {
            return;
        }

        if (definitionMode.getVideoParamRule(definition) == null) return;
        isStreamLoading = true;
        cameraIPC.setCameraIntOption9(camera.getHandlerNO(), definition, new TaskCallback() {
            @Override
            public void onStart() {
                isStreamLoading = false;
            }

            @Override
            public void onProgress(Object bean) {
                if (cloudCameraListener != null) {
                    cloudCameraListener.onStreamChanged(definition);
                }
                isStreamLoading = false;
                if (isLiveWorked) {
                    stopLiveStream();
                    restartStream(camera);
                    isLiveWorked = false;
                }
            }

            @Override
            public void onResult(Object bean, int result) {

            }
        });

    }

    /**
     * 0 keeps stream type 0, and any other value maps to 1; for example, 2 gives 1. The change
     * takes effect through reconnect. isStreamLoading is set and cleared within this call, while
     * reconnect finishes later.
     */
    public void setStreamType(final Camera camera, int definition) {
        if (camera == null) {
            return;
        }
        isStreamLoading = true;
        if (definition == 0) {
            camera.setStreamType(0);
        } else {
            camera.setStreamType(1);
        }
        reconnect(camera);
        if (cloudCameraListener != null) {
            cloudCameraListener.onStreamChanged(definition);
        }
        isStreamLoading = false;
    }

    /**
     * Closes live video and, once the device confirms, runs stopLive and then login. A failed
     * close leaves the session as it is.
     */
    public void reconnect(final Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            cameraIPC.closeLiveVideo(camera, new TaskCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(Object bean) {
                    stopLive(camera);
                    login(camera);
                }

                @Override
                public void onResult(Object bean, int result) {

                }
            });
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    public boolean isSwitchingStream() {
        return isStreamLoading;
    }

    /**
     * Skipped when the account disables promotions (flag 1) or when device info is missing. The
     * request is tagged fetch_promotion_tag so cancelRequests can drop it, and a failed request
     * falls back to the cached promotion.
     */
    public void showPromotion(Camera camera) {
        Account account = Account.getInstance();
        if (null != account && 1 == account.getDisable_promotion_ad()) {
            return;
        }

        if (camera == null || camera.getDeviceInfo() == null) {
            return;
        }
        PromotionCampaignRequest request = new PromotionCampaignRequest(camera, AppConstants.PromotionLocation.LIVE_BOTTOM);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(ApiRequest apiRequest, int category, String message) {
                loadPromotion(camera.getMacAddr());
            }

            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object result) {
                CloudProductInfo info = (CloudProductInfo) result;

                if (info != null) {
                    info.setIpcName(camera.getDeviceName());
                    if (cloudCameraListener != null) {
                        // When both the popup and activity flags are "1", old images are deleted,
                        // the show state resets to NOT_SHOW and the info is cached as JSON for
                        // loadPromotion. The state key uses info.getIpcMac(), the cache key uses
                        // the camera MAC, and loadPromotion reads both with its own macAddr. The
                        // listener is cast to Context here.
                        if ("1".equals(info.getPopupFlag()) && "1".equals(info.getActivityFlag())) {
                            FileUtil.deleteRecursive(FileUtil.getPromotionDir(camera.getMacAddr()));
                            PreferenceHelper preferenceHelper = new PreferenceHelper((Context) cloudCameraListener);
                            preferenceHelper.putInt("promotion_status_" + info.getIpcMac(), LiveVideoActivity.ShowState.NOT_SHOW.ordinal());
                            Gson gson = new Gson();
                            String jsonStr = gson.toJson(info);
                            preferenceHelper.putString("promotion_product_" + camera.getMacAddr(), jsonStr);
                            if (info.getActivityCode() != null) {
                                cloudCameraListener.showPromotionDialog(info, true);
                            }
                        } else {
                            loadPromotion(camera.getMacAddr());
                        }
                    }
                }
            }
        }, request).build(), "fetch_promotion_tag");
    }

    /**
     * Passes both the camera MAC and the macAddr argument to the request. A positive expire time
     * is reported first. onServiceExpiredChecked follows on success and on failure, whenever a
     * listener is set.
     */
    public void checkServiceExpired(final Camera camera, String macAddr) {
        if (camera == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }
        QueryStoreExpireTimeRequest request = new QueryStoreExpireTimeRequest(camera.getMacAddr(), macAddr);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String message) {
                if (cloudCameraListener != null) {
                    cloudCameraListener.onServiceExpiredChecked();
                }
            }

            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object result) {
                if (cloudCameraListener != null) {
                    CloudServiceExpiredInfo info = (CloudServiceExpiredInfo) result;
                    if (info != null) {
                        if (0 < info.getExpireTime()) {
                            cloudCameraListener.onServiceExpired(info);
                        }
                    }
                    cloudCameraListener.onServiceExpiredChecked();
                }
            }
        }, request).build());
    }

    /**
     * Needs a listener, a MAC and a share code at call time. Failures pass their code and message
     * on. A successful but empty URL is dropped with no callback.
     */
    public void fetchCloudUrl(Camera camera, String shareCode) {
        if (camera != null && cloudCameraListener != null) {
            if (!TextUtils.isEmpty(camera.getMacAddr()) && !TextUtils.isEmpty(shareCode)) {
                VerifyShareCodeEntity request = new VerifyShareCodeEntity(shareCode, camera.getMacAddr());
                RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseFailed(ApiRequest apiRequest, int errorCode, String message) {
                        if (cloudCameraListener != null) {
                            cloudCameraListener.onCloudUrlFailed(errorCode,message);
                        }
                    }

                    @Override
                    public void onResponseSucceed(ApiRequest apiRequest, Object result) {
                        String url = (String) result;
                        if (!TextUtils.isEmpty(url)){
                            if (cloudCameraListener != null) {
                                cloudCameraListener.onCloudUrl(url);
                            }
                        }
                    }
                }, request).build());
            }
        }
    }

    /**
     * True for models above 7000 up to and including 8000: 7000 gives false, 7001 and 8000 give
     * true, 8001 gives false. Null product info gives false.
     */
    private boolean isSeriesSeven(ProductAllInfo productAllInfo) {
        if (productAllInfo == null) {
            return false;
        }
        return productAllInfo.model > 7000 && productAllInfo.model <= 8000;
    }

    /**
     * Reads the cached promotion JSON for the MAC, and a null parse result does nothing. Inside
     * the inclusive window startTime ≤ now ≤ endTime, a NOT_SHOW state with an activity code shows
     * the dialog, and anything else shows the banner. Example: start 1000, end 2000, now 2500
     * deletes the promotion directory, while the cached JSON stays.
     */
    public void loadPromotion(String macAddr) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(ZendevoApplication.getInstance());
        long currentTime = System.currentTimeMillis();


        String promotionInfo = preferenceHelper.getString("promotion_product_" + macAddr);
        Gson gson = new Gson();
        CloudProductInfo cloudProductInfo = gson.fromJson(promotionInfo, CloudProductInfo.class);
        if (null != cloudProductInfo) {
            long startTime = cloudProductInfo.getStartTime();
            long endTime = cloudProductInfo.getEndTime();
            Logger.debug(TAG, "promotion startTime--->>" + startTime + ",,promotion endTime----->>" + endTime + ",,currentTime--->>" + currentTime);
            if (startTime <= currentTime && endTime >= currentTime) {

                if ((LiveVideoActivity.ShowState.NOT_SHOW.ordinal() == preferenceHelper.getInt("promotion_status_" + macAddr)) && cloudProductInfo.getActivityCode() != null) {
                    if (cloudCameraListener != null) {
                        cloudCameraListener.showPromotionDialog(cloudProductInfo, true);
                    }
                } else {
                    if (cloudCameraListener != null) {
                        cloudCameraListener.showPromotionBanner(cloudProductInfo);
                    }
                }

            } else {
                File directory = FileUtil.getPromotionDir(macAddr);
                FileUtil.deleteRecursive(directory);
            }
        }
    }

    /**
     * Allows one task per MAC: an existing entry makes the call return. Entries leave the map only
     * through cancelDownload or cancelDownloads, so a finished download blocks a repeat for the
     * same MAC until then. THREAD_POOL_EXECUTOR lets downloads for different cameras run in
     * parallel.
     */
    public void startDownload(String url, String macAddress, LiveVideoActivity.LoadCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(macAddress)) return;
        if (asyncTaskList == null) {
            asyncTaskList = new HashMap<>();
        }

        if (asyncTaskList.containsKey(macAddress)) {
            Logger.debug(TAG, "下载任务已存在");
            return;
        }

        SnapshotDownloadTask asyncTask = new SnapshotDownloadTask(callback, url, macAddress);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        asyncTaskList.put(macAddress, asyncTask);
    }

    /**
     * Cancels by the two tags used in showPromotion and checkFirmwareUpdate; the other requests
     * here carry no tag.
     */
    public void cancelRequests() {
        RequestManager.getInstance().cancel("fetch_promotion_tag");
        RequestManager.getInstance().cancel("get_latest_firmware");

    }

    /**
     * Cancels all downloads and releases the VqeWrapper shared by live playback and talk.
     */
    public void destroy() {
        cancelDownloads();
        if (null != wvqe) {
            wvqe.release();
        }
    }

    /**
     * cancel(true) may interrupt a running worker thread, and the map is cleared afterwards.
     */
    private void cancelDownloads() {
        if (asyncTaskList == null || asyncTaskList.size() <= 0) return;
        for (String key : asyncTaskList.keySet()) {
            asyncTaskList.get(key).cancel(true);
        }
        asyncTaskList.clear();
    }

    /**
     * Removes the entry before cancelling, so a later startDownload for the same key can run
     * again.
     */
    public void cancelDownload(String key) {
        if (asyncTaskList != null) {
            if (asyncTaskList.containsKey(key)) {
                AsyncTask asyncTask = asyncTaskList.remove(key);
                asyncTask.cancel(true);
            }
        }
    }

    /**
     * Static, so it keeps no reference to the presenter. Downloads one image into the camera's
     * promotion directory and reports through LoadCallback from the AsyncTask main-thread
     * callbacks.
     */
    private static class SnapshotDownloadTask extends AsyncTask<Void, Void, Boolean> {
        LiveVideoActivity.LoadCallback callback;
        String url;
        String macAddress;

        SnapshotDownloadTask(LiveVideoActivity.LoadCallback callback, String url, String macAddress) {
            this.callback = callback;
            this.url = url;
            this.macAddress = macAddress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) callback.onStart();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (isCancelled()) return false;
            return downloadFile(url, macAddress);
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            onDownloadResult(isSuccess);
        }

        /**
         * Skips the callback when cancelled. A false result becomes onError with a download fail
         * exception.
         */
        protected void onDownloadResult(Boolean result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                return;
            }
            if (callback != null) {
                if (result) {
                    callback.onSuccess();
                } else {
                    callback.onError(new Exception("download fail"));
                }
            }
        }

        /**
         * Returns false for an empty URL or MAC, a missing promotion directory, or any exception.
         * It copies in 1024-byte chunks with 10-second connect and read timeouts, into a file
         * named after the MAC with a .jpg suffix, overwriting an earlier copy.
         */
        private boolean downloadFile(String url, String macaddress) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            int BUFFER_SIZE = 1024;
            InputStream input = null;
            OutputStream output = null;
            if (TextUtils.isEmpty(macaddress)) {
                return false;
            }

            File externalFilesDir = FileUtil.getPromotionDir(macaddress);
            if (externalFilesDir == null) {
                return false;
            }

            File file = new File(externalFilesDir, macaddress + ".jpg");
            Logger.debug(TAG, "download-start------------------------------------>>" + file.getName());
            try {
                URL aurl = new URL(url);
                URLConnection conn = aurl.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                input = conn.getInputStream();
                Logger.debug(TAG, "file.length----------------->>" + conn.getContentLength());
                byte[] buffer = new byte[BUFFER_SIZE];
                int len = 0;
                output = new FileOutputStream(file);
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
                Logger.debug(TAG, "download-finish------------------------------------>>" + file.getName());
                output.close();
                input.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends respCode through setCameraIntOption2 and passes it back in both outcomes, so the
     * listener can tell which function an answer belongs to. Needs a connected camera.
     */
    public void enableFunction(final Camera camera, final int respCode) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            ToastUtil.showResource(R.string.live_video_conn_device);
            return;
        }

        cameraIPC.setCameraIntOption2(camera.getHandlerNO(), respCode, new TaskCallback() {
            @Override
            public void onStart() {
                if (cloudCameraListener != null) {
                    cloudCameraListener.onFunctionFailed(respCode);
                }
            }

            @Override
            public void onProgress(Object bean) {
                if (cloudCameraListener != null) {
                    cloudCameraListener.onFunctionSucceed(respCode);
                }
            }

            @Override
            public void onResult(Object bean, int result) {

            }
        });
    }

    /**
     * Same shape as enableFunction, but through setCameraIntOption7.
     */
    public void disableFunction(final Camera camera, final int respCode) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            ToastUtil.showResource(R.string.live_video_conn_device);
            return;
        }

        cameraIPC.setCameraIntOption7(camera.getHandlerNO(), respCode, new TaskCallback() {
            @Override
            public void onStart() {
                if (cloudCameraListener != null) {
                    cloudCameraListener.onFunctionFailed(respCode);
                }
            }

            @Override
            public void onProgress(Object bean) {
                if (cloudCameraListener != null) {
                    cloudCameraListener.onFunctionSucceed(respCode);
                }
            }

            @Override
            public void onResult(Object bean, int result) {

            }
        });
    }

    /**
     * Uses setCameraIntOption5 and reports through the separate onSetFunctionFailed and
     * onSetFunctionSucceed callbacks.
     */
    public void setFunction(final Camera camera, final int respCode) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            ToastUtil.showResource(R.string.live_video_conn_device);
            return;
        }

        cameraIPC.setCameraIntOption5(camera.getHandlerNO(), respCode, new TaskCallback() {
            @Override
            public void onStart() {
                if (cloudCameraListener != null) {
                    cloudCameraListener.onSetFunctionFailed(respCode);
                }
            }

            @Override
            public void onProgress(Object bean) {
                if (cloudCameraListener != null) {
                    cloudCameraListener.onSetFunctionSucceed(respCode);
                }
            }

            @Override
            public void onResult(Object bean, int result) {

            }
        });
    }

    /**
     * Does nothing unless the camera is connected and has product info, and either
     * CommonUtils.hasReserveFlag1 holds or getIsSupportEpt is non-zero. The command has no
     * callback.
     */
    public void sendEptCommand(Camera camera, int eptCommand) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            return;
        }
        ProductAllInfo productAllInfo = camera.getProductAllInfo();
        if (productAllInfo == null) {
            return;
        }

        if (CommonUtils.hasReserveFlag1(productAllInfo) || camera.getIsSupportEpt() != 0) {
            cameraIPC.setCameraIntPair2(camera.getHandlerNO(), eptCommand);
        }
    }

    /**
     * Uses the same capture order as takeSnapshot, but asks the surface with false and writes a
     * file named after date with a .jpg suffix in the preset picture directory. The local paths
     * tell the listener nothing.
     */
    public void saveSnapshotFile(Camera camera, VideoSurfaceView videoSurfaceView, String date) {
        if (camera == null) {
            return;
        }
        if (camera.getIsConnected()) {

            if (camera.getAlexaState() == EAlexaState.SLEEP) {
                ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
                return;
            }

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                if (!isPicLoading) {
                    isPicLoading = true;
                    String path = FileUtil.getPresetPicDir(camera.getMacAddr()) + File.separator + date + ".jpg";
                    if (!TextUtils.isEmpty(path)) {
                        Bitmap bitmap = videoSurfaceView.takeSnapshot(false);
                        if (bitmap != null) {
                            BitmapUtil.saveBitmap(bitmap, path);
                            isPicLoading = false;
                        } else {
                            FrameData frameData = videoSurfaceView.takeSnapshotData(false);
                            if (frameData != null) {
                                byte[] out = new byte[1048576];
                                IvyIoInteger mblenOut = new IvyIoInteger(-1);
                                int ret = EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(), frameData.data, out, mblenOut, 0);
                                if (ret == 0) {
                                    Bitmap bmp = BitmapFactory.decodeByteArray(out, 0, out.length);
                                    BitmapUtil.saveBitmap(bmp, path);
                                    isPicLoading = false;
                                }
                            } else {
                                saveSnapshot(camera.getHandlerNO(), path, true);
                            }
                        }
                    }
                }
            } else {
                ToastUtil.showResource(R.string.live_video_not_find_sdcard);
            }
        } else {
            ToastUtil.showResource(R.string.live_video_conn_device);
        }
    }

    /**
     * Queries the license only when CommonUtils.isReserve1Bit5 holds and the platform is one of
     * three ECameraPlatform values.
     */
    private void refreshCloudServicesPlatform(Camera camera) {
        if (camera == null) return;
        if (camera.getProductAllInfo() == null) return;

        if (CommonUtils.isReserve1Bit5(camera)) {
            if (ECameraPlatform.Mstar == CommonUtils.getPlatform(camera.getProductAllInfo(), true) ||
                    ECameraPlatform.Jzheng == CommonUtils.getPlatform(camera.getProductAllInfo(), true) || ECameraPlatform.SigMstar == CommonUtils.getPlatform(camera.getProductAllInfo(), true)) {
                queryHumanDetectLicense(camera.getMacAddr());
            }
        }
    }

    /**
     * Any license state other than 3 shows the tip. Failures are ignored.
     */
    private void queryHumanDetectLicense(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return;
        }
        HumanDetectLicenseStatusRequest request = new HumanDetectLicenseStatusRequest(macAddress, "1");

        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String message) {

            }

            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object result) {
                final int licenseState = (int) result;
                if (3 != licenseState) {
                    if (cloudCameraListener != null) {
                        cloudCameraListener.showHumanDetectTip();
                    }
                }
            }
        }, request).build());
    }

    /**
     * A value of 0 sets isAdmin true, and any other value sets it false. A failed query leaves the
     * previous value.
     */
    public void queryAdminFlag(int handle) {
        cameraIPC.getCameraIntOption4(handle, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Object bean) {
                int value = (int) bean;
                isAdmin = (value == 0 ? true : false);
            }

            @Override
            public void onResult(Object bean, int result) {

            }
        });
    }

    /**
     * The int the device returns is forwarded to onStreamChanged.
     */
    public void setDeviceParam(int handle, int respCode, int value) {
        cameraIPC.setCameraIntOption4(handle, respCode, value, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Object bean) {
                int result = (int) bean;
                if (cloudCameraListener != null) {
                    cloudCameraListener.onStreamChanged(result);
                }
            }

            @Override
            public void onResult(Object bean, int result) {

            }
        });
    }

    /**
     * Runs only when reserve bit 4 is 1, the camera supports rich media, and its active grant
     * lists at least one rich-media service. After getCameraOption9 succeeds, it sends a user-tag
     * update with tag 2 and activates each service whose grant status is inactive. All of these
     * requests ignore their results.
     */
    public void refreshRichMedia(Camera camera) {
        if (camera == null) {
            return;
        }

        if (1 != CommonUtils.getReserve0Bit4(camera)) {
            return;
        }

        if (1 == camera.getSupportRichMedia() && camera.getActiveGrant() != null) {
            if (camera.getActiveGrant().getRichMediaServiceList().size() > 0) {
                cameraIPC.getCameraOption9(camera, new TaskCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(Object bean) {
                        UpdateCameraUserTagEntity request = new UpdateCameraUserTagEntity(camera, 2);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String message) {

                            }

                            @Override
                            public void onResponseSucceed(ApiRequest apiRequest, Object result) {

                            }
                        }, request).build());

                        for (CloudRecordService service : camera.getActiveGrant().getRichMediaServiceList()) {
                            if (AppConstants.GRANT_STATUS_INACTIVE.equals(service.get_grantStatus())) {
                                ActivePermissionRequest activeRequest = new ActivePermissionRequest(service.get_grantID(), camera.getMacAddr());
                                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, activeRequest).build());
                            }
                        }
                    }

                    @Override
                    public void onResult(Object bean, int result) {

                    }
                });

            }
        }
    }

    /**
     * Needs an active grant with at least one cloud record service. onStart reports activation
     * false. On success every inactive grant is activated; only the first request gets a listener,
     * and onCloudServiceActivated(true) follows even when nothing was inactive.
     */
    public void refreshCloudServices(Camera camera) {
        if (camera == null) {
            return;
        }


        if (camera.getActiveGrant() != null) {
            if (camera.getActiveGrant().getCloudRecordServiceList().size() > 0) {
                cameraIPC.getCameraOption11(camera, new TaskCallback() {
                    @Override
                    public void onStart() {
                        if (cloudCameraListener != null) {
                            cloudCameraListener.onCloudServiceActivated(false);
                        }
                    }

                    @Override
                    public void onProgress(Object bean) {
                        boolean needChange = false;
                        for (CloudRecordService service : camera.getActiveGrant().getCloudRecordServiceList()) {
                            if (AppConstants.GRANT_STATUS_INACTIVE.equals(service.get_grantStatus())) {
                                ActivePermissionRequest request = new ActivePermissionRequest(service.get_grantID(), camera.getMacAddr());
                                if (!needChange) {
                                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                                        @Override
                                        public void onResponseFailed(ApiRequest apiRequest, int errorCode, String message) {

                                        }

                                        @Override
                                        public void onResponseSucceed(ApiRequest apiRequest, Object result) {

                                        }
                                    }, request).build());
                                    needChange = true;
                                } else {
                                    RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());
                                }
                            }
                        }

                        if (cloudCameraListener != null) {
                            cloudCameraListener.onCloudServiceActivated(true);
                        }

                    }

                    @Override
                    public void onResult(Object bean, int result) {

                    }
                });
            }
        }
    }

    /**
     * Fetches device info only when none is cached. A null DevInfo skips the notification, so the
     * listener then hears nothing.
     */
    public void loadDeviceInfo(final Camera camera) {
        if (camera == null) {
            return;
        }
        Log.e("getDevInfo", "getDevInfostart");
        if (camera.getDeviceInfo() == null) {
            cameraIPC.getCameraOption3(camera, new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(Object bean) {
                    DevInfo devInfo = (DevInfo) bean;
                    if (devInfo == null) {
                        return;
                    }
                    Log.e("getDevInfo", "end2");
                    if (cloudCameraListener != null) {
                        cloudCameraListener.onDeviceInfoLoaded();
                    }
                }

                @Override
                public void onResult(Object bean, int result) {

                }
            });
        } else {
            Log.e("getDevInfo", "end1");
            if (cloudCameraListener != null) {
                cloudCameraListener.onDeviceInfoLoaded();
            }
        }
    }

    /**
     * Sent with no callback, so the result is not seen.
     */
    public void resetDevice(int handle) {
        cameraIPC.getCameraIntOption16(handle, null);
    }

    /**
     * Sends the CGI command and reads the integer inside the SignalLevel element of the reply; for
     * example, a level of 3 there gives 3. Missing tags or a non-number fall through to
     * onWifiSignalFailed, as do onStart and onResult.
     */
    public void queryWifiSignal(final Camera camera) {
        cameraIPC.sendCgiCommand(camera, "cmd=getCurrentwifiLinkQuality", new TaskCallback() {
            @Override
            public void onStart() {
                if (cloudCameraListener != null) {
                    cloudCameraListener.onWifiSignalFailed();
                }
            }

            @Override
            public void onProgress(Object bean) {
                String result = bean.toString();
                Logger.error("", "getCurrentwifiLinkQuality" + result);
                try {
                    if (result.contains("<SignalLevel>")
                            && result.contains("</SignalLevel>")) {

                        int sigLevel = Integer.parseInt(result.substring(result.indexOf("<SignalLevel>") + "<SignalLevel>".length(), result.indexOf("</SignalLevel>")));
                        if (cloudCameraListener != null) {
                            cloudCameraListener.onWifiSignal(sigLevel);
                        }
                        return;
                    }
                } catch (Exception e) {

                }
                if (cloudCameraListener != null) {
                    cloudCameraListener.onWifiSignalFailed();
                }
            }

            @Override
            public void onResult(Object bean, int result) {
                if (cloudCameraListener != null) {
                    cloudCameraListener.onWifiSignalFailed();
                }
            }
        });
    }

    /**
     * Forwards the int the device returns to onDeviceValue; failures are ignored.
     */
    public void queryDeviceValue(int handle) {
        cameraIPC.getCameraIntOption21(handle, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Object bean) {
                int result = (int) bean;
                if (cloudCameraListener != null) {
                    cloudCameraListener.onDeviceValue(result);
                }
            }

            @Override
            public void onResult(Object bean, int result) {

            }
        });
    }

    /**
     * Only the FREE_SERVICE status reaches the listener; other statuses and failures are ignored.
     */
    public void checkCurrentCloudServer(Camera camera) {
        if (camera == null) {
            return;
        }
        CurrentCloudServiceRequest request = new CurrentCloudServiceRequest(camera.getMacAddr());

        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object result) {
                CurrentCloudServcer servcer = (CurrentCloudServcer) result;

                if (servcer.getStatus() == ECloudServiceStatus.FREE_SERVICE) {
                    if (cloudCameraListener != null) {
                        cloudCameraListener.onFreeCloudService(servcer);
                    }
                }
            }

            @Override
            public void onResponseFailed(ApiRequest apiRequest, int category, String message) {

            }
        }, request).build());
    }
}
