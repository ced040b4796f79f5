package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import org.a.c_2;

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

	/**
	 * A successful response always yields a SecretKeyInfo, even if reading data throws. Keys that
	 * are missing stay unset, so callers must check the fields, not only null.
	 */
	@Override
	public Object parse(c_2 jsonObject){
		if (isSuccess(jsonObject)) {
			SecretKeyInfo secretKeyInfo = new SecretKeyInfo();

			try {
				c_2 jObject = jsonObject.f("data");
				if (!jObject.j("secretKey")) {
					secretKeyInfo.setSecretKey(jObject.h("secretKey"));
				}
				if (!jObject.j("pubKey")) {
					secretKeyInfo.setPubKey(jObject.h("pubKey"));
				}
			} catch (Exception e) {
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
