// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: see IvyIoSdkJni.
package com.ivyio.sdk;

/** Lists the recorded files on the SD card. */
public class GetPlaybackListArgsType1 extends GetPlaybackListArgs {
}
