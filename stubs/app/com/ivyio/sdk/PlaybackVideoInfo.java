// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Facts about the video that playback opened: totalTime in milliseconds, totalFrame frames. */
public class PlaybackVideoInfo {
    public int totalTime;
    public int totalFrame;
}
