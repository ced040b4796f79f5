package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Stands in for the sound-wave library's VoicePlayer: plays a DataEncoder string as tones with an
 * AudioTrack, on a thread of its own, and tells its listener when the tones start and end. Each
 * symbol is a 60 ms sine tone; symbol n sounds at the base frequency plus n times 200 Hz.
 */
public class VoicePlayer {

    private static final int TONE_MILLIS = 60;

    private static final int STEP_HZ = 200;

    private final int sampleRate;

    private final int baseFrequency;

    private VoicePlayerListener listener;

    private Playback current;

    public VoicePlayer(int sampleRate, int baseFrequency) {
        this.sampleRate = sampleRate;
        this.baseFrequency = baseFrequency;
    }

    public void setListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    /** Stops what is playing and plays code. */
    public synchronized void play(String code) {
        stop();
        current = new Playback(tones(code));
        new Thread(current, "VoicePlayer").start();
    }

    /** Stops the tones at once; the listener is not told of their end. */
    public synchronized void stop() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    private short[] tones(String code) {
        int toneSamples = sampleRate * TONE_MILLIS / 1000;
        short[] pcm = new short[code.length() * toneSamples];
        for (int i = 0; i < code.length(); i++) {
            double frequency = baseFrequency + DataEncoder.SYMBOLS.indexOf(code.charAt(i)) * STEP_HZ;
            for (int s = 0; s < toneSamples; s++) {
                pcm[i * toneSamples + s] = (short) (Math.sin(2 * Math.PI * frequency * s / sampleRate) * Short.MAX_VALUE * 0.8);
            }
        }
        return pcm;
    }

    private class Playback implements Runnable {

        private final short[] pcm;

        private final AudioTrack track;

        private volatile boolean cancelled;

        Playback(short[] pcm) {
            this.pcm = pcm;
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(pcm.length * 2, AudioTrack.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)), AudioTrack.MODE_STREAM);
        }

        /** Called with the player's lock held, so never after run has released the track. */
        void cancel() {
            cancelled = true;
            track.pause();
            track.flush();
        }

        @Override
        public void run() {
            VoicePlayerListener target = listener;
            track.play();
            if (target != null) {
                target.onPlayStart();
            }
            for (int written = 0; written < pcm.length && !cancelled; ) {
                int count = track.write(pcm, written, pcm.length - written);
                if (count <= 0) {
                    break;
                }
                written += count;
            }
            boolean ended;
            synchronized (VoicePlayer.this) {
                track.stop();
                track.release();
                ended = !cancelled;
                if (current == this) {
                    current = null;
                }
            }
            if (ended && target != null) {
                target.onPlayEnd();
            }
        }
    }
}
