// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** SD-card file pages, one per channel asked for. */
public class PlaybackRecordListArgsArrayType1 extends PlaybackRecordListArgs {
    public PlaybackRecordListArgsType1[] list;
}
