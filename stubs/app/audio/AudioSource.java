/*
 * Counts written frames and subtracts the track's playback head, read as unsigned 32 bits, to
 * report the bytes still queued; flush zeroes that count together with the track's queue.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Stands in for the audio library's AudioSource: the sound that a device sends, handed through
 * unchanged to the speaker (an AudioTrack holding up to four seconds of 16-bit PCM).
 */
public class AudioSource {

    private final int sampleRate;

    private final int channelCount;

    private final int frameBytes;

    private final AudioTrack track;

    private long writtenFrames;

    private boolean closed;

    public AudioSource(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        frameBytes = 2 * channelCount;
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, sampleRate * frameBytes * 4, AudioTrack.MODE_STREAM);
        track.play();
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    /** Hands the PCM bytes on without waiting; returns how many were taken, or -1 once closed. */
    public synchronized int write(byte[] data, int offset, int length) {
        if (closed) {
            return -1;
        }
        int taken = track.write(data, offset, length, AudioTrack.WRITE_NON_BLOCKING);
        if (taken > 0) {
            writtenFrames += taken / frameBytes;
        }
        return taken;
    }

    /** The bytes handed on and not played yet. */
    public synchronized int getBufferedSize() {
        long played = track.getPlaybackHeadPosition() & 0xffffffffL;
        return (int) Math.max(0, (writtenFrames - played) * frameBytes);
    }

    /** Drops the bytes not played yet. */
    public synchronized void flush() {
        track.pause();
        track.flush();
        writtenFrames = 0;
        track.play();
    }

    /** Drops the bytes not played yet, as flush does. */
    public void clear() {
        flush();
    }

    public synchronized void stop() {
        track.stop();
    }

    /** Later writes are refused. */
    public synchronized void close() {
        closed = true;
    }

    public synchronized void release() {
        closed = true;
        track.release();
    }
}
