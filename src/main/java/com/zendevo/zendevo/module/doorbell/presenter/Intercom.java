/*
 * Sends the doorbell's talk-back audio through PlaybackStream, built with the flag set to true and
 * the given echo canceller. A send the stream refuses is turned into a Listener.onError call.
 */
package com.zendevo.zendevo.module.doorbell.presenter;

import com.si.audio.media.javaimpl.VqeWrapper;
import com.zendevo.zendevo.module.live.presenter.PlaybackStream;

import audio.AudioSource;

/**
 * The doorbell's talk-back: the live screen's PlaybackStream, reporting a refused frame to the
 * listener on the UI thread.
 */
class Intercom extends PlaybackStream {

    interface Listener {
        void onError(int errorCode);
    }

    private Listener listener;

    Intercom(int cameraHandle, AudioSource ringBuffer, VqeWrapper echoCanceller) {
        super(cameraHandle, ringBuffer, true, echoCanceller);
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSendFailed(final int result) {
        // The error is handed to the inherited handler rather than delivered in place. listener is
        // read only when the posted task runs, so a listener cleared before then is not told.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(result);
                }
            }
        });
    }
}
