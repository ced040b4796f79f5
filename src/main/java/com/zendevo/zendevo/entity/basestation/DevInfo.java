/*
 * Public-field record of device details, all held as strings, including ret and sensorType. Unlike
 * DevInfoModel, it is not Serializable.
 */
package com.zendevo.zendevo.entity.basestation;

public class DevInfo {

	public String serialNo;

	public String mac;

	public String sensorType;

	public String devName;

	public String devType; //产品型号

	public String oemCode; //品牌

	public String uid;

	public String ret;

	public String platType;

	public String firmwareVersion; //固件版本

	public String hardwareVersion; //硬件版本

	public String language;

	public String wifiType; //WIFI类型

	public String productName;
}
