/*
 * Recording state as integer code: 0 when idle, 1 while recording.
 */
package com.zendevo.zendevo.entity.basestation;

public enum ERecordStatue {
	NO_RECORDING(0), // 没有在录像
	IS_RECORDING(1), // 正在录像
	;

	private int recordStatue;

	private ERecordStatue(int recordStatue) {
		this.recordStatue = recordStatue;
	}

	public int getValue() {
		return recordStatue;
	}
}
