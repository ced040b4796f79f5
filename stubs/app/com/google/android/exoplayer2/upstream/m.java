package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stands in for ExoPlayer's DefaultBandwidthMeter under its shrunk name, holding one.
 */
public final class m {

    public final DefaultBandwidthMeter a;

    private m(DefaultBandwidthMeter meter) {
        a = meter;
    }

    /** DefaultBandwidthMeter.Builder */
    public static final class a_2 {

        private final DefaultBandwidthMeter.Builder builder;

        public a_2(Context context) {
            builder = new DefaultBandwidthMeter.Builder(context);
        }

        /** build */
        public m a() {
            return new m(builder.build());
        }
    }
}
