/*
 * Device categories, each paired with a fixed integer code from 0 to 4 that getValue returns.
 */
package com.zendevo.zendevo.entity.basestation;

public enum EDeviceType {
	CAMERA(0), // 摄像头
	BPI(1),//电池摄像头
	BASE_STATION(2), // 基站
	NVR(3), //NVR
	Free(4),// 空闲状态
	;

	private int value = 0;

	private EDeviceType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
