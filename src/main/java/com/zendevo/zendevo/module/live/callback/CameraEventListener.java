package com.zendevo.zendevo.module.live.callback;

import com.zendevo.zendevo.entity.Camera;

/**
 * What MultiLiveVideoPresenter reports to one frame of the multi-camera live view; messages come
 * as string resources.
 */
public interface CameraEventListener {
    void onCameraChanged(Camera camera);
    void onConnectError(int messageRes);
    void stopPlayback(Camera camera);
    void showDeviceName(String name);
    void onStatusChanged(int handle);
    void onStreamError(int messageRes);
}
