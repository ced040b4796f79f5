// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

import java.io.Serializable;

/** Arguments for opening playback. */
public class OpenPlaybackArgs implements Serializable {
    public int argsType;
    public int streamType;
}
