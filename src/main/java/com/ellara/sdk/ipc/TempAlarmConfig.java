package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Temperature alarm, sent as Gson writes it (field names are the device keys).
 */
public class TempAlarmConfig implements Serializable {
	public int enable;
	public int linkage;
	public int topLimit;
	public int lowerLimit;
	public int snapInterval;
	public int triggerInterval;
	public long[] schedule = new long[7];
}
