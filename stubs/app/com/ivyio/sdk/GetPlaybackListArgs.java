// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Arguments for listing recordings. */
public class GetPlaybackListArgs {
    public int startNo;
    public int cnt;
    public int type;
}
