package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Alarm input (IO) settings, sent as Gson writes it (field names are the device keys).
 */
public class IOAlarmConfig implements Serializable {
	public int enable;
	public int linkage;
	public int alarmLevel;
	public int snapInterval;
	public int triggerInterval;
	public long[] schedule = new long[7];
}
