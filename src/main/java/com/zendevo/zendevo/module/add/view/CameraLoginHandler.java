/*
 * Gives the add flow a single way to log in to a camera, so cloud and LAN login can be swapped
 * without changing how callers handle the callback.
 */
package com.zendevo.zendevo.module.add.view;

import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;

/**
 * One way of logging in to a camera while it is added: over the cloud (CameraLoginTask) or on the
 * LAN (LanCameraLoginTask). The callback gets the camera in onProgress on success, or the SDK code
 * in onResult.
 */
public interface CameraLoginHandler {
    /** The login type, which is also how many times the presenters retry a failed login. */
    int getLoginType();

    /**
     * Returns nothing; the outcome reaches the caller only through callback.
     */
    void loginCamera(Camera camera, TaskCallback callback);
}
