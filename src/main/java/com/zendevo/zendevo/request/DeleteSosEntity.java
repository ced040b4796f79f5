/*
 * Deletes an SOS record by its numeric id. Unlike the helper-based requests, only a plain URL is
 * built, getHeaders returns null, and parse maps success to 0 and anything else to null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import org.json.JSONObject;

import java.util.Map;

/**
 * 删除SOS信息的网络请求
 */
public class DeleteSosEntity extends ApiRequest {

    private String tag = "DeleteSosEntity";
    private String url;

    public DeleteSosEntity(int id) {
        super("deleteSosInfo", 0, 0);
        // The id goes into the URL itself, since no parameter map is built for this request.
        url = CloudApiUrls.buildDeleteSosInfoUrl(id);
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Object parse(JSONObject json) {
        if (isSuccess(json)) {
            return 0;
        } else {
            return null;
        }
    }

    @Override
    public String getServiceName() {
        return "user.delete_sos_info";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
