/*
 * Camera operation results, each with an integer code; getStatusOf turns a code back into its
 * value, and getStatus gives the code.
 */
package com.zendevo.zendevo.entity;

public enum ECameraStatus {
	SUCC(0), FAIL(1), USERNAME_PASSWORD_ERR(2), EXCEED_MAX_USER(3), NO_PERMISSION(
			4), NO_SUPPORT(5), UNKNOW_ERR(8), NO_LOGIN(9), OFFLINE(10), ACCESS_DENY(
			11), DATA_ERR(12), SEQUENTIAL_ERR(265289728), IS_EXIT(266338304), TIME_OUT(
			267386880), UNKNOW(-1);

	private int _status = 0;

	private ECameraStatus(int status) {
		_status = status;
	}

	/**
	 * Only the listed codes map to their values; gaps such as 6, 7 or 13, and any negative number
	 * including -1, fall to default and give UNKNOW, which still reports -1 from getStatus.
	 */
	public static ECameraStatus getStatusOf(int status) {
		switch (status) {
		case 0:
			return SUCC;
		case 1:
			return FAIL;
		case 2:
			return USERNAME_PASSWORD_ERR;
		case 3:
			return EXCEED_MAX_USER;
		case 4:
			return NO_PERMISSION;
		case 5:
			return NO_SUPPORT;
		case 8:
			return UNKNOW_ERR;
		case 9:
			return NO_LOGIN;
		case 10:
			return OFFLINE;
		case 11:
			return ACCESS_DENY;
		case 12:
			return DATA_ERR;
		case 265289728:
			return SEQUENTIAL_ERR;
		case 266338304:
			return IS_EXIT;
		case 267386880:
			return TIME_OUT;
		default:
			return UNKNOW;
		}
	}

	public int getStatus() {
		return _status;
	}
}
