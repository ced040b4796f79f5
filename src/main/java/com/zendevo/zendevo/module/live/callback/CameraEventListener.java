package com.zendevo.zendevo.module.live.callback;

import com.zendevo.zendevo.entity.Camera;

/**
 * Status, event and option changes arrive only as raw integer codes.
 */
public interface CameraEventListener {
    void onCameraChanged(Camera camera);
    void onStatusCode(int statusCode);
    void onCameraDeleted(Camera camera);
    void onUidChanged(String cameraUid);
    void onEventCode(int eventCode);
    void onOptionCode(int optionCode);
}
