package com.zendevo.zendevo.entity.basestation;

/**
 * 设备型号，用于查询服务器下载通道数据信息(IPC拥有的通道信息)
 */
public class KitBpiModModel {

	/**
	 * 基站默认下载info状态
	 */
	public int KitIPCMod[] = new int[10];

}
