/*
 * Pulls audio frames for one device handle through EllaRaJNI.doorBellGetStreamData on a background
 * thread, and hands them on in one of two ways chosen at construction. In direct mode, start opens
 * an 8000 Hz mono 16-bit AudioTrack on the voice-call stream, and the loop passes each frame
 * through the VqeWrapper before writing it to the track. In buffered mode, the loop only appends
 * frames to the supplied AudioSource. start and stop share the playing flag with the running loop;
 * stop clears it, waits for the thread to end, then releases the track.
 */
package com.zendevo.zendevo.module.doorbell.presenter;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.si.audio.media.javaimpl.VqeWrapper;
import audio.AudioSource;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

/**
 * 门铃项目音频播放Presenter
 */
public class DoorbellAudioPlayer {

    private static String TAG = "DoorbellAudioPlayPresentor";
    private boolean playing = true;
    private Thread playThread = null;
    private AudioTrack audioTrack;
    private ShortBuffer playBuffer;
    /**
     * Samples per frame; at 8000 Hz, 480 samples is 60 ms, and the play buffer holds exactly this
     * many shorts.
     */
    private int frameSamples = 480;
    private int handle;
    private boolean bufferedMode;
    private AudioSource ringBuffer;
    private VqeWrapper echoCanceller;

    public DoorbellAudioPlayer(int handle, AudioSource ringBuffer, boolean bufferedMode, VqeWrapper echoCanceller) {
        this.handle = handle;
        this.ringBuffer = ringBuffer;
        this.bufferedMode = bufferedMode;
        this.echoCanceller = echoCanceller;
    }


    public void start() {
        Logger.error(TAG, "门铃项目初始化start");
        AppGlobals.lastCheckTime = System.currentTimeMillis();
        if (playThread == null) {
            if (bufferedMode) {
                playThread = new Thread(bufferRunnable);
            } else {
                // 480 samples * 2 bytes = 960 bytes of direct memory, viewed as 480 shorts.
                playBuffer = ByteBuffer.allocateDirect(frameSamples * 2).asShortBuffer();
                playThread = new Thread(playRunnable);
                int sampleRate = 8000;
                int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                        channelConfig, audioFormat);
                // getMinBufferSize returns zero or a negative error code for unsupported
                // parameters; 960 bytes, one 480-sample frame, is used instead.
                if (minBufferSize <= 0) {
                    minBufferSize = 960;
                }
                audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, channelConfig, audioFormat,
                        minBufferSize, AudioTrack.MODE_STREAM);
                // A track that failed to initialize is released and the thread reference is
                // dropped, so start returns with nothing running and a later stop has nothing to
                // join.
                if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                    audioTrack.release();
                    audioTrack = null;
                    playThread = null;
                    return;
                } else {
                    audioTrack.play();
                }
            }
        }
        playing = true;
        playThread.start();
    }

    public void stop() {
        playing = false;
        if (playThread != null) {
            // Retries the join after each interruption, so the track is released only once the
            // loop can no longer write to it.
            for (; ; ) {
                try {
                    playThread.join();
                    break;
                } catch (InterruptedException e) {
                    // Try again
                }
            }

            // Buffered mode never created a track, so only direct mode has one to stop and
            // release.
            if (!bufferedMode) {
                if (audioTrack != null) {
                    try {
                        if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                                audioTrack.stop();
                            }
                        }
                        audioTrack.release();
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage());
                    }
                }
                audioTrack = null;
            }
            playThread = null;
        }
    }

    /**
     * Makes the first-frame timing log fire once per player instance.
     */
    boolean firstFrame = true;

    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            FrameData audioData = new FrameData();
            Logger.error(TAG, "门铃项目初始化结束" + (System.currentTimeMillis() - AppGlobals.lastCheckTime));
            AppGlobals.lastCheckTime = System.currentTimeMillis();
            Logger.error(TAG, "门铃项目拿音频帧start");
            while (playing) {
                // Skips reading while the track is absent or paused; the loop keeps spinning until
                // playing turns false.
                if (audioTrack == null || audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                    continue;
                }
                IvyIoInteger type = new IvyIoInteger(0);
                Logger.error(TAG, "测试doorBellGetStreamData耗时 Start");
                long time = System.currentTimeMillis();
                int ret = EllaRaJNI.doorBellGetStreamData(handle, 1, audioData,
                        type, 18);
                Logger.error(TAG, "测试doorBellGetStreamData耗时 end time=" + (System.currentTimeMillis() - time) + "  ret==" + ret + "audioData==  " + audioData.dataLen);
                // A failed read or a frame without data is dropped, and the read is retried at
                // once.
                if (ret != 0 || audioData.data == null) {

                    continue;
                }
                if (firstFrame) {
                    firstFrame = false;
                    Logger.error(TAG, "门铃项目拿音频帧 time=" + (System.currentTimeMillis() - AppGlobals.lastCheckTime));
                }

                // The frame bytes are copied, loaded as shorts into the play buffer from position
                // 0, and passed to a with the frame size and rate. They are then read back as 480
                // shorts into the same byte array before it is written to the track.
                byte[] temp = new byte[audioData.data.length];
                System.arraycopy(audioData.data, 0, temp, 0, temp.length);
                playBuffer.position(0);
                playBuffer.put(ByteBuffer.wrap(temp).asShortBuffer());
                echoCanceller.a(playBuffer, frameSamples, 8000);
                playBuffer.position(0);
                short[] shortData = new short[480];
                playBuffer.get(shortData);
                ByteBuffer.wrap(temp).asShortBuffer().put(shortData);
                audioTrack.write(temp, 0, temp.length);
            }
        }

    };

    private Runnable bufferRunnable = new Runnable() {
        @Override
        public void run() {
            if (ringBuffer == null) {
                return;
            }
            // The limit is two seconds of 16-bit audio in bytes; for example, 8000 Hz mono gives
            // 8000 * 1 * 16 / 8 * 2 = 32000.
            int limit = ((ringBuffer.getSampleRate()
                    * ringBuffer.getChannelCount() * 16) / 8) * 2;
            while (playing) {
                FrameData audioData = new FrameData();
                IvyIoInteger type = new IvyIoInteger(0);
                int ret = EllaRaJNI.doorBellGetStreamData(handle, 1, audioData,
                        type, 18);
                if (ret != 0 || audioData
                        .data == null) {
                    continue;
                }
                // A negative write result ends the loop for good, even while playing is still
                // true.
                if (ringBuffer.write(
                        audioData.data, 0, audioData.data.length) < 0) {
                    break;
                }
                // Once more than the limit is buffered, the whole buffer is cleared rather than
                // trimmed.
                if (ringBuffer.getBufferedSize() > limit) {
                    ringBuffer.clear();
                }
            }
        }
    };
}
