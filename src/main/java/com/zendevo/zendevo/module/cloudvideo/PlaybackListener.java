/*
 * Callbacks that report playback start, progress, readiness, pause, completion and failure.
 */
package com.zendevo.zendevo.module.cloudvideo;

public interface PlaybackListener {
    void onStart();

    void onProgress(int localPosition, int globalProgress);

    void onPrepared();

    void onPause();

    void onCompletion();

    void onError();
}
