/*
 * Maps the integer states 0 to 3 to enum values; getElexaState returns DISABLE for any other
 * number, so 7 reads as DISABLE.
 */
package com.zendevo.zendevo.entity;

/**
 * Alexa设备状态枚举类
 */
public enum EAlexaState {
	DISABLE(0),SLEEP(1), WAKE(2), END(3);
	private int _state = 0;

	private EAlexaState(int state) {
		_state = state;
	}

	public int getStatus() {
		return _state;
	}
	
	/**** 获取EAlexaState*****/
	public static EAlexaState getElexaState(int status){
		switch (status) {
		case 0:
			return DISABLE;
		case 1:
			return SLEEP;
		case 2:
			return WAKE;
		case 3:
			return END;
		default:
			return DISABLE;
		}
	}
}
