package com.ellara.api;

import org.a.c_2;

/**
 * Outcome of one device command: resultCode 0 is success, and data holds the parsed reply (null
 * when there was none).
 */
public class SdkResult {
	public int resultCode;
	public c_2 data;

	public SdkResult(int resultCode, c_2 data) {
		this.resultCode = resultCode;
		this.data = data;
	}
}
