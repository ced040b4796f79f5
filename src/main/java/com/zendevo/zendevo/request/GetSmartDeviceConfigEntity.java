/*
 * Queries a user's smart-speaker integration settings and returns them as a HashMap keyed by each
 * entry's "type". The constructor builds the URL and parameter map through CloudApiUrls. parse
 * turns each element of the "data" array into a SmartDeviceConfig, filling absent fields with
 * defaults.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.SmartDeviceConfig;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取alexa，google对接的状态
 */
public class GetSmartDeviceConfigEntity extends ApiRequest {

	private RequestParamsHelper request;

	public GetSmartDeviceConfigEntity(String userId) {
		super("GetSmartDeviceConfigEntity", 0, 0);
		request = CloudApiUrls.getSmartDeviceConfig(userId);
	}

	@Override
	public String getAction() {
		return request.url;
	}

	@Override
	public Map<String, String> getHeaders() {
		return request.params;
	}

	@Override
	public Object parse(JSONObject jsonObject) {
		if (isSuccess(jsonObject)) {
			// The full response body is logged on every accepted reply.
			Logger.error("", jsonObject.toString());
			try {
				HashMap<String, SmartDeviceConfig> map = new HashMap<String, SmartDeviceConfig>();
				JSONArray json_array = jsonObject.getJSONArray("data");
				for (int i = 0; i < json_array.length(); i++) {
					JSONObject conObject = (JSONObject) json_array.get(i);
					int status = 0;
					String macAddr = "";
					String nickName = "";
					String region = "";
					String userId = "";
					// An entry without a "type" field is filed under "alexa".
					String type = "alexa";
					if(!conObject.isNull("status")){
						status= conObject.getInt("status");
					}
					if (!conObject.isNull("macAddr")) {
						macAddr = conObject.getString("macAddr");
					}
					if (!conObject.isNull("nickName")) {
						nickName = conObject.getString("nickName");
					}
					if (!conObject.isNull("region")) {
						region = conObject.getString("region");
					}
					if (!conObject.isNull("userId")) {
						userId = conObject.getString("userId");
					}
					if (!conObject.isNull("type")) {
						type = conObject.getString("type");
					}
					SmartDeviceConfig config = new SmartDeviceConfig(nickName, type, region, userId, macAddr, status);
					// Later entries with the same type replace earlier ones, so the map holds at
					// most one config per type; e.g. two "google" entries leave only the second.
					map.put(type, config);
				}

				// An empty data array yields an empty map, not null.
				return map;
			} catch (Exception e) {
				Logger.error("GetSmartDeviceConfigEntity", e.getMessage());
			}

		}
		// null covers both a rejected reply and a parse error.
		return null;
	}

	@Override
	public String getServiceName() {
		return "user_ipc_setting_v2_0.get_alexa_google_status";
	}

}
