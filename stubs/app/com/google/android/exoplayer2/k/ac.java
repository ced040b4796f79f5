package com.google.android.exoplayer2.k;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

/**
 * Stands in for ExoPlayer's Util under its shrunk name.
 */
public final class ac {

    private ac() {
    }

    /** getUserAgent */
    public static String a(Context context, String applicationName) {
        return Util.getUserAgent(context, applicationName);
    }
}
