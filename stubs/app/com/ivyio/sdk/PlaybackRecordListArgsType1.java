// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** A page of SD-card files: curCnt of totalCnt. */
public class PlaybackRecordListArgsType1 {
    public int totalCnt;
    public int curCnt;
    public String[] recordPath;
}
