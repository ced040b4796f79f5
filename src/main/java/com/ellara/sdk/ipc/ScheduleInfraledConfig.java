/*
 * Serializable holder of three period slots kept as four parallel arrays. Slot i runs from
 * startHour[i]:startMin[i] to endHour[i]:endMin[i].
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Up to three daily periods, for the night vision or the white light schedule.
 */
public class ScheduleInfraledConfig implements Serializable {
	public int[] startHour = new int[3];
	public int[] startMin = new int[3];
	public int[] endHour = new int[3];
	public int[] endMin = new int[3];
}
