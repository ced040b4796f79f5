/*
 * showNoSupport, showLatestVersion and showNewVersion end the version check. onUpgradeStarted or
 * showUpgradeFailed answer the upgrade command. showDownloadProgress, showUpgradeSuccess and
 * showUpgradeError come from the Amba state poll.
 */
package com.zendevo.zendevo.module.setting.view;

import com.zendevo.zendevo.module.setting.model.FirmwareInfo;

/**
 * The firmware screen's states, as FirmwareUpgradePresenter reports them.
 */
public interface FirmwareUpgradeView {
    void showNoSupport();

    void showLatestVersion();

    void showNewVersion(FirmwareInfo firmwareInfo);

    void showDownloadProgress(int percent);

    void onUpgradeCancelled();

    void onUpgradeStarted();

    void showUpgradeFailed();

    void onUpgradeDismissed();

    void showUpgradeSuccess();

    void showUpgradeError();
}
