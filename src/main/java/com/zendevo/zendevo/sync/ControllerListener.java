/*
 * Adapter between SyncCallback and callers. Live video, talk and NVR playback results are
 * forwarded to the matching on… hooks. The hooks and the remaining SyncCallback methods do nothing
 * by default, so subclasses override only the hooks for the requests they make.
 */
package com.zendevo.zendevo.sync;

/**
 * Receives the result codes of a DeviceController request; override the ones you asked for.
 * As a SyncCallback it turns SyncSDKThread's results into these calls.
 */
public class ControllerListener implements SyncCallback {

    /**
     * Each hook receives the Integer from SyncSDKThread unchanged.
     */
    public void onOpenLiveVideo(Integer result) {
    }

    public void onCloseLiveVideo(Integer result) {
    }

    public void onOpenTalk(Integer result) {
    }

    public void onCloseTalk(Integer result) {
    }

    public void onOpenPlayback(Integer result) {
    }

    public void onClosePlayback(Integer result) {
    }

    @Override
    public void openVideoResult(Integer result) {
        onOpenLiveVideo(result);
    }

    @Override
    public void closeVideoResult(Integer result) {
        onCloseLiveVideo(result);
    }

    @Override
    public void openTalkResult(Integer result) {
        onOpenTalk(result);
    }

    @Override
    public void closeTalkResult(Integer result) {
        onCloseTalk(result);
    }

    /**
     * NVR playback results come through the plain playback hooks; camera playback (PbVideo)
     * results never reach them.
     */
    @Override
    public void openNvrPlaybackResult(Integer result) {
        onOpenPlayback(result);
    }

    @Override
    public void closeNvrPlaybackResult(Integer result) {
        onClosePlayback(result);
    }

    // Camera audio and camera playback are not asked for through a controller.

    @Override
    public void openAudioResult(Integer result) {
    }

    @Override
    public void closeAudioResult(Integer result) {
    }

    @Override
    public void openPbVideoResult(Integer result) {
    }

    @Override
    public void closePbVideoResult(Integer result) {
    }

    @Override
    public void pausePbVideoResult(Integer result) {
    }

    @Override
    public void resumePbVideoResult(Integer result) {
    }
}
