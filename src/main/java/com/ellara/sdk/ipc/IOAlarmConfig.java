/*
 * Adds the level of the triggering input to the alarm fields inherited from AlarmConfig.
 */
package com.ellara.sdk.ipc;

/**
 * Alarm input (IO): alarmLevel is the input level that sets it off.
 */
public class IOAlarmConfig extends AlarmConfig {
	public int alarmLevel;
}
