package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Motion detection of the platforms whose area is a bit mask per row. It travels as Gson writes
 * and reads it, so the field names are the device keys.
 */
public class MotionDetectConfig implements Serializable {
	public int cfgType;
	public int enable;
	public int linkage;
	public int moveAlarmEnable;
	public int pirAlarmEnable;
	public int sensitivity;
	public int snapInterval;
	public int triggerInterval;
	public long[] schedule = new long[7];
	public int[] area = new int[10];
}
