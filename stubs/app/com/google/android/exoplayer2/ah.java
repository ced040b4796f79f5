package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Stands in for ExoPlayer's SimpleExoPlayer under its shrunk name: a Player over the ExoPlayer that
 * its builder makes, with the shrunk members handing on to it.
 */
public class ah extends ForwardingPlayer {

    private final ExoPlayer player;

    private ah(ExoPlayer player) {
        super(player);
        this.player = player;
    }

    /** SimpleExoPlayer.Builder */
    public static final class a_2 {

        private final ExoPlayer.Builder builder;

        public a_2(Context context) {
            builder = new ExoPlayer.Builder(context);
        }

        /** setTrackSelector */
        public a_2 a(TrackSelector trackSelector) {
            builder.setTrackSelector(trackSelector);
            return this;
        }

        /** setLoadControl */
        public a_2 a(LoadControl loadControl) {
            builder.setLoadControl(loadControl);
            return this;
        }

        /** build */
        public ah a() {
            return new ah(builder.build());
        }
    }

    /** addListener */
    public void a(aa.a_2 listener) {
        addListener(listener);
    }

    /** setPlayWhenReady */
    public void a(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    /** prepare(MediaSource): plays the source from its start */
    public void a(MediaSource mediaSource) {
        player.setMediaSource(mediaSource);
        player.prepare();
    }

    /** seekTo */
    public void a(long positionMs) {
        seekTo(positionMs);
    }

    /** setVolume */
    public void a(float volume) {
        setVolume(volume);
    }

    /** stop */
    public void d() {
        stop();
    }

    /** release */
    public void H() {
        release();
    }

    /** getDuration */
    public long v() {
        return getDuration();
    }

    /** getCurrentPosition */
    public long w() {
        return getCurrentPosition();
    }
}
