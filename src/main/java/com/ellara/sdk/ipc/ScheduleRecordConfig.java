/*
 * Serializable recording schedule. With one half-hour bit per day, a day needs 48 bits, which does
 * not fit in an int, so each schedule entry is a long.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Scheduled recording: on or off, the weekly schedule (one bit mask of half hours per day),
 * whether sound is recorded, and what to do when the card is full (0 overwrite, 1 stop).
 */
public class ScheduleRecordConfig implements Serializable {
	public int isEnable;
	public long[] schedule = new long[7];
	public int isEnableAudio;
	public int spaceFullMode;
}
