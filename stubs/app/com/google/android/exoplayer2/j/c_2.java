package com.google.android.exoplayer2.j;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

/**
 * Stands in for ExoPlayer's DefaultTrackSelector under its shrunk name.
 */
public class c_2 extends DefaultTrackSelector {

    public c_2(ExoTrackSelection.Factory trackSelectionFactory) {
        super(Parameters.DEFAULT_WITHOUT_CONTEXT, trackSelectionFactory);
    }
}
