/*
 * Asks the cloud to grant a free permission for one device MAC address. The URL and parameters
 * come from CloudApiUrls.grantBpiFree. parse reads no data and returns 0 when isSuccess accepts
 * the reply, otherwise null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import org.json.JSONObject;

import java.util.Map;

/**
 * 
 * 用途：添加免费权限
 * 
 */
public class GrantBpiFreeEntity extends ApiRequest {
	private String logTag = "GrantBpiFreeEntity";

	private RequestParamsHelper request;

	public GrantBpiFreeEntity(String macAddr) {
		super("GrantBpiFree", 0, 0);
		request = CloudApiUrls.grantBpiFree(macAddr);
	}

	@Override
	public Map<String, String> getHeaders() {
		// The request parameters go out through the headers map.
		return request.params;
	}

	@Override
	public Object parse(JSONObject jsonObject) {
		if (isSuccess(jsonObject)) {
			return 0;
		} else {
			return null;
		}
	}

	@Override
	public String getAction() {
		return request.url;
	}

	@Override
	public String getServiceName() {
		return "fcmall.grant_bpi_free";
	}

}
