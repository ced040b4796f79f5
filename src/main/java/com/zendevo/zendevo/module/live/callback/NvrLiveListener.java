package com.zendevo.zendevo.module.live.callback;

import android.graphics.Bitmap;

import com.zendevo.zendevo.entity.nvr.NVR;

/**
 * NVR counterpart of the live stream callbacks: what LiveVideoPresenter and the NVR video view
 * report to one channel's live view.
 */
public interface NvrLiveListener {
    void onFileResult(String macAddr);
    void onRawSnapshot(String path, byte[] data, int width, int height);
    void onConnectSuccess(Bitmap bitmap);
    void onConnectFailed(int messageRes);
    void onStateOn();
    void onNvrChanged(NVR nvr);
    void onUrlResult(String macAddr);
    void onLevelChanged(int handle);
    void onStateOff();
    void onVideoWidth(int flip);
    void onConnecting(String name);
    void onCloseLive(NVR nvr);
    void onSnapshot(String path, Bitmap bitmap);
    void onIdle();
    void onVideoHeight(int mirror);
    void getCurrNetFlowSpeed();
}
