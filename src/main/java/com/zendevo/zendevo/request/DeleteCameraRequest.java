/*
 * Sends user_ipc_setting_v2_0.del keyed by the camera's id, not its MAC; success gives CloudCall's
 * default 0.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Camera;

/**
 * Removes a camera from the account. Returns 0 on success and null otherwise.
 */
public class DeleteCameraRequest extends CloudCall {

    public DeleteCameraRequest(Camera camera) {
        super("DeleteCameraEntity", "user_ipc_setting_v2_0.del", CloudApiUrls.buildDeleteCameraRequest(camera.getId()));
    }
}
