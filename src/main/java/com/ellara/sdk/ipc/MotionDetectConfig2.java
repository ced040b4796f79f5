/*
 * Has the same alarm and motion fields as MotionDetectConfig, but its ten row masks are held in
 * area1.
 */
package com.ellara.sdk.ipc;

/**
 * Motion detection of the Ingenic platform; its area travels under the key "area1".
 */
public class MotionDetectConfig2 extends AlarmConfig {
	public int cfgType;
	public int moveAlarmEnable;
	public int pirAlarmEnable;
	public int[] area1 = new int[10];
}
