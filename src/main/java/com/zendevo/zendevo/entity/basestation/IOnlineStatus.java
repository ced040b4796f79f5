/*
 * Online status codes, where UNKNOW (-2) is kept apart from NO_DEVICE (-1), so the two cases stay
 * distinguishable.
 */
package com.zendevo.zendevo.entity.basestation;

public interface IOnlineStatus {
	/**
	 * 没有这个设备，这个可以是一个基站，但不是在我当前的app下的
	 */
	public static final int NO_DEVICE = -1;

	/**
	 * 离线
	 */
	public static final int OFFLINE = 0;

	/**
	 * 在线
	 */
	public static final int ONLINE = 1;

	/**
	 * 未知
	 */
	public static final int UNKNOW = -2;
}
