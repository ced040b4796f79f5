/*
 * Callbacks only: NetworkPresenter calls loadWifiList after a scan, and onWifiConnectFail or
 * onWifiSetFail depending on whether the camera was being moved to another network.
 */
package com.zendevo.zendevo.module.setting.view;

import com.ellara.sdk.ipc.WifiConfig;
import com.zendevo.zendevo.sync.SyncThreadBase;

/**
 * The Wi-Fi screen of a camera, as NetworkPresenter drives it.
 */
public interface NetworkView {
    /** The camera has searched for networks; the list can be read. */
    void loadWifiList();

    void showWifiConfig(WifiConfig wifiConfig);

    /**
     * wifiConfig may be null, or may hold an empty SSID.
     */
    void showNoWifiConfig(WifiConfig wifiConfig);

    /** One page of networks, in wifiList, with totalCount for them all. */
    void onWifiListLoaded(SyncThreadBase syncThreadBase);

    void onWifiListError();

    void onWifiSetSuccess();

    void onWifiConnectFail();

    void onWifiSetFail();

    void reconnectWifi();

    void retryWifiSetting();

    void onOldPasswordError();
}
