/*
 * Mutable pair of a result code and the parsed reply. A failed send also gives code 1, but with
 * null data, which tells it apart from a device reply whose code is 1.
 */
package com.ellara.api;

import org.json.JSONObject;

/**
 * Outcome of one device command: resultCode 0 is success, and data holds the parsed reply (null
 * when there was none).
 */
public class SdkResult {
	public int resultCode;
	public JSONObject data;

	public SdkResult(int resultCode, JSONObject data) {
		this.resultCode = resultCode;
		this.data = data;
	}
}
