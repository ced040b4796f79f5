// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Playback of a time span, in seconds. */
public class OpenPlaybackArgsType0 extends OpenPlaybackArgs {
    public long sTime;
    public long eTime;
}
