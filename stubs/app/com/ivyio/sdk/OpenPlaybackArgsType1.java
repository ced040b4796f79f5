// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Playback from a local date and time on. */
public class OpenPlaybackArgsType1 extends OpenPlaybackArgs {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
}
