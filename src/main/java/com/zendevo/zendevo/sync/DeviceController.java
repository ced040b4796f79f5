/*
 * Forwards each stream request for a base station or NVR to the SyncSDKThread given at
 * construction: one send call per request, with the arguments passed through unchanged. Every
 * method returns void, so the SDK outcome reaches the caller only through the ControllerListener
 * it passes. Live video is addressed by channel and device object. Playback is addressed by an SDK
 * handle and a channel. Talk and playback calls declare DeviceException; the live video calls do
 * not.
 */
package com.zendevo.zendevo.sync;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.ivyio.sdk.OpenPlaybackArgsType0;

/**
 * Live video, talk and playback requests of one station or NVR, queued on its own SyncSDKThread
 * so they run one at a time. Results come to the listener on the thread that made the controller.
 */
public class DeviceController {
    final SyncSDKThread thread;

    /**
     * Package-private, so only code in the sync package can bind a controller to a thread.
     */
    DeviceController(SyncSDKThread thread) {
        this.thread = thread;
    }

    /** Opens a station channel. */
    public void openLiveVideo(int channel, int isMainStream, int videoMode, int qcMode, int chMode,
                              BaseStation station, ControllerListener listener) {
        thread.sendOpenNvrVideoMsg(channel, isMainStream, videoMode, qcMode, chMode, station, listener);
    }

    public void closeLiveVideo(int channel, BaseStation station, ControllerListener listener) {
        thread.sendCloseNvrVideoMsg(channel, station, listener);
    }

    /** Opens an NVR channel. */
    public void openLiveVideo(int channel, int isMainStream, BaseDevice device, ControllerListener listener) {
        thread.sendOpenNvrDevVideoMsg(channel, isMainStream, device, listener);
    }

    public void closeLiveVideo(int channel, BaseDevice device, ControllerListener listener) {
        thread.sendCloseNvrDevVideoMsg(channel, device, listener);
    }

    public void openTalk(BaseStation station, int channel, ControllerListener listener) throws DeviceException {
        thread.sendOpenNvrTalkMsg(station, channel, listener);
    }

    public void closeTalk(BaseStation station, int channel, ControllerListener listener) throws DeviceException {
        thread.sendCloseNvrTalkMsg(station, channel, listener);
    }

    public void openPlayback(int handle, OpenPlaybackArgsType0 args, int channel, ControllerListener listener)
            throws DeviceException {
        // handle identifies the device at the SDK level; args goes to the thread as given.
        thread.sendOpenNvrPlaybackMsg(handle, args, channel, listener);
    }

    public void closePlayback(int handle, int channel, ControllerListener listener) throws DeviceException {
        thread.sendCloseNvrPlaybackMsg(handle, channel, listener);
    }
}
