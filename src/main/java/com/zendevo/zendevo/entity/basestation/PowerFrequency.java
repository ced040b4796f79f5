/*
 * Power frequency int codes 0 to 3: 50 Hz, 60 Hz, outdoor and night modes.
 */
package com.zendevo.zendevo.entity.basestation;

/**
 * 定义电源频率常量
 *
 */
public interface PowerFrequency {
	public static final int FREQUENCY_50 = 0;
	public static final int FREQUENCY_60 = 1;
	public static final int FREQUENCY_OUTDOOR = 2;
	public static final int FREQUENCY_NIGHT = 3;

}
