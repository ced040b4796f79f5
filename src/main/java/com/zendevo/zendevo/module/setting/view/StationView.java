/*
 * Callbacks with no logic for the service check and grant, where showServiceInfo and
 * showCloudDisabled both carry the station's Serialinfo.
 */
package com.zendevo.zendevo.module.setting.view;

import com.zendevo.zendevo.entity.basestation.Serialinfo;

/**
 * The cloud service screen of a base station, as StationServicePresenter drives it.
 */
public interface StationView {
    void showLoading();

    void showServiceInfo(Serialinfo serialinfo);

    void showCheckFailed();

    void onGrantSucceeded();

    void onGrantFailed();

    void showServiceNotOpened();

    void showServicePending();

    void showCloudDisabled(Serialinfo serialinfo);

    void showRequestError();
}
