/*
 * A mutable pair of ints, mode and duration, both 0 until set; mode is a code that this class does
 * not interpret.
 */
package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * A battery camera's alarm recording: mode and clip length (seconds).
 */
public class RecordMode implements Serializable {

    private int mode;
    private int duration;

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
}
