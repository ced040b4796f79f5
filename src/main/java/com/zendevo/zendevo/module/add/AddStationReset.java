/*
 * Reuses the reset screen unchanged except for the note text that noteResId returns.
 */
package com.zendevo.zendevo.module.add;

import com.zendevo.cloudipc.R;

/**
 * How to reset a base station whose password is lost. Instructions only, as AddNVRReset.
 */
public class AddStationReset extends AddNVRReset {

    @Override
    protected int noteResId() {
        return R.string.add_station_reset_note;
    }
}
