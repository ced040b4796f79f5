// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Address of a device: host name or IP, and port. */
public class Url {
    public String url;
    public int port;
}
