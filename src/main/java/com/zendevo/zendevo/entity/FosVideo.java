/*
 * A mutable recording span whose videoType defaults to LIVE. Any instance can serve as the
 * Comparator for sorting a list of recordings.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One cloud recording: start and end (seconds) and why it was made. As a Comparator it orders
 * recordings by start time.
 */
public class FosVideo implements Serializable, Comparator<FosVideo> {

    private long startTime;
    private long endTime;
    private EVideoType videoType = EVideoType.LIVE;

    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public EVideoType getVideoType() { return videoType; }
    public void setVideoType(EVideoType videoType) { this.videoType = videoType; }

    @Override
    public int compare(FosVideo a, FosVideo b) {
        // Compares startTime only, so two recordings that start in the same second count as equal
        // whatever their end or type. Long.compare avoids the overflow that subtracting the two
        // values could cause.
        return Long.compare(a.startTime, b.startTime);
    }
}
