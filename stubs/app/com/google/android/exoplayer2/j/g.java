/*
 * Counts only the selected groups, while ExoPlayer's TrackSelectionArray length counts renderers,
 * including those with no selection.
 */
package com.google.android.exoplayer2.j;

import com.google.android.exoplayer2.Tracks;

/**
 * Stands in for ExoPlayer's TrackSelectionArray under its shrunk name, as the player's tracks show it.
 */
public final class g {

    /** length: the number of track groups that the player selected from */
    public final int a;

    public g(Tracks tracks) {
        int selected = 0;
        for (Tracks.Group group : tracks.getGroups()) {
            if (group.isSelected()) {
                selected++;
            }
        }
        a = selected;
    }
}
