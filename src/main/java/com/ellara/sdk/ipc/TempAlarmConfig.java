/*
 * Adds temperature bounds to the alarm fields inherited from AlarmConfig.
 */
package com.ellara.sdk.ipc;

/**
 * Temperature alarm: it goes off outside lowerLimit..topLimit.
 */
public class TempAlarmConfig extends AlarmConfig {
	public int topLimit;
	public int lowerLimit;
}
