/*
 * Adds humidity bounds to the alarm fields inherited from AlarmConfig.
 */
package com.ellara.sdk.ipc;

/**
 * Humidity alarm: it goes off outside lowerLimit..topLimit (percent).
 */
public class HumidityAlarmConfig extends AlarmConfig {
	public int topLimit;
	public int lowerLimit;
}
