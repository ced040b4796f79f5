/*
 * Callbacks with no logic for reboot, delete, firmware and time requests. onStationInUse passes a
 * MAC address, and showSystemTime and showDeviceTime each pass the time as text.
 */
package com.zendevo.zendevo.module.setting.view;

/**
 * The settings screen of a base station, as StationSettingPresenter drives it.
 */
public interface StationSettingView {
    void onRebootSuccess();

    void onRebootFailed();

    void onStationQueried();

    void onStationInUse(String macAddr);

    void showSystemTime(String time);

    void onSystemTimeFailed();

    void onDeleteCheckSuccess();

    void onDeleteCheckFailed();

    void onDeleteStationDone();

    void onDeleteStationError(int errorCode);

    void onFirmwareChecked();

    void showDeviceTime(String time);
}
