package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Humidity alarm. The field names are the keys the device reads, since the setter sends the
 * object as Gson writes it.
 */
public class HumidityAlarmConfig implements Serializable {
	public int enable;
	public int linkage;
	public int topLimit;
	public int lowerLimit;
	public int snapInterval;
	public int triggerInterval;
	public long[] schedule = new long[7];
}
