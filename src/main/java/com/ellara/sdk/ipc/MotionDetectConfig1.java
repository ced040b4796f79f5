package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Motion detection of platform 1, whose areas are rectangles with their own sensitivity. It
 * travels as Gson writes and reads it, so the field names are the device keys.
 */
public class MotionDetectConfig1 implements Serializable {
	public int cfgType;
	public int enable;
	public int linkage;
	public int moveAlarmEnable;
	public int pirAlarmEnable;
	public int snapInterval;
	public int triggerInterval;
	public long[] schedule = new long[7];
	public AreaInfo[] area = new AreaInfo[0];

	/** One detection rectangle. */
	public static class AreaInfo implements Serializable {
		public int x;
		public int y;
		public int width;
		public int height;
		public int sensitivity;
		public int enable;
	}
}
