package voice.encoder;

/**
 * Stands in for the sound-wave library's VoicePlayerListener; both calls come from the playing
 * thread.
 */
public interface VoicePlayerListener {

    void onPlayStart();

    void onPlayEnd();
}
