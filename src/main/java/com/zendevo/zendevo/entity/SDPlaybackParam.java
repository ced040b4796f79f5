/*
 * Download state for one playback source: progress starts at 0 and the downloading flag at false.
 */
package com.zendevo.zendevo.entity;

public class SDPlaybackParam {
    public int progress = 0;
    public boolean isDownloading = false;
    public String videoSource = "";

    public SDPlaybackParam(String videoSource) {
        this.videoSource = videoSource;
    }
}
