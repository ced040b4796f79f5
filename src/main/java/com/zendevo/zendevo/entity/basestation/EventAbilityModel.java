/*
 * Device capability record filled field by field through public fields: versions, channel count,
 * model name and integer flags that mark which features the device has; model carries the numbered
 * meanings documented on it.
 */
package com.zendevo.zendevo.entity.basestation;

public class EventAbilityModel {
	/**
	 * 1-2 的时候为旧版本的设备oemtype；<br/>
	 * 3-4 的时候为工程模式使用的值；[3:获取正式版 ； 4:获取测试版]<br/>
	 * 5 为弹性（正式服）IPC升级；<br/>
	 * 6 为弹性（测试服）IPC升级。<br/>
	 * 7 固定值，用于在升级接口判断是否为线上版本<br/>
	 * 8 固定值，用于在升级接口判断是否为测试版本<br/>
	 */
	public int model;
	public int language;
	public String appVer;
	public String sysVer;
	public String mcuVer;
	public int chn;
	public int sensorType;
	public int wifiType;
	public int zoomFlag;
	public int ptFlag;
	public int onvifFlag;
	public int p2pFlag;
	public int sdFlag;
	public int rs485Flag;
	public int outdoorFlag;
	public int ioAlarmFlag;
	public int wpsFlag;
	public int audioFlag;
	public int talkFlag;
	public String modelName;
}
