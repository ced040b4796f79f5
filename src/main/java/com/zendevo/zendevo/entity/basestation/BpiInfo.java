/*
 * Describes one BPI camera attached to a base station: online and Wi-Fi state, versions, battery,
 * record mode, motion detection and cloud state. It extends BaseDevice and sets its type to BPI in
 * the constructor; BaseStation keeps these objects in its BPI array. Members are plain fields with
 * accessors; only getAppver and getSysVer change a value, turning null or empty into "".
 */
package com.zendevo.zendevo.entity.basestation;

import android.text.TextUtils;

import com.zendevo.zendevo.base.BaseDevice;
import com.ellara.sdk.nvr.MotionDetectConfig1;

import java.io.Serializable;

public class BpiInfo extends BaseDevice implements Serializable {
	// 在线状态
	private int isOnline = -2;
	/**
	 * Stored as given, with no case conversion, unlike BaseStation.setUid which uppercases.
	 */
	private String uid;
	// 基站MAC
	private String station_mac = "";
	//Wifi信号值
	private int wifi_level = -1;
	//wifi信号的类型
	private int wifiType;

	//是不是配对绑定成功
	private boolean isConnected = false;

	private String userId;
	// 水平方向能否转动
	private int ptFlag;
	private String modelName;
	// APP版本号
	private String appver;
	// 通道
	private int channel;
	/**
	 * Starts at -1 and keeps that value until setTemperature is called.
	 */
	private int temperature = -1;
	// 系统版本号
	private String sysVer;
	// 控制板版本号
	private String mcuVer;
	// 传感器类型
	private int sensorType;
	// 录像模式
	private RecordMode mRecordMode;
	// 通道语言
	private int channelLanguage;

	/**
	 * Kept separately from modelName and modelNO; each has its own accessor and none is derived
	 * from another.
	 */
	private int model;
	// 添加设备的时间
	private String addTime;

	// 记录BPI电量值
	private BatteryInfo mBatteryInfo = new BatteryInfo();

	// 是否正在升级固件
	private boolean isStationFirmwareUpgrading;

	// 码流类型
	private EStreamType streamType;
	// 录像录音的状态
	private int recordAudioStatus = -1;
	/**存在未读消息**/
	private int existUnreadMsg = -1;

	public int getWifi_level() {
		return wifi_level;
	}

	public void setWifi_level(int wifi_level) {
		this.wifi_level = wifi_level;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns the int field, not a boolean; it is -2 until setOnline is called.
	 */
	public int isOnline() {
		return isOnline;
	}

	public void setOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public int getPtFlag() {
		return ptFlag;
	}

	public void setPtFlag(int ptFlag) {
		this.ptFlag = ptFlag;
	}

	private int zoomFlag;

	public int getZoomFlag() {
		return zoomFlag;
	}

	public void setZoomFlag(int zoomFlag) {
		this.zoomFlag = zoomFlag;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	/**
	 * TextUtils.isEmpty is also true for null, so a null or empty value yields "" either way.
	 */
	public String getAppver() {
		if(appver != null && !TextUtils.isEmpty(appver)){
			return  appver;
		}
		return "";
	}

	public void setAppver(String appver) {
		this.appver = appver;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getStation_mac() {
		return station_mac;
	}

	public void setStation_mac(String station_mac) {
		this.station_mac = station_mac;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * False until setIsConnected(true) is called.
	 */
	public boolean getIsConnected() {
		return isConnected;
	}

	public void setIsConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	// 移动侦测
	private MotionDetectConfig1 detecConfig;

	/**
	 * Null until setDetecConfig is called, so callers must check before reading the motion
	 * settings.
	 */
	public MotionDetectConfig1 getDetecConfig() {
		return detecConfig;
	}

	public void setDetecConfig(MotionDetectConfig1 detecConfig) {
		this.detecConfig = detecConfig;
	}

	// 云存储是否激活
	private boolean isCloudStoreActived;

	public boolean isCloudStoreActived() {
		return isCloudStoreActived;
	}

	public void setCloudStoreActived(boolean isCloudStoreActived) {
		this.isCloudStoreActived = isCloudStoreActived;
	}

	public int getSensorType() {
		return sensorType;
	}

	public void setSensorType(int sensorType) {
		this.sensorType = sensorType;
	}

	public int getWifiType() {
		return wifiType;
	}

	public void setWifiType(int wifiType) {
		this.wifiType = wifiType;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	private int modelNO;

	public int getModelNO() {
		return modelNO;
	}

	public void setModelNO(int modelNO) {
		this.modelNO = modelNO;
	}

	public int getChannelLanguage() {
		return channelLanguage;
	}

	public void setChannelLanguage(int channelLanguage) {
		this.channelLanguage = channelLanguage;
	}

	/**
	 * Marks the object as a BPI device through the type field inherited from BaseDevice.
	 */
	public BpiInfo() {
		type = EDeviceType.BPI;
	}

	public String getSysVer() {
		if(sysVer != null && !TextUtils.isEmpty(sysVer)){
			return sysVer;
		}
		return "";
	}

	public void setSysVer(String sysVer) {
		this.sysVer = sysVer;
	}

	/**
	 * Unlike getAppver and getSysVer, returns the stored value unchanged, including null.
	 */
	public String getMcuVer() {
		return mcuVer;
	}

	public void setMcuVer(String mcuVer) {
		this.mcuVer = mcuVer;
	}

	/**
	 * Non-null unless setBatteryInfo is given null, since the field starts with a new BatteryInfo.
	 */
	public BatteryInfo getBatteryInfo() {
		return mBatteryInfo;
	}

	public void setBatteryInfo(BatteryInfo mBatteryInfo) {
		this.mBatteryInfo = mBatteryInfo;
	}

	public boolean isStationFirmwareUpgrading() {
		return isStationFirmwareUpgrading;
	}

	public void setStationFirmwareUpgrading(boolean isStationFirmwareUpgrading) {
		this.isStationFirmwareUpgrading = isStationFirmwareUpgrading;
	}

	public EStreamType getStreamType() {
		return streamType;
	}

	public void setStreamType(EStreamType streamType) {
		this.streamType = streamType;
	}


	public int getRecordAudioStatus() {
		return recordAudioStatus;
	}

	public void setRecordAudioStatus(int recordAudioStatus) {
		this.recordAudioStatus = recordAudioStatus;
	}

	/**
	 * Returns the int flag, which is -1 until setExistUnreadMsg is called.
	 */
	public int existUnreadMsg() {
		return existUnreadMsg;
	}
	public void setExistUnreadMsg(int existUnreadMsg) {
		this.existUnreadMsg = existUnreadMsg;
	}

	/**
	 * Null until setRecordMode is called.
	 */
	public RecordMode getRecordMode() {
		return mRecordMode;
	}
	public void setRecordMode(RecordMode  recordmode) {
		this.mRecordMode = recordmode;
	}

}
