package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * 存储序列号基本信息数据
 * 
 */
public class Serialinfo implements Serializable {
	/** 支付宝支付时订单号，用于判断是否获取过，过滤掉已经获取过的商品 */
	private String tradeOrderNo;
	/** 序列号描述 */
	private String serialDesc;

	/** 授权值 */
	private String grantValue;

	/** 服务通道数 */
	private int channelCount;
	/** 授权状态 */
	// 1 正常可用 2 授权中 3 授权失败4 授权过期5 取消授权 6清除授权 ，7无效授权(没有当前序列号信息，就是当前序列号从来没有给当前服务器激活过)
	// 8，无激活 欠费
	private int serviceStatus;

	/**
	 * capacity and free are set independently; nothing keeps free at or below capacity.
	 */
	private int capacity; // 添加云存储空间总大小

	private int free; // 当前云存储空间剩余容量

	/**
	 * @param tradeOrderNo 支付宝序列号订单
	 * @param serialDesc 序列号描述
	 * @param grantValue 授权值
	 * @param channelCount 服务通道数
	 * @param serviceStatus 1 正常可用, 2 授权中, 3 授权失败, 4 授权过期, 5 取消授权, 6 清除授权
	 * @param capacity 云存空间总大小
	 * @param free 云存空间可用容量大小
	 */
	public Serialinfo(String tradeOrderNo, String serialDesc, String grantValue, int channelCount, int serviceStatus,
			int capacity, int free) {
		// Stores every argument as given; null strings and any status or size are accepted.
		this.tradeOrderNo = tradeOrderNo;
		this.serialDesc = serialDesc;
		this.grantValue = grantValue;
		this.channelCount = channelCount;
		this.serviceStatus = serviceStatus;
		this.capacity = capacity;
		this.free = free;
	}

	public int getFree() {
		return free;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getTradeOrderNo() {
		return tradeOrderNo;
	}

	public void setTradeOrderNo(String tradeOrderNo) {
		this.tradeOrderNo = tradeOrderNo;
	}

	public String getSerialDesc() {
		return serialDesc;
	}

	public void setSerialDesc(String serialDesc) {
		this.serialDesc = serialDesc;
	}

	public String getGrantValue() {
		return grantValue;
	}

	public void setGrantValue(String grantValue) {
		this.grantValue = grantValue;
	}

	public int getChannelCount() {
		return channelCount;
	}

	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	/**
	 * Returns the raw code: 1 means usable, and other codes cover pending, failed, expired,
	 * cancelled, cleared, invalid or unpaid.
	 */
	public int getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

}
