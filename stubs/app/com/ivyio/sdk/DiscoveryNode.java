// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** A device found on the local network. */
public class DiscoveryNode {
    public int type;
    public String uid;
    public String mac;
    public String name;
    public String ip;
    public String mask;
    public String dns;
    public int port;
    public String version;
}
