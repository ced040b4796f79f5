/*
 * Callbacks with no logic: one outcome for loading, either showConfig or onLoadFailed, and one
 * outcome for saving.
 */
package com.zendevo.zendevo.module.setting.view;

import com.ellara.sdk.ipc.HumanDetectConfig;

/**
 * What HumanDetectPresenter reports about a camera's human detection.
 */
public interface HumanDetectView {
    void showConfig(HumanDetectConfig config);

    void onLoadFailed();

    void onSaveSuccess();

    void onSaveFailed();
}
