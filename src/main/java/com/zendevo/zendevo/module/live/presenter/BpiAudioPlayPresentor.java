/*
 * Plays the audio of one NVR channel. A worker thread pulls frames with FosNVRJNI.GetAudioData for
 * the handle and channel and writes them to an 8000 Hz mono 16-bit streaming AudioTrack. start()
 * creates the thread and the track and then starts playback. stop() clears the volatile running
 * flag, joins the thread, and then stops and releases the track.
 */
package com.zendevo.zendevo.module.live.presenter;

import android.media.AudioTrack;

import com.ellara.sdk.nvr.FosNVRJNI;
import com.zendevo.zendevo.common.log.Logger;
import com.ivyio.sdk.FrameData;

class BpiAudioPlayPresentor {
    private static String TAG = "BpiAudioPlayPresentor";
    private AudioTrack audioTrack;
    private int channel = 0;
    private int handle;
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            FrameData mTmpFrameData = new FrameData();
            while (BpiAudioPlayPresentor.this.running) {
                // Frames are written only while the track exists and is not paused, and only when
                // the call returns 0 with data. The write uses dataLen rather than the length of
                // the array.
                if (BpiAudioPlayPresentor.this.audioTrack != null && BpiAudioPlayPresentor.this.audioTrack.getPlayState() != 2 && FosNVRJNI.GetAudioData(BpiAudioPlayPresentor.this.handle, BpiAudioPlayPresentor.this.channel, mTmpFrameData) == 0 && mTmpFrameData.data != null) {
                    BpiAudioPlayPresentor.this.audioTrack.write(mTmpFrameData.data, 0, mTmpFrameData.dataLen);
                }
            }
        }
    };
    private Thread playThread = null;
    private volatile boolean running = true;

    BpiAudioPlayPresentor(int handle, int channel) {
        this.handle = handle;
        this.channel = channel;
    }

    void start() {
        if (this.playThread == null) {
            this.playThread = new Thread(this.playRunnable);
            this.running = true;
        }
        // The buffer size falls back to 960 bytes, one 480-sample 16-bit frame, when the platform
        // returns zero or an error.
        int minPlayBuffer = AudioTrack.getMinBufferSize(8000, 4, 2);
        if (minPlayBuffer <= 0) {
            minPlayBuffer = 960;
        }
        // The track uses stream type 3 (STREAM_MUSIC), mono (4), 16-bit PCM (2) and MODE_STREAM
        // (1).
        this.audioTrack = new AudioTrack(3, 8000, 4, 2, minPlayBuffer, 1);
        // State 0 is STATE_UNINITIALIZED; the thread is then not started and stop() releases the track.
        if (this.audioTrack.getState() == 0) {
            return;
        } else {
            this.audioTrack.play();
        }
        this.playThread.start();
    }

    void stop() {
        // The flag is cleared before the join so that the playback loop can exit.
        this.running = false;
        if (this.playThread != null) {
            // The join is retried after each interrupt, so the track is released only after the
            // worker has stopped writing to it.
            while (true) {
                try {
                    this.playThread.join();
                    break;
                } catch (InterruptedException e) {
                }
            }
            if (this.audioTrack != null) {
                Logger.debug(TAG, "stop mAudioThread");
                try {
                    // Stop is called only when the track was initialized and is not already
                    // stopped (play state 1), and release runs in either case.
                    if (!(this.audioTrack.getState() == 0 || this.audioTrack.getPlayState() == 1)) {
                        this.audioTrack.stop();
                    }
                    this.audioTrack.release();
                } catch (Exception e2) {
                    Logger.error(TAG, e2.getMessage());
                }
            }
            this.playThread = null;
            this.audioTrack = null;
        }
    }
}
