package com.zendevo.zendevo.module.add.view;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CurrentCloudServcer;

/**
 * What AddIOTDevicePresenter reports to the add-device screen (AddIOTDeviceActivity).
 */
public interface AddIOTDeviceView {
    /** Progress of the add in percent, with the text that describes the current step. */
    void updateProgress(int progress, int progressDescribeResId);

    /** The add failed with a message of its own. */
    void showAddFailed(int msgResId);

    /** The device was not found or could not be added; isShowHtA shows the how-to help. */
    void showScanFailed(boolean isShowHtA);

    /** The device is added and may be named. */
    void showAddSuccess(int progress);

    /** The device is added but has no Wi-Fi set up yet. */
    void onCameraAdded(Camera camera);

    /** The device accepted the login. */
    void onCameraReady(Camera camera, int sdkCode);

    /** The device refused its user name or password. */
    void checkAccount(Camera camera);

    /** The login is tried once more a little later. */
    void onCameraSaveDelayed(Camera camera);

    /** The account is no longer valid; back to sign-in. */
    void onAccountCleared();

    /** The add is over; back to the device list. */
    void goToMain();

    /** The name could not be saved. */
    void onNameSetFailed(int errorCode);

    /** The cloud registered the device. */
    void onCameraSaved(Camera camera);

    /** The device comes with a free cloud service. */
    void onFreeCloudService(CurrentCloudServcer cloudServcer);

    /** The device's details changed. */
    void onCameraUpdated(Camera camera);

    /** Whether the device still needs Wi-Fi, stored under its MAC address. */
    void showTip(boolean isError, String content);
}
