// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Live video of a camera or an NVR channel. */
public class OpenVideoArgsType0 extends OpenVideoArgs {
}
