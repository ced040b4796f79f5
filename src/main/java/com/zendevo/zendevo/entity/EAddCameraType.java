package com.zendevo.zendevo.entity;

public enum EAddCameraType {
	/**
	 * Values carry no codes, so reordering or inserting constants shifts the ordinals of those
	 * after them.
	 */
	TYPE_IPC,// IPC摄像头
	TYPE_DOORBELL,// 门铃
	TYPE_RINGBELL, // 门铃铃铛
    TYPE_FLOODLIGHT, // 泛光灯
    TYPE_SPOTLIGHT; // 射灯
}
