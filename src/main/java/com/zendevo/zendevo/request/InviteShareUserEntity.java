/*
 * Invites a user, by email, to share the device with the given MAC address. The URL and parameters
 * come from CloudApiUrls.inviteShareUser, and parse returns 0 on an accepted reply and null
 * otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import org.json.JSONObject;

import java.util.Map;

/**
 * 
 * 用途：分享设备
 * 
 */
public class InviteShareUserEntity extends ApiRequest {
	private RequestParamsHelper request;

	public InviteShareUserEntity(String email, String macAddr) {
		super("", 0, 0);
		request = CloudApiUrls.inviteShareUser(email, macAddr);
	}

	@Override
	public String getAction() {
		return request.url;
	}

	@Override
	public Map<String, String> getHeaders() {
		// The request parameters go out through the headers map.
		return request.params;
	}

	@Override
	public Object parse(JSONObject jsonObject){
		if (isSuccess(jsonObject)) {
			return 0;
		} else {
			return null;
		}
	}

	@Override
	public String getServiceName() {
		return "share-user.invite";
	}

}
