/*
 * Base fields shared by every alarm type. schedule starts as seven zero entries, so an alarm that
 * is never filled from a reply has an empty schedule.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * What every alarm of a camera has: on (1) or off, what it sets off (linkage bits), the seconds
 * between snapshots and between alarms, and the weekly schedule. The subclasses travel as Gson
 * writes and reads them, so the field names are the device keys.
 */
public class AlarmConfig implements Serializable {
	public int enable;
	public int linkage;
	public int snapInterval;
	public int triggerInterval;
	public long[] schedule = new long[7];
}
