/*
 * Fetches report information from a URL built once by CloudApiUrls.getReportInfo. When isSuccess
 * accepts the reply, parse returns the whole response object, and otherwise null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import org.json.JSONObject;

import java.util.Map;

/**
 * 用途：获取报告信息
 * 
 */
public class GetReportInfoEntity extends ApiRequest {
	private String reportInfo;

	public GetReportInfoEntity() {
		super("get_report_info", 0, 0);
		reportInfo = CloudApiUrls.getReportInfo();
	}

	@Override
	public String getAction() {
		return reportInfo;
	}

	@Override
	public Object parse(JSONObject jsonObject) {
		if (isSuccess(jsonObject)) {
			// The caller gets the raw JSON and must pull out any fields itself.
			return jsonObject;
		}
		return null;
	}

	@Override
	public String getServiceName() {
		return "get_report_info";
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
