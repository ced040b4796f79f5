/*
 * Unregisters a user id and token from the push server, using the URL from
 * CloudApiUrls.jpushLogout. On a reply accepted by isSuccess, parse sets
 * ZendevoApplication.testMode back to false and returns 0, otherwise null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import org.json.JSONObject;

import java.util.Map;

public class JPushServerLogoutEntity extends ApiRequest {

	private final String logTag = "JPushServerLogoutEntity";

	private RequestParamsHelper request;

	public JPushServerLogoutEntity(String user_id, String token) {
		super("JPushServerLogout", 0, 0);
		request = CloudApiUrls.jpushLogout(user_id, token);
	}

	@Override
	public Object parse(JSONObject jsonObject) {
		// The null check lets a null reply be logged and still reach isSuccess.
		if (jsonObject != null) {
			Logger.debug(logTag, "getResponseValue:" + jsonObject.toString());
		}else{
			Logger.debug(logTag, "getResponseValue:null");
		}
		if (isSuccess(jsonObject)) {
			// Undoes the flag set by JPushServerLoginEntity on a successful login.
			ZendevoApplication.testMode = false;
			return 0;
		}
		return null;
	}

	@Override
	public String getAction() {
		return request.url;
	}

	@Override
	public String getServiceName() {
		return "jpush_logout";
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
