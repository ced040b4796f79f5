/*
 * Callbacks through which a base station's cloud service screen hears of loading, the loaded
 * service, no valid service, a failed channel change and failed requests.
 */
package com.zendevo.zendevo.module.pay.view;

import com.zendevo.zendevo.entity.basestation.CloudServiceInfo;

/**
 * What CloudServicePresenter reports to a base station's cloud service screen.
 */
public interface CloudServiceView {
    void showLoading();

    void onCloudServiceLoaded(CloudServiceInfo info);

    void onNoValidService();

    void onSetChannelFailed();

    void onRequestFailed();
}
