package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Tracks;

/**
 * Stands in for ExoPlayer's TrackGroupArray under its shrunk name, as the player's tracks show it.
 */
public final class q {

    /** length: the number of track groups */
    public final int b;

    public q(Tracks tracks) {
        b = tracks.getGroups().size();
    }
}
