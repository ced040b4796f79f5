/*
 * Resolves the rich media server addresses for a domain and stores them on the Account singleton.
 * parse judges the reply by its "errorCode" string rather than through isSuccess, and maps two
 * known codes to integer results.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;
import org.json.JSONObject;

import java.util.Map;

/**
 * 
 * 用途：获取domain
 * 
 */
public class GetRichMediaServerEntity extends ApiRequest {

	private String serverUrl;

	public GetRichMediaServerEntity(String domain) {
		super("GetRichMediaServerEntity", 0, 0);
		serverUrl = CloudApiUrls.getRichMediaServer(domain);
	}

	@Override
	public String getAction() {
		return serverUrl;
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}

	@Override
	public Object parse(JSONObject jsonObject) {
		String errorCode = "";
		String url = "";
		String securityUrl = "";

		try {
			if (null != jsonObject && !TextUtils.isEmpty(jsonObject.toString())) {
				// getString throws when "errorCode" is absent, so such a reply ends in the catch
				// and returns null.
				errorCode = jsonObject.getString("errorCode");
				// Only an empty errorCode counts as success. "url" and "securityUrl" are each
				// stored only when present, and 0 is returned even if both are absent.
				if (TextUtils.isEmpty(errorCode)) {
					if (!jsonObject.isNull("url")) {
						url = jsonObject.getString("url");
						Account.getInstance().setRichMediaUrl(url);
					}
					if (!jsonObject.isNull("securityUrl")) {
						securityUrl = jsonObject.getString("securityUrl");
						Account.getInstance().setSecurityRichMediaUrl(securityUrl);
					}
					Logger.debug("GetRichMediaServerEntity", "richMedia url=" + url + "\nsecurityUrl=" + securityUrl);
					return 0;
				} else {
					// E.g. an errorCode containing "40199" returns 40199; any other non-empty code
					// falls through to null.
					if (errorCode.contains("40199")) {
						return 40199;
					} else if (errorCode.contains("40198")) {
						return 40198;
					}
				}

			}
		} catch (Exception e) {
			Logger.error("GetRichMediaServerEntity", e.getMessage());
			return null;
		}

		return null;
	}

	@Override
	public String getServiceName() {
		return "push.getRichMediaServerInfo";
	}
}
