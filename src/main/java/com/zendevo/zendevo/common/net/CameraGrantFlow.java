/*
 * Activates a camera's pending cloud-record or rich-media service grants. It first sends a device
 * command through a CameraCommands client, and only when that command reports progress does it
 * enqueue server requests through the RequestManager singleton. Each grant whose status equals
 * AppConstants.GRANT_STATUS_INACTIVE gets an ActivePermissionRequest keyed by grant ID and the
 * camera's MAC address. The outcome reaches the caller through a FlowCallback: in every device
 * callback used here, onStart and onResult end the flow with onFailure, and onProgress is the path
 * that can lead to onSuccess. No state is kept between calls besides the client.
 */
package com.zendevo.zendevo.common.net;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.request.ActivePermissionRequest;
import com.zendevo.zendevo.request.UpdateCameraUserTagEntity;
import com.zendevo.zendevo.util.CommonUtils;

public class CameraGrantFlow {
    /**
     * Device command client, an EllaRaMethodImpl created once per flow object and used by both
     * activation methods.
     */
    private CameraCommands grantClient;

    public CameraGrantFlow() {
        grantClient = new EllaRaMethodImpl();
    }

    public void activateGrant(final Camera camera, final FlowCallback callback) {
        // Unlike activateCloudRecord, a null camera returns without calling the callback at all.
        if (camera == null) {
            return;
        }
        // When the firmware check fails nothing is sent and the callback is never called.
        if (CommonUtils.isFirmwareVersionAtLeast(camera)) {
            // The rich-media device command is chosen only when the camera reports support value
            // 1, has an active grant and lists at least one rich-media service; every other camera
            // that passes the firmware check takes the getCameraOption10 path.
            if (1 == camera.getSupportRichMedia() && camera.getActiveGrant() != null && camera.getActiveGrant().getRichMediaServiceList().size() > 0) {
                grantClient.getCameraOption9(camera, new TaskCallback() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                    @Override
                    public void onResult(Object obj, int errorCode) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                    @Override
                    public void onProgress(Object obj) {
                        // The user tag update with value 2 is sent with no listener, so its
                        // outcome does not affect the callback.
                        UpdateCameraUserTagEntity model = new UpdateCameraUserTagEntity(camera, 2);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, model).build());
                        // When no rich-media service is still inactive there is nothing to
                        // activate, so the flow succeeds right after the tag update.
                        if (!hasActiveRichMedia(camera)) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return;
                        }
                        // only the first activation reports back to the callback
                        boolean hasFirst = false;
                        for (CloudRecordService service : camera.getActiveGrant().getRichMediaServiceList()) {
                            if (AppConstants.GRANT_STATUS_INACTIVE.equals(service.get_grantStatus())) {
                                ActivePermissionRequest req = new ActivePermissionRequest(service.get_grantID(), camera.getMacAddr());
                                // Example: with services [A inactive, B active, C inactive], A is
                                // enqueued with the listener and C without one, so the caller's
                                // result comes from A's response alone.
                                if (!hasFirst) {
                                    hasFirst = true;
                                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                                        @Override
                                        public void onResponseSucceed(ApiRequest request, Object result) {
                                            if (callback != null) {
                                                callback.onSuccess();
                                            }
                                        }

                                        @Override
                                        public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                                            if (callback != null) {
                                                callback.onFailure();
                                            }
                                        }
                                    }, req).build());
                                } else {
                                    RequestManager.getInstance().enqueue(RequestManager.newRequest(null, req).build());
                                }
                            }
                        }
                    }
                });
            } else {
                // Without rich media, the device command alone decides the outcome: on progress
                // the tag update is sent and success is reported without waiting for it.
                grantClient.getCameraOption10(camera, new TaskCallback() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                    @Override
                    public void onResult(Object obj, int errorCode) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                    @Override
                    public void onProgress(Object obj) {
                        UpdateCameraUserTagEntity model = new UpdateCameraUserTagEntity(camera, 2);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, model).build());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        }
    }



    /**
     * Returns true as soon as any cloud-record service has the inactive status, meaning at least
     * one grant still needs activation; the caller must already have checked that the active grant
     * is non-null.
     */
    private boolean hasActiveCloudService(final Camera camera) {
        for (CloudRecordService service : camera.getActiveGrant().getCloudRecordServiceList()) {
            if (AppConstants.GRANT_STATUS_INACTIVE.equals(service.get_grantStatus())) {
              return true;
            }
        }
        return false;
    }

    /**
     * Same check as hasActiveCloudService, applied to the rich-media list instead of the
     * cloud-record list.
     */
    private boolean hasActiveRichMedia(final Camera camera) {
        for (CloudRecordService service : camera.getActiveGrant().getRichMediaServiceList()) {
            if (AppConstants.GRANT_STATUS_INACTIVE.equals(service.get_grantStatus())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Activates pending cloud-record grants after the getCameraOption11 device command. A null
     * camera, a missing active grant or an empty cloud-record list each report failure at once,
     * and no user tag update is sent on this path.
     */
    public void activateCloudRecord(final Camera camera, final FlowCallback callback) {
        if (camera == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        if (camera.getActiveGrant() != null && camera.getActiveGrant().getCloudRecordServiceList().size() > 0) {
            grantClient.getCameraOption11(camera, new TaskCallback() {
                @Override
                public void onStart() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
                @Override
                public void onResult(Object obj, int errorCode) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
                @Override
                public void onProgress(Object obj) {
                    // If no listed service is still in the inactive status, the flow succeeds
                    // without any server request.
                    if (!hasActiveCloudService(camera)) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    }
                    // only the first activation reports back to the callback
                    boolean hasFirst = false;
                    for (CloudRecordService service : camera.getActiveGrant().getCloudRecordServiceList()) {
                        Logger.debug("CloudGrantActivateFlow", "cloud_-------------service.get_grantStatus() --> " + service.get_grantStatus());
                        if (AppConstants.GRANT_STATUS_INACTIVE.equals(service.get_grantStatus())) {
                            ActivePermissionRequest req = new ActivePermissionRequest(service.get_grantID(), camera.getMacAddr());
                            // As in activateGrant, only the first inactive grant's response
                            // reaches the callback; the rest are enqueued without a listener, so
                            // their outcomes go unreported.
                            if (!hasFirst) {
                                hasFirst = true;
                                RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                                    @Override
                                    public void onResponseSucceed(ApiRequest request, Object result) {
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }

                                    @Override
                                    public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                                        if (callback != null) {
                                            callback.onFailure();
                                        }
                                    }
                                }, req).build());
                            } else {
                                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, req).build());
                            }
                        }
                    }
                }

            });
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
