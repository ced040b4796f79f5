/*
 * Callbacks that deliver live media and state to a base-station live view: raw frames with camera
 * uid and size, audio buffers, snapshots, talk and record transitions, and station updates. Errors
 * arrive as string resource ids.
 */
package com.zendevo.zendevo.module.live.callback;

import android.graphics.Bitmap;

import com.zendevo.zendevo.entity.basestation.BaseStation;

public interface LiveStreamListener {
    void updateRecordTime();

    void onTimerTick();

    void onPermissionRestored();

    void onFrameReceived(String cameraUid, byte[] data, int width, int height);

    void onAudioDataReceived(byte[] data, int length);

    void onSnapshotTaken(Bitmap bitmap);

    void onAudioStarted();

    void onAudioStopped();

    void showError(int messageRes);

    void onStationUpdated(BaseStation baseStation);

    void onVideoOpened(int handle);

    void setDeviceName(String name);

    void onTalkStarted();

    void onTalkStopped();

    void onVoiceLevel(int level);

    void onRecordStarted();

    void onRecordStopped();

    /**
     * Carries both the saved file path and a thumbnail bitmap, unlike onSnapshotTaken.
     */
    void onSnapshotSaved(String path, Bitmap thumbnail);

    void onPermissionDenied(String macAddr);

    void onDeviceReleased(BaseStation baseStation);

    void onAuthFailed(String macAddr);
}
