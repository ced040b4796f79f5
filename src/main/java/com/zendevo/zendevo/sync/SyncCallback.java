/*
 * One callback per request kind: open/close pairs for video, audio, talk, pbVideo and NVR
 * playback, plus pause and resume for pbVideo. Each receives that request's SDK return code.
 */
package com.zendevo.zendevo.sync;

import java.io.Serializable;

/**
 * Results of the requests that SyncSDKThread runs, each the SDK's return code (0 success). It
 * travels in the request's Bundle, hence Serializable.
 */
public interface SyncCallback extends Serializable {
    void openVideoResult(Integer result);

    void closeVideoResult(Integer result);

    void openAudioResult(Integer result);

    void closeAudioResult(Integer result);

    void openTalkResult(Integer result);

    void closeTalkResult(Integer result);

    void openPbVideoResult(Integer result);

    void closePbVideoResult(Integer result);

    void pausePbVideoResult(Integer result);

    void resumePbVideoResult(Integer result);

    void openNvrPlaybackResult(Integer result);

    void closeNvrPlaybackResult(Integer result);
}
