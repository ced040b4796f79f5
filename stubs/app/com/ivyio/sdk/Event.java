// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** An event that a device pushed: its code and its data as JSON text. */
public class Event {
    public int id;
    public String data;
}
