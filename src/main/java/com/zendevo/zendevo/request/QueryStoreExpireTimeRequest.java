/*
 * Queries how long a device's cloud storage service remains valid and returns the answer as a
 * CloudServiceExpiredInfo. The URL is built at construction from the two MAC arguments. parse
 * returns the info object only when the response succeeded and has a data object, and returns null
 * in every other case, including parse errors.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;

import org.json.JSONObject;

import java.util.Map;

public class QueryStoreExpireTimeRequest extends ApiRequest {
    private String tag = "QueryCloudServiceExpireEntity";
    private String url;

    public QueryStoreExpireTimeRequest(String ipcMac, String macAddr) {
        super("query_store_expire_time", 0, 0);
        this.url = CloudApiUrls.buildCloudServiceExpiredUrl(ipcMac, macAddr);
    }

    @Override
    public String getAction() {
        return this.url;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                // A successful response without data also ends in null, so callers cannot tell it
                // apart from a failed request.
                if (!jsonObject.isNull("data")) {
                    JSONObject json = jsonObject.getJSONObject("data");
                    CloudServiceExpiredInfo mCloudServiceExpired = new CloudServiceExpiredInfo();
                    mCloudServiceExpired.setIpcMac(json.isNull("macAddr") ? "" : json.getString("macAddr"));
                    // expireTime and leftSeconds default to 0 when missing, so a 0 may mean either
                    // an absent value or one the server sent as 0.
                    mCloudServiceExpired.setExpireTime(json.isNull("expireTime") ? 0 : json.getLong("expireTime"));
                    mCloudServiceExpired.setLeftSeconds(json.isNull("leftSeconds") ? 0 : json.getLong("leftSeconds"));
                    mCloudServiceExpired.setProductName(json.isNull("productName") ? "" : json.getString("productName"));
                    return mCloudServiceExpired;
                }
            } catch (Exception e) {
                // After logging, control falls through to return null.
                Logger.error(this.tag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "permission.query_store_expire_time";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
