/*
 * Requests a secret key for a device MAC address, using a caller-supplied signature, and parses
 * the reply's "data" object into a SecretKeyInfo carrying "secretKey" and "pubKey" when they are
 * present.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import org.json.JSONObject;

import java.util.Map;

/**
 * 
 * 用途：获取秘钥
 * 
 */
public class GetSecretKeyEntity extends ApiRequest {
	private String logTag = "GetSecretKeyEntity";

	private String secretKeyUrl;

	public GetSecretKeyEntity(String macAddr, String sign) {
		super("getSecretKey", 0, 0);
		secretKeyUrl = CloudApiUrls.getSecretKey(macAddr, sign);
	}

	@Override
	public String getAction() {
		return secretKeyUrl;
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}

	@Override
	public Object parse(JSONObject jsonObject){
		if (isSuccess(jsonObject)) {
			// Created before parsing so that whatever was read before an error is still returned.
			SecretKeyInfo secretKeyInfo = new SecretKeyInfo();

			try {
				JSONObject jObject = jsonObject.getJSONObject("data");
				if (!jObject.isNull("secretKey")) {
					secretKeyInfo.setSecretKey(jObject.getString("secretKey"));
				}
				if (!jObject.isNull("pubKey")) {
					secretKeyInfo.setPubKey(jObject.getString("pubKey"));
				}
			} catch (Exception e) {
				// Errors are only logged, and the possibly empty SecretKeyInfo is returned anyway.
				// On a success reply the caller must check the key fields itself rather than rely
				// on null.
				Logger.error(logTag, e.getMessage());
			}
			return secretKeyInfo;
		} else {
			return null;

		}
	}

	@Override
	public String getServiceName() {
		return "file_download.get_secret_key";
	}

}
