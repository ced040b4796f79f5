/*
 * An immutable pair of a recording URL and its playback start in seconds, set once and only read
 * afterwards.
 */
package com.zendevo.zendevo.entity;

/**
 * A cloud recording's address and its start time (seconds).
 */
public class CloudRecordEntry {

    private final String url;
    private final long playTime;

    public CloudRecordEntry(String url, long playTime) {
        this.url = url;
        this.playTime = playTime;
    }

    public String getUrl() { return url; }
    public long getPlayTime() { return playTime; }
}
