package com.google.android.exoplayer2.j;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.common.collect.ImmutableList;

/**
 * Stands in for ExoPlayer's AdaptiveTrackSelection under its shrunk name; the files name only its
 * factory.
 */
public final class a_2 {

    private a_2() {
    }

    /** AdaptiveTrackSelection.Factory whose selections estimate bandwidth with the meter given here. */
    public static class c_2 extends AdaptiveTrackSelection.Factory {

        private final DefaultBandwidthMeter bandwidthMeter;

        public c_2(DefaultBandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }

        @Override
        protected AdaptiveTrackSelection createAdaptiveTrackSelection(TrackGroup group, int[] tracks, int type,
                BandwidthMeter playerMeter, ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint> checkpoints) {
            return super.createAdaptiveTrackSelection(group, tracks, type, bandwidthMeter, checkpoints);
        }
    }
}
