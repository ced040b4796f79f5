package com.si.audio.media.javaimpl;

import java.nio.ShortBuffer;

/**
 * Stands in for the voice-processing library's VqeWrapper (echo cancelling). Its native engine
 * can't be had here: audio is handed through unchanged.
 */
public class VqeWrapper {

    public VqeWrapper(int sampleRate) {
    }

    /**
     * Processes the first samples of the frame in place, at the frame's sample rate; here they are
     * left as they are.
     */
    public void a(ShortBuffer frame, int samples, int frameSampleRate) {
    }

    /** Frees the engine; there is none to free here. */
    public void release() {
    }
}
