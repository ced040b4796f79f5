/*
 * Video quality modes with integer codes, where ERROR (-1) is the fallback; getEValue turns a code
 * back into a constant, and getValue does the reverse.
 */
package com.zendevo.zendevo.entity.basestation;

public enum EResolution { 
	ERROR(-1),//Default
	FLUENT(0),//流畅模式
	BALANCE(1),//平衡模式
	HIGH_DEFINITION(2),//高清模式
	;
	private int _type = -1;
	
	private EResolution(int type) {
		this._type = type;
	}

	public int getValue() {
		return _type;
	}
	
	/**
	 * Codes 0, 1 and 2 map to their matching constants; any other code, including -1 or 5, falls
	 * to the default case and yields ERROR.
	 */
	public static EResolution getEValue(int value){
		EResolution resultTemp = EResolution.ERROR;
		switch (value) {
		case 0:
			resultTemp = EResolution.FLUENT;
			break;
		case 1:
			resultTemp = EResolution.BALANCE;
			break;
		case 2:
			resultTemp = EResolution.HIGH_DEFINITION;
			break;
		default:
			resultTemp = EResolution.ERROR;
			break;
		}
		return resultTemp;
	}
	
}
