// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Playback of one recorded file on the SD card. */
public class OpenPlaybackArgsType3 extends OpenPlaybackArgs {
    public String filePath;
}
