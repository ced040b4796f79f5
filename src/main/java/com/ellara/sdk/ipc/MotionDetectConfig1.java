/*
 * Adds a list of detection rectangles to the shared alarm fields. area starts as an empty array
 * rather than null, so code can loop over it before any reply fills it.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Motion detection of platform 1, whose areas are rectangles with their own sensitivity.
 */
public class MotionDetectConfig1 extends AlarmConfig {
	public int cfgType;
	public int moveAlarmEnable;
	public int pirAlarmEnable;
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
