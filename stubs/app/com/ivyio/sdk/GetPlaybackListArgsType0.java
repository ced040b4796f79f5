// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Lists recordings of a time span, in seconds. */
public class GetPlaybackListArgsType0 extends GetPlaybackListArgs {
    public long sTime;
    public long eTime;
}
