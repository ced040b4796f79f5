/*
 * Captures microphone audio at 8000 Hz as 16-bit PCM and sends it to an NVR handle and channel
 * with FosNVRJNI.SendTalkData on a worker thread. A main-looper task computes a voice level from
 * the same buffer every 100 ms and reports it to the listener. start() sets up the recorder,
 * starts the thread once and begins the level polling. stop() clears the volatile isSending flag,
 * stops and releases the recorder, joins the thread and cancels the polling. The buffer and
 * readSize are written by the send thread and read by the level task without locking.
 */
package com.zendevo.zendevo.module.live.presenter;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ellara.sdk.nvr.FosNVRJNI;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.module.live.callback.LiveStreamListener;

public class BpiTalkSendPresentor {
    private int channel;
    /**
     * The buffer holds 960 bytes, which is 480 16-bit samples or 60 ms at 8000 Hz mono.
     */
    private byte[] buffer = new byte[960];
    private int handle;
    private Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean isSending = false;
    // Computes the input level in dB from the last captured 16-bit PCM frame
    private Runnable levelRunnable = new Runnable() {
        @Override
        public void run() {
            if (BpiTalkSendPresentor.this.readSize > 0) {
                long v = 0;
                byte[] buf = (byte[]) BpiTalkSendPresentor.this.buffer.clone();
                int i = 0;
                while (i < buf.length) {
                    // Two little-endian bytes make one sample. Values of 32768 and above (negative
                    // samples) are folded with 65535 - v1, so the bytes 0xFF 0xFF, which is -1,
                    // give 0.
                    int v1 = (buf[i] & 255) + ((buf[i + 1] & 255) << 8);
                    if (v1 >= 32768) {
                        v1 = 65535 - v1;
                    }
                    v += (long) (v1 * v1);
                    i += 2;
                }
                // The sum of squares is divided by readSize, which counts bytes, not samples. For
                // example, 480 samples of magnitude 100 with a readSize of 960 give 4800000 / 960
                // = 5000 and 10 * log10(5000) ≈ 36. A quotient of 0 makes log10 return negative
                // infinity, which the int cast turns into Integer.MIN_VALUE.
                final int dB = (int) (Math.log10((double) (v / ((long) BpiTalkSendPresentor.this.readSize))) * 10.0d);
                Logger.debug("BpiTalkSendPresentor", "分贝值:" + dB);
                BpiTalkSendPresentor.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BpiTalkSendPresentor.this.view != null) {
                            BpiTalkSendPresentor.this.view.onVoiceLevel(dB);
                        }
                    }
                });
            }
            // The task posts itself again every 100 ms, whatever readSize is, until stop() removes
            // it.
            BpiTalkSendPresentor.this.handler.postDelayed(this, 100);
        }
    };
    private int readSize;
    private AudioRecord recorder;
    private Thread sendThread;
    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            while (BpiTalkSendPresentor.this.isSending) {
                // readSize is shared with the level task. A negative error from read skips the
                // send.
                BpiTalkSendPresentor.this.readSize = BpiTalkSendPresentor.this.recorder.read(BpiTalkSendPresentor.this.buffer, 0, BpiTalkSendPresentor.this.buffer.length);
                if (BpiTalkSendPresentor.this.readSize > 0) {
                    // The full buffer length is sent, not readSize.
                    FosNVRJNI.SendTalkData(BpiTalkSendPresentor.this.handle, BpiTalkSendPresentor.this.buffer, BpiTalkSendPresentor.this.buffer.length, BpiTalkSendPresentor.this.channel);
                }
                SystemClock.sleep(1);
            }
        }
    };
    private final int sampleRate = 8000;
    private LiveStreamListener view;

    @SuppressLint({"NewApi"})
    public void initRecorder() {
        // isSending is set before the thread starts so that the send loop's first check passes.
        this.isSending = true;
        int minSize = AudioRecord.getMinBufferSize(8000, 1, 2);
        // The recorder uses source 1 (MIC), 8000 Hz and format 2 (16-bit PCM), with a buffer 15
        // times the platform minimum.
        this.recorder = new AudioRecord(1, 8000, 1, 2, minSize * 15);
        // Recording starts only when the state is 1 (STATE_INITIALIZED).
        if (this.recorder.getState() == 1) {
            this.recorder.startRecording();
        }
    }

    BpiTalkSendPresentor(int handle, int channel, LiveStreamListener view) {
        this.channel = channel;
        this.handle = handle;
        this.view = view;
    }

    void start() {
        if (this.sendThread == null) {
            initRecorder();
            this.sendThread = new Thread(this.sendRunnable);
            this.sendThread.start();
        }
        // The level polling is posted on every start() call, even when the send thread already
        // exists.
        this.handler.post(this.levelRunnable);
    }

    void stop() {
        if (this.sendThread != null) {
            // The flag is cleared and the recorder stopped and released before the join, and the
            // join is retried after each interrupt until the thread ends.
            this.isSending = false;
            if (this.recorder.getState() != 0) {
                this.recorder.stop();
            }
            this.recorder.release();
            while (true) {
                try {
                    this.sendThread.join();
                    break;
                } catch (InterruptedException e) {
                }
            }
            this.sendThread = null;
        }
        this.handler.removeCallbacks(this.levelRunnable);
    }
}
