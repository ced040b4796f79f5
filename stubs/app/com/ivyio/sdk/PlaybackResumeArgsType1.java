// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Arguments for resuming playback. */
public class PlaybackResumeArgsType1 {
}
