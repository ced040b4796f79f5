/*
 * Runs live viewing of cameras through an EllaRaMethodImpl model and reports to the
 * CameraEventListener given to setView, which must be called first because openLiveVideo returns
 * early without it. openLiveVideo checks the camera's status, and a progress callback that carries
 * a camera leads to startLiveStream. For ADMIN cameras with status 0, startLiveStream marks the
 * camera connected and may start audio through switchStreamType. Audio is held in liveMonitor and
 * isMonitoring: startMonitor creates a single AudioPlayPresentor, and stopMonitor stops it and
 * drops it. applyShareCode verifies a code over the network and reopens the camera when the
 * response is not empty.
 */
package com.zendevo.zendevo.module.live.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.sync.DeviceException;
import com.zendevo.zendevo.module.live.callback.CameraEventListener;
import com.zendevo.zendevo.request.VerifyShareCodeEntity;

public class MultiLiveVideoPresenter {

    private CameraEventListener view;

    private CameraCommands cameraModel;

    private Handler handler = new Handler(Looper.getMainLooper());

    private static final int REFRESH_FLOW_SPEED = 1000;// ms

    private boolean isStreaming = false;

    private boolean isPaused = false;

    /**
     * True from startMonitor until stopMonitor; closeLiveVideo calls stopStream only while it is
     * set.
     */
    private boolean isMonitoring = false;

    /**
     * Holds at most one player, because startMonitor creates one only when this is null and
     * stopMonitor sets it back to null.
     */
    private AudioPlayPresentor liveMonitor = null;

    public void setView(CameraEventListener view) {
        this.view = view;
    }



    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            if (isStreaming) {
            }
            handler.postDelayed(this, REFRESH_FLOW_SPEED);
            if (view != null) {
            }
        }
    };


    public MultiLiveVideoPresenter() {
        this.cameraModel = new EllaRaMethodImpl();
    }

    /**
     * Does nothing for a null camera or before setView. A non-null camera in onProgress starts the
     * stream. In onResult, a camera that is not connected gets a message chosen by status code:
     * for example, 3 gives s_err_userorpwd and any unlisted code gives s_err_login_refused.
     */
    public void openLiveVideo(final Camera camera, final boolean audio) {
        if (camera == null) {
            return;
        }

        if (this.view == null) {
            return;
        }

        this.view.showDeviceName(camera.getDeviceName());

        this.cameraModel.getCameraStatus(camera, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Object returnValue) {
                Camera progressCamera = (Camera) returnValue;
                if (progressCamera == null) {
                    return;
                }
                startLiveStream(camera, audio);
            }

            @Override
            public void onResult(Object result, int statusCode) {
                Camera currCamera = (Camera) result;
                if (currCamera == null) {
                    return;
                }
                // A camera that is already connected needs no error handling. Otherwise
                // logoutCamera is called without a callback before the status message is
                // shown.
                if (currCamera.getIsConnected()) {
                    return;
                }
                if (view == null) {
                    return;
                }
                cameraModel.logoutCamera(currCamera, null);
                switch (statusCode) {
                    case 11:// 请求超时
                        view.onConnectError(R.string.s_login_timeout);
                        return;
                    case 14:// 链接节点不在线
                        view.onConnectError(R.string.s_camera_outline);
                        return;
                    case 3:// 认证失败
                        view.onConnectError(R.string.s_err_userorpwd);
                        return;
                    case 2:
                        view.onConnectError(R.string.s_login_expired);
                        return;
                    case 16: // 节点无权限
                        view.onConnectError(R.string.fs_setup_permission_err);
                        return;
                    case 8:// 链接节点用户登录已满
                        view.onConnectError(R.string.s_exceed_max_user);
                        return;
                    default:
                        view.onConnectError(R.string.s_err_login_refused);
                        return;
                }
            }
        });

    }

    private void startLiveStream(final Camera camera, final boolean audio) {
        if (camera == null) {
            return;
        }
        // A camera in the SLEEP state gets a message and no stream; switchStreamType and
        // stopStream skip such cameras in the same way.
        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            if (this.view != null) {
                view.onConnectError(R.string.live_video_alexa_sleep_mode_des);
            }
            return;
        }
        if (this.view != null) {
            this.view.onCameraChanged(camera);
        }
        try {
            this.cameraModel.openLiveVideo(camera, new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(Object returnValue) {
                    if (view != null) {
                        // Progress is acted on only while a view is attached and the camera has
                        // ADMIN permission; other cameras ignore every status here.
                        if (camera.getPermission() != ECameraPermission.ADMIN) {
                            return;
                        }
                        // Marking the camera connected before switchStreamType matters, because
                        // that method returns early for a camera that is not connected. Audio is
                        // requested only when audio is true and the camera is not SHARED. Status
                        // 15 shows s_camera_reset, and any other status does nothing.
                        int status = (Integer) returnValue;
                        if (0 == status) {
                            camera.setIsConnected(true);
                            if (audio && ESharedType.SHARED != camera.getShareType()) {
                                switchStreamType(camera, camera.getStreamType());
                            }
                            view.onStatusChanged(camera.getHandlerNO());
                            return;
                        } else if (15 == status) {
                            view.onConnectError(R.string.s_camera_reset);
                            return;
                        }
                    }
                }

                @Override
                public void onResult(Object result, int statusCode) {
                    // Statuses 13, 11 and 14 also call logoutCamera. Every result, whatever
                    // its status, shows the permission message.
                    if (13 == statusCode || 11 == statusCode || 14 == statusCode) {
                        cameraModel.logoutCamera(camera, null);
                    }
                    if (view != null) {
                        view.onConnectError(R.string.fs_setup_permission_err);
                    }
                }
            });
        } catch (DeviceException e) {
            Logger.logException("MutiLiveVideoPresentor", "openLiveVideo: NotInUIException", e);
        }
    }

    /**
     * Closes the stream with no callback, then stops audio if monitoring. A null camera skips the
     * close, and stopStream then returns at once.
     */
    public void closeLiveVideo(Camera camera) {
        if (camera != null) {
            try {
                this.cameraModel.closeLiveVideo(camera, null);
            } catch (DeviceException e) {
                Logger.logException("MutiLiveVideoPresentor", "closeLiveVideo: NotInUIException", e);
            }
        }
        if (this.isMonitoring) {
            this.stopStream(camera);
        }
    }

    public void notifyCameraSelected(Camera currCamera) {
        if (currCamera == null) {
            return;
        }
        view.stopPlayback(currCamera);
    }

    /**
     * Needs a camera, a view, a non-empty MAC and a non-empty code. A non-empty string response
     * clears the connected flag, so openLiveVideo's result callback no longer returns early for
     * this camera, and then reopens it without audio. An empty response or a failed request shows
     * sharecode_error.
     */
    public void applyShareCode(final Camera camera, String code) {
        if (camera == null || view == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr()) || TextUtils.isEmpty(code)) {
            return;
        }
        VerifyShareCodeEntity requestEntity = new VerifyShareCodeEntity(code, camera.getMacAddr());
        RequestManager.getInstance().enqueue(
            RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object response) {
                    String share = (String) response;
                    if (!TextUtils.isEmpty(share)) {
                        camera.setIsConnected(false);
                        openLiveVideo(camera, false);
                    } else {
                        if (view != null) {
                            view.onStreamError(R.string.sharecode_error);
                        }
                    }
                }

                @Override
                public void onResponseFailed(ApiRequest request, int code, String error) {
                    if (view != null) {
                        view.onStreamError(R.string.sharecode_error);
                    }
                }
            }, requestEntity).build());
    }

    /**
     * Acts only on a connected camera that is not in the SLEEP state. The model's progress
     * callback starts audio on the camera's handler number, onStart shows the s_open_fail toast,
     * and the result is ignored.
     */
    public void switchStreamType(final Camera camera, int streamType) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            return;
        }
        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            return;
        }
        try {
            this.cameraModel.getCameraOption(camera, streamType, new TaskCallback() {
                @Override
                public void onStart() {
                    ToastUtil.showResource(R.string.s_open_fail);
                }

                @Override
                public void onProgress(Object returnValue) {
                    startMonitor(camera.getHandlerNO());
                }

                @Override
                public void onResult(Object result, int statusCode) {

                }
            });
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same guards as switchStreamType. onStart and onProgress both call stopMonitor, and
     * a second call finds liveMonitor null and only clears the flag.
     */
    public void stopStream(Camera camera) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            return;
        }
        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            return;
        }
        try {
            this.cameraModel.getCameraOption15(camera, new TaskCallback() {
                @Override
                public void onStart() {

                    stopMonitor();
                }

                @Override
                public void onProgress(Object returnValue) {
                    stopMonitor();
                }

                @Override
                public void onResult(Object result, int statusCode) {

                }
            });
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    /**
     * isMonitoring is set even when a player already exists, and nodeHandler is used only when a
     * new AudioPlayPresentor is created.
     */
    private void startMonitor(int nodeHandler) {
        if (this.view == null) {
            return;
        }
        isMonitoring = true;
        if (this.liveMonitor == null) {
            this.liveMonitor = new AudioPlayPresentor(nodeHandler, null, false);
            this.liveMonitor.start();
        }
    }

    private void stopMonitor() {
        isMonitoring = false;
        if (this.liveMonitor != null) {
            this.liveMonitor.stop();
            this.liveMonitor = null;
        }
    }

}
