/*
 * Looks up the migrated device ID for a uid. The URL is built from the uid at construction. parse
 * hands back the whole successful reply object, so callers read the fields themselves.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取迁移后的硬件设备ID
 */
public class MigratedUidRequest extends ApiRequest {
    private String tag = "GetMigratedUidEntity";
    private String url;

    public MigratedUidRequest(String uid) {
        super("getMigratedUid", 0, 0);
        url = CloudApiUrls.getMigratedUidUrl(uid);
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Object parse(JSONObject json) {
        // The full JSONObject is returned, not its data field. A failed reply gives null.
        if (isSuccess(json)) return json;
        return null;
    }

    @Override
    public String getServiceName() {
        // This request returns no service name.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
