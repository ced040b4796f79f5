/*
 * Removes a base station from the account. The URL and parameter map are built from the station's
 * id, and parse judges the outcome from the response's errorCode field instead of calling
 * isSuccess.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import org.json.JSONObject;

import java.util.Map;

/**
 * 删除BPI（基站）的网络请求
 */
public class DeleteStationEntity extends ApiRequest {

    private String tag = "DeleteStationEntity";
    private RequestParamsHelper requestParams;

    public DeleteStationEntity(BaseStation bpi) {
        super("DeleteStationEntity", 0, 0);
        // bpi must not be null, because getStationId is called on it here.
        requestParams = CloudApiUrls.buildDeleteBpiRequest(bpi.getStationId());
    }

    @Override
    public String getAction() {
        return requestParams.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestParams.params;
    }

    @Override
    public Object parse(JSONObject json) {
        // Outcomes: an empty errorCode returns 0. A non-empty errorCode containing "020041" also
        // returns 0, so that code counts as success; for example "E020041" gives 0, while any
        // other code gives null. A null response gives null. A response without an errorCode key
        // makes getString throw, and the catch logs it and falls through to null.
        try {
            if (json != null && !TextUtils.isEmpty(json.toString())) {
                String errorCode = json.getString("errorCode");
                if (!TextUtils.isEmpty(errorCode)) {
                    if (errorCode.contains("020041")) {
                        return 0;
                    }
                    return null;
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "user_bpi.del";
    }
}
