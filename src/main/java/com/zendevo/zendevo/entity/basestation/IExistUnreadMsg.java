/*
 * Unread message flag: 0 none, 1 some, -1 unknown.
 */
package com.zendevo.zendevo.entity.basestation;

public interface IExistUnreadMsg {

	/**
	 * 没有未读
	 */
	public static final int NONE = 0;
	/**
	 * 有未读
	 */
	public static final int HAS = 1;

	/**
	 * 未知
	 */
	public static final int UNKNOW = -1;
}
