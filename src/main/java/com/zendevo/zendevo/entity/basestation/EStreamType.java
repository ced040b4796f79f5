/*
 * Stream resolutions with codes 0 to 2, from largest frame size down.
 */
package com.zendevo.zendevo.entity.basestation;

public enum EStreamType {
	VIDEO_PARAM_1080P(0),
	VIDEO_PARAM_720P(1),
	VIDEO_PARAM_VGA(2);

	private int streamType;

	private EStreamType(int streamType) {
		this.streamType = streamType;
	}

	public int getValue() {
		return streamType;
	}
}
