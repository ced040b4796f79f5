// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Live video of base-station channels. */
public class OpenVideoArgsType1 extends OpenVideoArgs {
    public int videoMode;
    public int qcMode;
    public int chMode;
    public int reDecChs;
}
