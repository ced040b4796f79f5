package com.zendevo.zendevo.module.live.callback;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.module.setting.model.FirmwareInfo;
import com.ellara.sdk.ipc.ProductAllInfo;

/**
 * All forty-four methods are abstract with no defaults, so any implementer, anonymous ones
 * included, must define every one.
 */
public interface CloudCameraListener {
    void onStatusChanged(int statusCode);

    // camera event callbacks
    void onCameraAdded(Camera camera);
    void onCameraRemoved(Camera camera);
    /**
     * Status arrives only as a raw integer code, tied to the camera passed with it.
     */
    void onCameraStatus(Camera camera, int statusCode);
    void onCameraReady(Camera camera);

    void onOtaProgress(int progress, String description);
    void onCloudProductInfo(CloudProductInfo info);
    /**
     * Unlike onCloudProductInfo, this variant also carries whether the update succeeded.
     */
    void onCloudProductInfoUpdated(CloudProductInfo info, boolean success);
    void onServiceExpired(CloudServiceExpiredInfo info);
    void onCurrentServer(CurrentCloudServcer server);
    void onFirmwareVersion(EFirmwareVersion firmwareInfo);
    /**
     * The camera is passed with the firmware info so one listener can serve several cameras.
     */
    void onFirmwareInfo(FirmwareInfo firmwareInfo, Camera camera);
    void onProductInfo(ProductAllInfo productInfo);
    void onMessageCode(int messageCode);
    void onCameraUpdated(Camera camera, int updateType);
    void onUidReceived(String uid);
    void onLoginResult(boolean success);

    void onProgressChanged(int progress);
    void onNameReceived(String name);
    void onError(String errorMessage);
    void onConnectStart();
    void onRetryCount(int retryCount);
    void onAddressReceived(String address);
    void onConnectFailed();
    void onPortChanged(int port);
    void onTokenReceived(String token);
    void onDisconnected();
    void onTimeout(int timeoutSeconds);
    void onMessage(String message);
    void onReconnect();
    void onSignal(int signalStrength);
    void onStop();
    void onSpeed(int speed);
    void onSave();
    void onCount(int count);
    void onRefresh();
    void onCancel();
    void onClear();
    void onSync();
    void onReset();
    void onPause();
    void onResume();
    void onFinish();
    void onDone();
}
