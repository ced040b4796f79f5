// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** One recording of a time span. */
public class PlaybackRecordListInfoArgsType0 {
    public long sTime;
    public long eTime;
    public int recordType;
}
