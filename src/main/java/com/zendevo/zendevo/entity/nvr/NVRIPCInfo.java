/*
 * Per-channel device record for an NVR, ordered by its version strings.
 */
package com.zendevo.zendevo.entity.nvr;

public class NVRIPCInfo implements Comparable<NVRIPCInfo> {
	public boolean connected;
	public int channel;
	public String devName;
	public String sysVer;
	public String appVer;
	public String macAddr;
	public String ip;
	public int isOnline;

	@Override
	public int compareTo(NVRIPCInfo another) {
		// Compares sysVer + "_" + appVer as text, not as numbers, so "1.10_2" sorts before "1.9_2"
		// because '1' precedes '9'.
		return (this.sysVer + "_" + this.appVer).compareTo(another.sysVer + "_" + another.appVer);
	}
}
