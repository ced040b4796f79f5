/*
 * Runs a device command through one of two native paths and turns the reply into an SdkResult
 * whose code is 0 on success. execute sends JSON through IvyIoSdkJni and parses the reply object.
 * sendCgi runs a CGI string through EllaRaJNI and flattens the leaf tags of the XML reply into a
 * JSONObject.
 */
package com.ellara.api;

import android.text.TextUtils;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends device commands and parses their replies. JSON commands answer with a "ret" code; CGI
 * commands answer with XML whose "result" tag is the code and whose other tags are the values.
 */
public class SdkClient {

	/**
	 * Matches a tag that holds plain text, followed by a closing tag of the same name. A tag that
	 * wraps other tags never matches, so "<r><result>0</result></r>" yields only result = "0".
	 */
	private static final Pattern XML_TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

	/**
	 * Sends a JSON command (the payload may be null or empty). resultCode is the reply's "ret", or
	 * 1 when the command could not be sent or the reply was empty or unreadable.
	 */
	public static SdkResult execute(int handle, int cmd, String json) {
		Response raw = new Response();
		int ret = IvyIoSdkJni.sendCommand(handle, cmd, json, raw, 30000);
		if (ret != 0 || TextUtils.isEmpty(raw.resp)) {
			return new SdkResult(1, null);
		}
		try {
			JSONObject data = new JSONObject(raw.resp);
			// A reply without "ret" still returns its data with code 1, so non-null data does not
			// by itself mean success.
			return new SdkResult(data.optInt("ret", 1), data);
		} catch (JSONException e) {
			e.printStackTrace();
			return new SdkResult(1, null);
		}
	}

	/**
	 * Sends a CGI command ("cmd=name&key=value..."). data holds every tag of the reply; resultCode is
	 * its "result", or 1 when nothing came back.
	 */
	public static SdkResult sendCgi(int handle, String command, int timeout) {
		String xml = EllaRaJNI.doCGI(handle, command);
		if (xml == null) {
			return new SdkResult(1, null);
		}
		JSONObject data = new JSONObject();
		Matcher m = XML_TAG.matcher(xml);
		while (m.find()) {
			try {
				data.put(m.group(1), m.group(2));
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
		}
		// Every value is stored as a string. optInt parses "0" to 0, while a missing, empty or
		// non-numeric result gives 1. A repeated tag keeps its last value, because put overwrites
		// it.
		return new SdkResult(data.optInt("result", 1), data);
	}
}
