/*
 * Loads the SOS contacts of the current user into an array of SosInfo. The URL needs no arguments
 * and is built when the field is initialised, before the constructor body runs. parse has three
 * outcomes that callers must tell apart by type: an SosInfo array when data holds entries, Integer
 * -1 for a successful response without usable entries or with a parse error, and null for an
 * unsuccessful response.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.SosInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class QuerySosRequest extends ApiRequest {
    private String tag = "QuerySosEntity";
    /**
     * Built once per request object, when the field is initialised.
     */
    private String url = CloudApiUrls.buildSosInfoUrl();

    public QuerySosRequest() {
        super("querySosInfo", 0, 0);
    }

    @Override
    public String getAction() {
        return this.url;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                if (!jsonObject.isNull("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty data array falls through to the -1 result instead of returning a
                    // zero-length array.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Sized to the response, with slot i filled from entry i, so the array
                        // keeps the server's order.
                        SosInfo[] mSosInfos = new SosInfo[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject contentObj = jsonArray.getJSONObject(i);
                            String name = null;
                            String phone = null;
                            int id = -1;
                            if (!contentObj.isNull("name")) {
                                name = contentObj.getString("name");
                            }
                            if (!contentObj.isNull("number")) {
                                phone = contentObj.getString("number");
                            }
                            if (!contentObj.isNull("id")) {
                                id = contentObj.getInt("id");
                            }
                            // A missing name or number stays null rather than becoming an empty
                            // string, and a missing id becomes -1.
                            mSosInfos[i] = new SosInfo(name, phone, id);
                        }
                        return mSosInfos;
                    }
                }
            } catch (Exception e) {
                // After logging, control continues to the -1 return below, so a broken entry is
                // reported like an empty list rather than like a failed request.
                Logger.error(this.tag, e.getMessage());
            }
            // successful response without usable entries
            return -1;
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "user.query_sos_info";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
