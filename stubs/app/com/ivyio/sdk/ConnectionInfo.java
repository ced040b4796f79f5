// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** How a session reached its device. */
public class ConnectionInfo {
    /** 0 LAN, 1 P2P, 2 relay. */
    public int connectType;
    public String ip;
    public int port;
}
