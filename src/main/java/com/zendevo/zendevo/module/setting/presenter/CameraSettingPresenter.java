/*
 * Forwards alarm, rename and status actions from a CameraSettingView to CameraCommands,
 * implemented by EllaRaMethodImpl, and turns each TaskCallback into view calls. Each method does
 * nothing when camera is null. In every callback here, onProgress carries the result, while
 * onStart and onResult lead to the failure call or to showErrorCode. The view is held by a strong
 * reference and is called without a null check.
 */
package com.zendevo.zendevo.module.setting.presenter;

import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.dropbox.AlarmSettingInfo;
import com.zendevo.zendevo.module.setting.view.CameraSettingView;

public class CameraSettingPresenter {
    private CameraCommands model;
    private CameraSettingView view;

    public CameraSettingPresenter(CameraSettingView view) {
        this.view = view;
        this.model = new EllaRaMethodImpl();
    }

    /**
     * Sends isEnable through setCameraFlag5; onProgress carries the resulting AlarmSettingInfo,
     * which is shown only when it is not null, so a null value produces no view call at all.
     */
    public void setAlarmEnabled(Camera camera, boolean isEnable) {
        if (camera != null) {
            this.model.setCameraFlag5(camera, isEnable, new TaskCallback() {
                @Override
                public void onProgress(Object alarmSetting) {
                    AlarmSettingInfo alarmSettingInfo = (AlarmSettingInfo) alarmSetting;
                    if (alarmSettingInfo != null) {
                        CameraSettingPresenter.this.view.showAlarmSettings(alarmSettingInfo);
                    }
                }

                @Override
                public void onStart() {
                    CameraSettingPresenter.this.view.onAlarmToggleFailed();
                }

                @Override
                public void onResult(Object response, int errorCode) {
                    CameraSettingPresenter.this.view.onAlarmToggleFailed();
                }
            });
        }
    }

    /**
     * onProgress counts as saved without looking at its argument; any other callback reports
     * onSaveFailed.
     */
    public void saveAlarmSettings(Camera camera, AlarmSettingInfo alarmSettingInfo) {
        if (camera != null) {
            this.model.setCameraSetting(camera, alarmSettingInfo, new TaskCallback() {
                @Override
                public void onProgress(Object alarmSetting) {
                    CameraSettingPresenter.this.view.onSaveSuccess();
                }

                @Override
                public void onStart() {
                    CameraSettingPresenter.this.view.onSaveFailed();
                }

                @Override
                public void onResult(Object response, int errorCode) {
                    CameraSettingPresenter.this.view.onSaveFailed();
                }
            });
        }
    }

    /**
     * Takes a status code from the progress callback of rebootCamera; progress values that are not
     * an Integer are ignored.
     */
    public void queryAlarmStatus(Camera camera) {
        if (camera != null) {
            this.model.rebootCamera(camera, new TaskCallback() {
                @Override
                public void onProgress(Object status) {
                    if (status instanceof Integer) {
                        int statusCode = (Integer) status;
                        // -5, -3 and -1 are shown as they are, 0 means ready, anything else shows 0
                        if (statusCode != -5 && statusCode != -3) {
                            // For example, 0 calls onDeviceReady, -3 calls showErrorCode(-3), -1
                            // calls showErrorCode(-1) and 4 calls showErrorCode(0).
                            switch (statusCode) {
                                case -1:
                                    break;
                                case 0:
                                    CameraSettingPresenter.this.view.onDeviceReady();
                                    return;
                                default:
                                    CameraSettingPresenter.this.view.showErrorCode(0);
                                    return;
                            }
                        }
                        CameraSettingPresenter.this.view.showErrorCode(statusCode);
                    }
                }

                @Override
                public void onStart() {
                    // onStart shows code 0, the same value an unrecognised progress code produces.
                    CameraSettingPresenter.this.view.showErrorCode(0);
                }

                @Override
                public void onResult(Object status, int errorCode) {
                    // onResult passes errorCode to the view unchanged and ignores the status
                    // object.
                    CameraSettingPresenter.this.view.showErrorCode(errorCode);
                }
            });
        }
    }

    /**
     * Sends newName through setCameraTextOption7; only onProgress reports success, and the name is
     * passed on as given.
     */
    public void renameCamera(Camera camera, String newName) {
        if (camera != null) {
            this.model.setCameraTextOption7(camera, newName, new TaskCallback() {
                @Override
                public void onProgress(Object response) {
                    CameraSettingPresenter.this.view.onRenameSuccess();
                }

                @Override
                public void onStart() {
                    CameraSettingPresenter.this.view.onRenameFailed();
                }

                @Override
                public void onResult(Object response, int errorCode) {
                    CameraSettingPresenter.this.view.onRenameFailed();
                }
            });
        }
    }
}
