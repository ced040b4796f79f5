/*
 * Only the state, error, tracks and timeline callbacks are handed on; ExoPlayer's
 * Player.EventListener also has others, such as onPositionDiscontinuity and onRepeatModeChanged,
 * that are never called here.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.j.g;
import com.google.android.exoplayer2.source.q;

/**
 * Stands in for ExoPlayer's Player under its shrunk name; the files name only its listener.
 */
public interface aa {

    /**
     * Player.EventListener under shrunk names: a Player.Listener whose callbacks hand on to them.
     */
    interface a_2 extends Player.Listener {

        /** onPlayerStateChanged */
        default void a(boolean playWhenReady, int playbackState) {
        }

        /** onPlayerError */
        default void a(k_2 error) {
        }

        /** onTracksChanged */
        default void a(q trackGroups, g trackSelections) {
        }

        /** onTimelineChanged */
        default void a(Timeline timeline, int reason) {
        }

        @Override
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            a(playWhenReady, playbackState);
        }

        @Override
        default void onPlayerError(PlaybackException error) {
            a(new k_2(error));
        }

        @Override
        default void onTracksChanged(Tracks tracks) {
            a(new q(tracks), new g(tracks));
        }

        @Override
        default void onTimelineChanged(Timeline timeline, int reason) {
            a(timeline, reason);
        }
    }
}
