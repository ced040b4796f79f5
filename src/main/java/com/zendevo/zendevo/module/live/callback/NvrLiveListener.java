package com.zendevo.zendevo.module.live.callback;

import android.graphics.Bitmap;

import com.zendevo.zendevo.entity.nvr.NVR;

/**
 * NVR counterpart of the live stream callbacks; frames carry the NVR UID rather than a camera UID.
 */
public interface NvrLiveListener {
    void onNvrUidChanged(String nvrUid);
    void onNvrFrameReceived(String nvrUid, byte[] data, int width, int height);
    void onSnapshotTaken(Bitmap bitmap);
    void onNvrCode(int code);
    void onNvrConnecting();
    void onNvrChanged(NVR nvr);
    void onNvrError(String errorMessage);
    void onNvrStatus(int status);
    void onNvrReady();
    void onNvrProgress(int progress);
    void onNvrMessage(String message);
    void onNvrAdded(NVR nvr);
    void onNvrSnapshotSaved(String path, Bitmap thumbnail);
    void onNvrRemoved();
    void onNvrRetry(int retryCount);
    void getCurrNetFlowSpeed();
}
