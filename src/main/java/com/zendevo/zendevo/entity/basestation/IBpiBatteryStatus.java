/*
 * Battery power states coded 0 to 3; CHARG_BUTT (4) is the upper bound, so valid states are below
 * it, and -1 means unknown.
 */
package com.zendevo.zendevo.entity.basestation;

public interface IBpiBatteryStatus {
	/**
	 * 放电中
	 */
	public static final int DISCHARGING = 0;

	/**
	 * 充电中
	 */
	public static final int CHARGING = 1;

	/**
	 * 充电完毕
	 */
	public static final int CHARGFULL = 2;

	/**
	 * 监控仅依赖外部电源供电
	 */
	public static final int ONLY_DC = 3;

	/**
	 * 状态上限值
	 */
	public static final int CHARG_BUTT = 4;

	/**
	 * 未知
	 */
	public static final int UNKNOW = -1;
}
