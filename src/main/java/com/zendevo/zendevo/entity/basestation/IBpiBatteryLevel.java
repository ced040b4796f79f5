/*
 * Battery level codes 0 to 4 rise with charge percentage, as the comments on each constant give;
 * UNKNOW (-1) marks an unreadable level.
 */
package com.zendevo.zendevo.entity.basestation;

public interface IBpiBatteryLevel {
	// $6是一个dcd packet表示电池的status,其中BatteryLevel=N/A表示未知

	/**
	 * 低电量<10%
	 */
	public static final int LOW = 0;

	/**
	 * 需要充电(10-25%)
	 */
	public static final int NEED_CHARGE = 1;

	/**
	 * 电量1/2(26-70%)
	 */
	public static final int HALF = 2;

	/**
	 * 电量正常(71-90%)
	 */
	public static final int NORMAL = 3;

	/**
	 * 充满电(91-100%)
	 */
	public static final int FULL = 4;

	/**
	 * 未知
	 */
	public static final int UNKNOW = -1;
}
