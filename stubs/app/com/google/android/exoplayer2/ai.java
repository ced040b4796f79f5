package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ForwardingTimeline;

/**
 * Stands in for ExoPlayer's Timeline under its shrunk name, forwarding to the player's timeline.
 */
public final class ai extends ForwardingTimeline {

    ai(Timeline timeline) {
        super(timeline);
    }
}
