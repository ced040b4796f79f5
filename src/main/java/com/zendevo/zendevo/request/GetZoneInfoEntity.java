/*
 * Looks up which cloud zone an account email belongs to and whether the account is activated.
 * parse caches the reply's "data" object in the application extras, under "cn_account" or
 * "com_account" depending on getZone. It removes both keys on every outcome other than success. It
 * returns 0 for an activated account with a zone, a string resource id for a not-activated or
 * unknown account, and null for a rejected reply or an error. getZone reports the zone saved by
 * the latest parse.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.EFosCloudZone;
import org.json.JSONObject;

import java.util.Map;

/**
 * 
 * 用途：获取区域
 * 
 */
public class GetZoneInfoEntity extends ApiRequest {

	private String logTag = "ZoneInfoRunnable";

	/**
	 * Starts empty so that getZone returns null before any reply is parsed.
	 */
	private String zone = "";
	private RequestParamsHelper request;

	public GetZoneInfoEntity(String email, boolean flag) {
		super("GetZoneInfo", 0, 0);
		request = CloudApiUrls.getZoneInfo(email, flag);
	}

	@Override
	public String getAction() {
		return request.url;
	}

	@Override
	public Object parse(JSONObject jsonObject) {
		if (isSuccess(jsonObject)) {
			int status = 0;// 状态码，1激活
			try {
				JSONObject jObject = jsonObject.getJSONObject("data");
				// getBoolean throws when "exists" is missing, which leads to the catch and a null
				// result.
				if (jObject.getBoolean("exists")) {
					status = jObject.getInt("status");
					// Reset so that a zone from an earlier parse cannot survive a reply without
					// "zone".
					zone = "";
					if (!jObject.isNull("zone")) {
						zone = jObject.getString("zone");
					}
					// An empty zone makes getZone return null, which is not CN, so the data is
					// cached as "com_account".
					if (getZone() == EFosCloudZone.CN) {
						ZendevoApplication.getInstance().putExtra("cn_account", jObject);
					} else {
						ZendevoApplication.getInstance().putExtra("com_account", jObject);
					}

					// 1 是已经激活
					if (status == 1 && !TextUtils.isEmpty(zone)) {
						return 0;
					}
					// Removes the data cached just above, since the account cannot be used.
					ZendevoApplication.getInstance().popExtra("cn_account");
					ZendevoApplication.getInstance().popExtra("com_account");
					return R.string.s_account_not_activation;
				}
				ZendevoApplication.getInstance().popExtra("cn_account");
				ZendevoApplication.getInstance().popExtra("com_account");
				return R.string.forgetpwd_account_not_exists;

			} catch (Exception e) {
				ZendevoApplication.getInstance().popExtra("cn_account");
				ZendevoApplication.getInstance().popExtra("com_account");
				Logger.error(logTag, e.getMessage());
			}

		}
		ZendevoApplication.getInstance().popExtra("cn_account");
		ZendevoApplication.getInstance().popExtra("com_account");
		return null;
	}

	/**
	 * 获取到区域
	 * 
	 * @return 区域，未获取到时为null
	 */
	public EFosCloudZone getZone() {
		// The string-to-zone mapping is delegated to EFosCloudZone.getZoneOf.
		return TextUtils.isEmpty(zone) ? null : EFosCloudZone.getZoneOf(zone);
	}

	@Override
	public String getServiceName() {
		return null;
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
