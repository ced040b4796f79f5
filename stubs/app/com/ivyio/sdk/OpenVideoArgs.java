// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

import java.io.Serializable;

/** Arguments for opening live video. */
public class OpenVideoArgs implements Serializable {
    public int streamType;
}
