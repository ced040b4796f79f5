/*
 * Callbacks with no logic, in success and failure pairs for toggling alarms, saving and renaming,
 * plus showErrorCode, which passes on a numeric code.
 */
package com.zendevo.zendevo.module.setting.view;

import com.zendevo.zendevo.module.setting.dropbox.AlarmSettingInfo;

/**
 * What CameraSettingPresenter reports: the alarm settings, saves and renames, and the camera's
 * state.
 */
public interface CameraSettingView {
    void showAlarmSettings(AlarmSettingInfo alarmSettingInfo);

    void onAlarmToggleFailed();

    void onSaveSuccess();

    void onSaveFailed();

    void onDeviceReady();

    void showErrorCode(int code);

    void onRenameSuccess();

    void onRenameFailed();
}
