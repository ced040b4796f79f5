package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Motion detection of the Ingenic platform; its area travels under the key "area1".
 */
public class MotionDetectConfig2 implements Serializable {
	public int cfgType;
	public int enable;
	public int linkage;
	public int moveAlarmEnable;
	public int pirAlarmEnable;
	public int snapInterval;
	public int triggerInterval;
	public long[] schedule = new long[7];
	public int[] area1 = new int[10];
}
