/*
 * Passes the call to SdkClient.execute and drops the code. The data is non-null whenever the reply
 * parsed, even when its "ret" reports an error.
 */
package com.ellara.command;

import com.ellara.api.SdkClient;

import org.json.JSONObject;

/**
 * JSON device commands whose whole reply the caller reads, "ret" included.
 */
public class EllaRaCommand {

	/** The parsed reply, or null when the command could not be sent or nothing came back. */
	public static JSONObject execute(int handle, int cmd, String json) {
		return SdkClient.execute(handle, cmd, json).data;
	}
}
