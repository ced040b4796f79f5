/*
 * Callbacks through which DoorbellPresenter reports connection, authentication, doorbell audio,
 * live video, intercom, recording and snapshot events to the call screen. Most activities come as
 * a started event paired with a stopped, failed, error or timeout event.
 */
package com.zendevo.zendevo.module.doorbell.view;

import com.zendevo.zendevo.entity.Camera;

/**
 * What DoorbellPresenter reports to the doorbell call screen.
 */
public interface DoorbellCallback {
    void showDeviceName(String name);

    void onConnected(Camera camera);

    /**
     * The camera's SDK handle, once it is connected.
     */
    void onCameraHandle(int handle);

    /**
     * The failure comes as the string resource of its message.
     */
    void onConnectFailed(Camera camera, int messageRes);

    /**
     * Unlike the other connection events, this one identifies the device by its MAC address rather
     * than by a Camera.
     */
    void onAuthFailed(String macAddr);

    void onDisconnected(Camera camera);

    void onDoorbellAudioStarted();

    void onDoorbellAudioStopped();

    void onLiveVideoRequestDone();

    void onLiveVideoTimeout();

    void onIntercomStarted();

    void onIntercomStopped();

    void onIntercomError(int errorCode);

    void onRecordStarted();

    void onRecordStopped();

    void onRecordFailed();

    /**
     * Called repeatedly while a recording is running, between onRecordStarted and onRecordStopped.
     */
    void onRecordingTick();

    void onRefresh();

    void onSnapshotSaved(String path);
}
