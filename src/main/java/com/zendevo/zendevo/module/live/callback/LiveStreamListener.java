package com.zendevo.zendevo.module.live.callback;

import android.graphics.Bitmap;

import com.zendevo.zendevo.entity.basestation.BaseStation;

/**
 * Every method is abstract, so an implementer must define all twenty-one callbacks, even ones it
 * ignores.
 */
public interface LiveStreamListener {
    void onVideoReady();

    void onVideoError();

    void onAudioStateChanged();

    /**
     * The camera UID comes with each frame, so one listener can tell several cameras' frames
     * apart.
     */
    void onFrameReceived(String cameraUid, byte[] data, int width, int height);

    void onAudioDataReceived(byte[] data, int length);

    void onSnapshotTaken(Bitmap bitmap);

    void onLoadingStart();

    void onLoadingEnd();

    void onStatusCode(int statusCode);

    void onBaseStationSelected(BaseStation baseStation);

    void onStreamStarted(int quality);

    void onStreamStopped(String message);

    void onStreamPaused();

    void onStreamResumed();

    void onProgress(int percent);

    void onRecordingStarted();

    void onRecordingStopped();

    void onSnapshotSaved(String path, Bitmap thumbnail);

    void onUidChanged(String cameraUid);

    void onBaseStationRemoved(BaseStation baseStation);

    void onStreamStartedByUid(String cameraUid);
}
