/*
 * The calls DeviceListAdapter makes on its screen; of these, the adapter uses only showLoading and
 * hideLoading.
 */
package com.zendevo.zendevo.module.about.view;

/**
 * The general push-message screen, as its device list drives it while a device's push switch is
 * changed.
 */
public interface GeneralView {
    void showLoading();

    void showRefreshing();

    void hideLoading();

    void onEmpty();
}
