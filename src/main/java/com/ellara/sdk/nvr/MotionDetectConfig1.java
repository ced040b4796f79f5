/*
 * Serializable motion settings of one base-station channel. Area i is described by x[i], y[i],
 * width[i], height[i] and valid[i], so the five arrays must keep the same length. sensitivity
 * starts null, unlike the area arrays.
 */
package com.ellara.sdk.nvr;

import java.io.Serializable;

/**
 * Motion detection of one base-station channel: on/off, sensitivity, alarm type, weekly schedule,
 * linkage and intervals, and up to three areas (x, y, width, height, valid as parallel arrays).
 */
public class MotionDetectConfig1 implements Serializable {
	public int isEnable;
	public int[] sensitivity;
	public int alarmType;
	public long[] schedules = new long[7];
	public int linkage;
	public int snapInterval;
	public int triggerInterval;
	public int[] x = new int[3];
	public int[] y = new int[3];
	public int[] width = new int[3];
	public int[] height = new int[3];
	public int[] valid = new int[3];
}
