// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Closes playback of a time span. */
public class ClosePlaybackArgsType0 extends ClosePlaybackArgs {
}
