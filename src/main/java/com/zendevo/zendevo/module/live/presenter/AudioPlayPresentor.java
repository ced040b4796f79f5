/*
 * Pulls audio frames for an SDK handle from EllaRaJNI.GetAudioData on a background thread and
 * sends them to one of two sinks. When fromSource is true the frames go into the given
 * AudioSource, which is flushed once it buffers enough data. Otherwise start() builds an 8000 Hz
 * mono 16-bit streaming AudioTrack and writes each frame to it, first handing 960-byte frames to
 * the VqeWrapper when one was given. The volatile running flag is shared between the caller and
 * the worker. stop() clears that flag and joins the thread before it touches the track, so the
 * track is never released while the worker still writes to it.
 */
package com.zendevo.zendevo.module.live.presenter;

import android.media.AudioTrack;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.zendevo.zendevo.common.log.Logger;
import com.ivyio.sdk.FrameData;
import com.si.audio.media.javaimpl.VqeWrapper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import audio.AudioSource;

public class AudioPlayPresentor {
    private static String TAG = "AudioPlayPresentor";
    private AudioSource audioSource;
    private AudioTrack audioTrack;
    private boolean fromSource;
    private int handle;
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            FrameData mTmpFrameData = new FrameData();
            while (AudioPlayPresentor.this.running) {
                // The loop only writes when a track exists, it is not paused (play state 2) and
                // the SDK returned 0 with data; in any other case it loops again at once.
                if (AudioPlayPresentor.this.audioTrack != null && AudioPlayPresentor.this.audioTrack.getPlayState() != 2 && EllaRaJNI.GetAudioData(AudioPlayPresentor.this.handle, mTmpFrameData) == 0 && mTmpFrameData.data != null) {
                    // The VQE path is taken only for frames of exactly frameSize * 2 = 960 bytes,
                    // which is 480 16-bit samples; frames of any other length are played
                    // unchanged.
                    if (AudioPlayPresentor.this.vqeWrapper != null && mTmpFrameData.data.length == AudioPlayPresentor.this.frameSize * 2) {
                        // The copy gives a byte array that the samples can be written back into
                        // after they come out of playBuffer.
                        byte[] tempBuffer = new byte[mTmpFrameData.data.length];
                        System.arraycopy(mTmpFrameData.data, 0, tempBuffer, 0, tempBuffer.length);
                        ((Buffer) AudioPlayPresentor.this.playBuffer).position(0);
                        // The bytes are read as little-endian shorts into the direct playBuffer,
                        // which starts at position 0 because of the reset above.
                        AudioPlayPresentor.this.playBuffer.put(ByteBuffer.wrap(tempBuffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer());
                        AudioPlayPresentor.this.vqeWrapper.a(AudioPlayPresentor.this.playBuffer, AudioPlayPresentor.this.frameSize, 8000);
                        ((Buffer) AudioPlayPresentor.this.playBuffer).position(0);
                        short[] columAudioData = new short[480];
                        AudioPlayPresentor.this.playBuffer.get(columAudioData);
                        // The shorts from playBuffer are written back over tempBuffer as
                        // little-endian bytes, so the track receives the result in the same byte
                        // layout it was given.
                        ByteBuffer.wrap(tempBuffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(columAudioData);
                        AudioPlayPresentor.this.audioTrack.write(tempBuffer, 0, tempBuffer.length);
                    } else {
                        AudioPlayPresentor.this.audioTrack.write(mTmpFrameData.data, 0, mTmpFrameData.data.length);
                    }
                }
            }
        }
    };
    private ShortBuffer playBuffer;
    private Thread playThread = null;
    private Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            if (AudioPlayPresentor.this.audioSource != null) {
                // This is two seconds of 16-bit audio in bytes; for example 8000 Hz mono gives
                // 8000 * 1 * 16 / 8 * 2 = 32000.
                int minPlayData = (((AudioPlayPresentor.this.audioSource.getSampleRate() * AudioPlayPresentor.this.audioSource.getChannelCount()) * 16) / 8) * 2;
                while (AudioPlayPresentor.this.running) {
                    FrameData mTmpFrameData = new FrameData();
                    if (EllaRaJNI.GetAudioData(AudioPlayPresentor.this.handle, mTmpFrameData) == 0 && mTmpFrameData.data != null) {
                        // A negative return from the source's write ends the thread for good.
                        if (AudioPlayPresentor.this.audioSource.write(mTmpFrameData.data, 0, mTmpFrameData.data.length) < 0) {
                            return;
                        }
                        // Flush once the buffered data exceeds the threshold
                        if (AudioPlayPresentor.this.audioSource.getBufferedSize() > minPlayData) {
                            AudioPlayPresentor.this.audioSource.flush();
                        }
                    }
                }
            }
        }
    };
    /**
     * This is volatile so the worker loop sees stop() clear it.
     */
    private volatile boolean running = true;
    private VqeWrapper vqeWrapper;
    /**
     * This is counted in 16-bit samples, so one frame takes 960 bytes.
     */
    private int frameSize = 480;

    public AudioPlayPresentor(int handle, AudioSource audioSource, boolean fromSource) {
        this.handle = handle;
        this.audioSource = audioSource;
        this.fromSource = fromSource;
    }

    public AudioPlayPresentor(int handle, AudioSource audioSource, boolean fromSource, VqeWrapper vqeWrapper) {
        this.handle = handle;
        this.audioSource = audioSource;
        this.fromSource = fromSource;
        this.vqeWrapper = vqeWrapper;
    }

    public void start() {
        if (this.playThread == null) {
            if (this.fromSource) {
                this.playThread = new Thread(this.readRunnable);
            } else {
                this.playThread = new Thread(this.playRunnable);
                // The call asks for 8000 Hz with channel config 4 (CHANNEL_OUT_MONO) and format 2
                // (ENCODING_PCM_16BIT); a zero or negative error result falls back to one 960-byte
                // frame.
                int minPlayBuffer = AudioTrack.getMinBufferSize(8000, 4, 2);
                if (minPlayBuffer <= 0) {
                    minPlayBuffer = this.frameSize * 2;
                }
                // With VQE, the stream type is 0 (STREAM_VOICE_CALL) and a native-order direct
                // buffer holds 480 shorts. Without it, the stream type is 3 (STREAM_MUSIC). Both
                // tracks use mode 1 (MODE_STREAM).
                if (this.vqeWrapper != null) {
                    this.playBuffer = ByteBuffer.allocateDirect(this.frameSize * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
                    this.audioTrack = new AudioTrack(0, 8000, 4, 2, minPlayBuffer, 1);
                } else {
                    this.audioTrack = new AudioTrack(3, 8000, 4, 2, minPlayBuffer, 1);
                }
                // State 0 is STATE_UNINITIALIZED; the track is then released and no thread is
                // started.
                if (this.audioTrack.getState() == 0) {
                    this.audioTrack.release();
                    this.audioTrack = null;
                    this.playThread = null;
                    return;
                } else {
                    this.audioTrack.play();
                }
            }
        }
        // running is set true again so that a start() after stop() lets the loop run.
        this.running = true;
        this.playThread.start();
    }

    public void stop() {
        // The flag is cleared first so the worker loop ends and the join below can return.
        this.running = false;
        if (this.playThread != null) {
            // The join is retried after each interrupt, so stop() returns only after the worker
            // has exited.
            while (true) {
                try {
                    this.playThread.join();
                    break;
                } catch (InterruptedException e) {
                }
            }
            // In source mode no track was created, and the AudioSource is neither flushed nor
            // released here.
            if (!this.fromSource) {
                if (this.audioTrack != null) {
                    try {
                        // Stop is skipped when the track was never initialized (state 0) or is
                        // already stopped (play state 1); release runs in either case.
                        if (this.audioTrack.getState() != 0 && this.audioTrack.getPlayState() != 1) {
                            this.audioTrack.stop();
                        }
                        this.audioTrack.release();
                    } catch (Exception e2) {
                        Logger.error(TAG, e2.getMessage());
                    }
                }
                this.audioTrack = null;
            }
            this.playThread = null;
        }
    }
}
