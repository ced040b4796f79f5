/*
 * Alarm type codes, where 0 and 5 are the only values defined.
 */
package com.zendevo.zendevo.entity.basestation;

public interface IAlarmType {
	/**
	 * 移动侦测
	 */
	public static final int ACTIVITY_DETECTION = 0;

	/**
	 * 人体侦测
	 */
	public static final int HUMAN_DETECTION = 5;
}
