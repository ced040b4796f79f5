/*
 * Sends microphone audio to a camera's talk channel on its own thread and reports the input level
 * on the main thread. start() opens the recorder and starts the send thread, which opens talk,
 * loops read-process-send while sending is true, then closes talk. stop() clears the flag,
 * releases the recorder and joins the thread, so talk is closed when it returns. The shared buffer
 * is written by the send thread and read by the level task. readSize and the flags are volatile
 * because both threads use them.
 */
package com.zendevo.zendevo.module.live.presenter;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.si.audio.media.javaimpl.VqeWrapper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import audio.AudioSource;

/**
 * Talk-back to one camera: opens the camera's talk channel, captures the microphone at 8 kHz
 * 16-bit mono, sends each frame to the device, closes the channel when stopped, and reports the
 * input level in dB every 100 ms. With a VqeWrapper each frame goes
 * through echo cancellation before it is sent. A frame the device refuses is reported once per
 * start through onSendFailed.
 */
public class PlaybackStream {

    interface OnStatusListener {
        void onStatus(int executeStatus);
    }

    /**
     * 960 bytes is 480 16-bit samples, 60 ms at 8 kHz, the frame size the VqeWrapper works on.
     */
    private final byte[] buffer = new byte[960];
    private final int handle;
    private final AudioSource audioSource;
    private final VqeWrapper vqeWrapper;
    /**
     * Holds one 480-sample frame for the VqeWrapper call; it is reused for every frame.
     */
    private final ShortBuffer vqeBuffer = ShortBuffer.allocate(480);
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private OnStatusListener statusListener;
    private AudioRecord recorder;
    private Thread sendThread;
    /**
     * The send loop runs while this is true; stop() clears it, and the loop ends after its current
     * pass.
     */
    private volatile boolean sending;
    private volatile int readSize;
    /**
     * Reset on each start, so each talk session reports at most one send failure.
     */
    private volatile boolean failureReported;

    private final Runnable levelRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is reported until the first read has returned data.
            if (readSize > 0 && statusListener != null) {
                long sum = 0;
                // A copy is measured, so the send thread can overwrite the buffer meanwhile.
                ShortBuffer samples = ByteBuffer.wrap(buffer.clone()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                while (samples.hasRemaining()) {
                    int sample = samples.get();
                    sum += (long) sample * sample;
                }
                // Mean square of the 480 samples, in decibels: if every sample is 100, the sum is
                // 4,800,000, the mean is 10,000, and log10 times 10 gives 40; silence is held at a
                // mean of 1, which gives 0.
                statusListener.onStatus((int) (Math.log10((double) Math.max(1, sum / (buffer.length / 2))) * 10.0d));
            }
            // Reposts itself every 100 ms until stop() removes it.
            handler.postDelayed(this, 100);
        }
    };

    private final Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            EllaRaJNI.OpenTalk(handle, 0);
            while (sending) {
                // Fills up to the full 960 bytes; readSize also feeds the level task.
                readSize = recorder.read(buffer, 0, buffer.length);
                if (readSize > 0) {
                    if (vqeWrapper != null) {
                        ShortBuffer frame = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                        // The frame's shorts are copied into vqeBuffer, and flip limits it to what
                        // was copied.
                        vqeBuffer.clear();
                        vqeBuffer.put(frame);
                        vqeBuffer.flip();
                        vqeWrapper.a(vqeBuffer, 480, 8000);
                        // Both positions go back to 0 so the copy back overwrites the byte buffer
                        // from its start.
                        vqeBuffer.position(0);
                        frame.position(0);
                        frame.put(vqeBuffer);
                    }
                    // The buffer is sent whole, after any processing, with channel 0, the same as
                    // OpenTalk and CloseTalk.
                    int result = EllaRaJNI.SendTalkData(handle, buffer, 0);
                    if (result != 0 && !failureReported) {
                        failureReported = true;
                        onSendFailed(result);
                    }
                }
                // Pauses 1 ms between reads.
                SystemClock.sleep(1);
            }
            // Reached only after sending is cleared, which is why stop() joins the thread before
            // returning.
            EllaRaJNI.CloseTalk(handle, 0);
        }
    };

    PlaybackStream(int handle, AudioSource audioSource, boolean isStartSound) {
        this(handle, audioSource, isStartSound, null);
    }

    /**
     * isStartSound is not stored; whether live sound keeps playing is decided by each start call.
     */
    public PlaybackStream(int handle, AudioSource audioSource, boolean isStartSound, VqeWrapper vqeWrapper) {
        this.handle = handle;
        this.audioSource = audioSource;
        this.vqeWrapper = vqeWrapper;
    }

    void setOnStatusListener(OnStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Without playSound the live audio still queued for the speaker is dropped first, so it does
     * not play over the talk.
     */
    @SuppressLint("MissingPermission")
    public void start(boolean playSound) {
        if (!playSound && audioSource != null) {
            audioSource.flush();
        }
        // A second start while the thread runs keeps the same recorder and thread, and only posts
        // the level task.
        if (sendThread == null) {
            sending = true;
            failureReported = false;
            // Source 1 is the microphone, channel config 16 mono, encoding 2 PCM 16-bit.
            int minSize = AudioRecord.getMinBufferSize(8000, 16, 2);
            // The capture buffer is 15 times the larger of the minimum size and one frame: with a
            // minimum below 960 bytes, that is 14,400 bytes.
            recorder = new AudioRecord(1, 8000, 16, 2, Math.max(minSize, buffer.length) * 15);
            // Capture starts only if the recorder initialised.
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                recorder.startRecording();
            }
            sendThread = new Thread(sendRunnable);
            sendThread.start();
        }
        handler.post(levelRunnable);
    }

    public void stop() {
        if (sendThread != null) {
            sending = false;
            // stop() is only called on a recorder that reached the initialised state.
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                recorder.stop();
            }
            recorder.release();
            try {
                // Waits until the send loop has left and closed the talk channel.
                sendThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Cleared so that a later start builds a new recorder and thread.
            sendThread = null;
        }
        // Removed even when no thread ran, so level reports end with every stop.
        handler.removeCallbacks(levelRunnable);
    }

    /**
     * Called on the send thread with the device's result code.
     */
    protected void onSendFailed(int result) {
    }
}
