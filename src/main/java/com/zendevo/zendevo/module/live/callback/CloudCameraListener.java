/*
 * Callbacks that a camera's live view receives for one camera. They cover password and login
 * checks, opening and closing live video, and cloud-service offers, expiry and activation. They
 * also cover firmware state and upgrades, stream, Wi-Fi and talk levels, presets, recording,
 * snapshots and periodic polling. Several failures carry a camera and a string resource id rather
 * than text, so the receiver decides how to show them. Success and failure of a function call come
 * as separate methods, each with an int value. Setting calls follow the same pattern.
 */
package com.zendevo.zendevo.module.live.callback;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.module.setting.model.FirmwareInfo;
import com.ellara.sdk.ipc.ProductAllInfo;

public interface CloudCameraListener {
    void onCheckPassword(int handle);

    // camera event callbacks
    void onAlexaSleep(Camera camera);
    void onLiveClosed(Camera camera);
    /**
     * The failure arrives as the string resource of its message, tied to the camera passed with it.
     */
    void onLoginFailed(Camera camera, int messageRes);
    void onOpeningVideo(Camera camera);

    void onCloudUrlFailed(int errorCode, String errorMessage);
    void showPromotionBanner(CloudProductInfo info);
    /**
     * Unlike showPromotionBanner, this variant also carries whether the image must be downloaded
     * again.
     */
    void showPromotionDialog(CloudProductInfo info, boolean needDownload);
    void onServiceExpired(CloudServiceExpiredInfo info);
    void onFreeCloudService(CurrentCloudServcer server);
    void onFirmwareState(EFirmwareVersion firmwareState);
    void onFirmwareUpgrade(FirmwareInfo firmwareInfo, Camera camera);
    void onProductInfo(ProductAllInfo productInfo);
    void onDeviceValue(int value);
    /**
     * Same shape as onLoginFailed: the camera it concerns plus a string resource id for the
     * message.
     */
    void onOpenVideoFailed(Camera camera, int messageRes);
    void onNeedSetPassword(String macAddr);
    void onCloudServiceActivated(boolean success);

    void onStreamChanged(int stream);
    void onConnecting(String name);
    void onWrongPassword(String macAddr);
    void onLiveStarted();
    void onTalkStatus(int level);
    void onSnapshotSaved(String path);
    void onLiveStopped();
    void onWifiSignal(int signal);
    void onCloudUrl(String url);
    void onDisconnected();
    void onFunctionSucceed(int value);
    void onPresetAdded(String presetName);
    void onTalkStarted();
    void onFunctionFailed(int value);
    void onTalkStopped();
    void onSetFunctionSucceed(int value);
    void onRecordStarted();
    void onSetFunctionFailed(int value);
    void onRecordStopped();
    void onRecordFailed();
    void updateRecordTime();
    void onPollTick();
    void onNeedMigration();
    void onServiceExpiredChecked();
    void onDeviceInfoLoaded();
    void onWifiSignalFailed();
    void showHumanDetectTip();
}
