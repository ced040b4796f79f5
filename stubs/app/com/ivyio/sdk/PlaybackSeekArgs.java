// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

import java.io.Serializable;

/** Arguments for seeking in playback. */
public class PlaybackSeekArgs implements Serializable {
}
