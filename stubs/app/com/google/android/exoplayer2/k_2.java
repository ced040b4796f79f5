package com.google.android.exoplayer2;

/**
 * Stands in for ExoPlayer's ExoPlaybackException under its shrunk name; the player's error is its
 * cause.
 */
public class k_2 extends Exception {

    /** type (0 is TYPE_SOURCE) */
    public final int a;

    k_2(PlaybackException error) {
        super(error.getMessage(), error);
        a = ((ExoPlaybackException) error).type;
    }
}
