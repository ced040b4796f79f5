/*
 * Main or sub stream, exposed as integer code 0 or 1.
 */
package com.zendevo.zendevo.entity.basestation;

public enum EMainSubStream {
	MAIN_STREAM(0), // 主码流
	SUB_STREAM(1); //子码流
	private int _type;

	private EMainSubStream(int type) {
		this._type = type;
	}

	public int getValue() {
		return _type;
	}
}
