// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Seeks to a time, in seconds. */
public class PlaybackSeekArgsType0 extends PlaybackSeekArgs {
    public long time;
}
