package com.zendevo.zendevo.entity.basestation;

/**
 * Fields stay 0 or null until filled in.
 */
public class EventInitInfo {

	public String mac;

	public int usrRight;

	public int NVRioAlarmFlag;// NVR报警声音标志 1: 有 0：没有

	public int machineType;// 机器类型:1--电池摄像头；2--集团机；3--普通NVR ；4--ipc
}
