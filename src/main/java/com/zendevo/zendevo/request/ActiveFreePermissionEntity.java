/*
 * Asks the cloud service to activate free permissions for a camera, then turns the reply's "data"
 * array into an ActiveGrant attached to that camera. The constructor has CloudApiUrls build a URL
 * plus a parameter map from the camera's MAC address and a second MAC address. getAction and
 * getHeaders hand those two parts to the ApiRequest machinery. parse returns 0 for success and
 * null for failure, and it changes the camera passed to the constructor along the way.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 
 * 用途：启动免费云服务
 * 
 */
public class ActiveFreePermissionEntity extends
		ApiRequest {
	private String logTag = "ActiveFreePermissionEntity";

	private Camera camera;

	/**
	 * Built once in the constructor and read by both getAction and getHeaders, so it is set before
	 * either can run.
	 */
	private RequestParamsHelper request;

	public ActiveFreePermissionEntity(Camera camera, String macAddr) {
		super("", 0, 0);
		request = CloudApiUrls.activeFreePermission(camera.getMacAddr(), macAddr);
		this.camera = camera;
	}

	@Override
	public String getAction() {
		return request.url;
	}

	@Override
	public Map<String, String> getHeaders() {
		// The request parameters go out through the headers map rather than a body.
		return request.params;
	}

	@Override
	public Object parse(JSONObject jsonObject) {
		if (isSuccess(jsonObject)) {
			try {
				JSONArray jArray = jsonObject.getJSONArray("data");
				ActiveGrant grant = new ActiveGrant();
				// One ActiveGrant is shared across all entries, and each entry adds to it
				// according to its permission code prefix.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);
					// Missing or JSON-null fields fall back to empty strings, so
					// CloudRecordService never gets null arguments.
					String grantId = "";
					String grantStatus = "";
					String permissionCode = "";
					String permissionName = "";
					String permissionValue = "";
					String userTag = "";
					String streamId = "";
					if (!jObject.isNull("grantId")) {
						grantId = jObject.getString("grantId");
					}
					if (!jObject.isNull("grantStatus")) {
						grantStatus = jObject.getString("grantStatus");
					}
					if (!jObject.isNull("permissionCode")) {
						permissionCode = jObject.getString("permissionCode");
					}
					if (!jObject.isNull("permissionName")) {
						permissionName = jObject.getString("permissionName");
					}
					if (!jObject.isNull("permissionValue")) {
						permissionValue = jObject.getString("permissionValue");
					}
					if (!jObject.isNull("userTag")) {
						userTag = jObject.getString("userTag");
					}
					if (!jObject.isNull("streamId")) {
						streamId = jObject.getString("streamId");
					}
					CloudRecordService serviceList = new CloudRecordService(
							grantId, permissionCode, permissionName,
							permissionValue, grantStatus, userTag);
					// Codes starting with "P" or "A" go to the rich media list, and codes starting
					// with "S" go to the cloud record list along with the stream id; e.g. "S01"
					// sets both, while "X9" or an empty code is dropped.
					if (!TextUtils.isEmpty(permissionCode)) {
						if (permissionCode.startsWith("P") || permissionCode.startsWith("A")) {
							grant.setRichMediaServiceList(serviceList);
						} else if (permissionCode.startsWith("S")) {
							grant.setCloudRecordServiceList(serviceList);
							grant.setStramId(streamId);
						}
					}
					// The camera gets the same grant object on every pass, so after the loop it
					// reflects all entries.
					camera.setActiveGrant(grant);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(logTag, e.getMessage());
				// A JSON error returns null even though earlier entries may already have updated
				// the camera.
				return null;
			}
		} else {
			return null;
		}

		// 0 also means success when the data array is empty.
		return 0;
	}

	@Override
	public String getServiceName() {
		return "permission.active_free";
	}
}
