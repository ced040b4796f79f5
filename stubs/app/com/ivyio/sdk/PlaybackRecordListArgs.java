// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** A page of recordings. */
public class PlaybackRecordListArgs {
}
