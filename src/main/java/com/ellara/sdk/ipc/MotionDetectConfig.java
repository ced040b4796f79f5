/*
 * Adds motion settings to the shared alarm fields. area starts as ten zero row masks until a reply
 * fills it.
 */
package com.ellara.sdk.ipc;

/**
 * Motion detection of the platforms whose area is a bit mask per row; cfgType chooses which
 * detection the get request reads.
 */
public class MotionDetectConfig extends AlarmConfig {
	public int cfgType;
	public int moveAlarmEnable;
	public int pirAlarmEnable;
	public int sensitivity;
	public int[] area = new int[10];
}
