/*
 * Fetches the user's agreement read status as a list of ProtocolInfo objects. Each object is built
 * from an entry's "protocolType" and "url", with empty strings for missing fields. The URL comes
 * from CloudApiUrls.getUserReadStatus, and no headers or tag are supplied.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.ProtocolInfo;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 用途：获取用户协议阅读状态
 *
 */
public class GetUserReadStatusEntity extends ApiRequest {

    private String logTag = "GetUserReadStatusEntity";
    private String readStatusParams;

    public GetUserReadStatusEntity() {
        super("", 0, 0);
        readStatusParams = CloudApiUrls.getUserReadStatus();
    }

    @Override
    public String getAction() {
        return readStatusParams;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object parse(JSONObject jsonObject) {

        if (isSuccess(jsonObject)) {
            try {

                if (!jsonObject.isNull("data")) {
                    // Only built when "data" exists, so an empty array gives an empty list, while
                    // a missing "data" gives null.
                    List<ProtocolInfo> list = new ArrayList<ProtocolInfo>();
                    JSONArray jArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        String protocolType = "";
                        String url = "";

                        // A non-object element throws and turns the whole result into null.
                        JSONObject jObject = jArray.getJSONObject(i);
                        if (!jObject.isNull("protocolType")) {
                            protocolType = jObject.getString("protocolType");
                        }
                        if (!jObject.isNull("url")) {
                            url = jObject.getString("url");
                        }

                        // The ProtocolInfo constructor takes the url first and the type second,
                        // the reverse of the order the fields are read.
                        ProtocolInfo info = new ProtocolInfo(url, protocolType);
                        list.add(info);
                    }

                    return list;
                }

            } catch (Exception e) {
                Logger.error(logTag, e.getMessage());
                return null;
            }
        }
        // null here means a rejected reply or a success without "data"; callers cannot tell these
        // apart.
        return null;
    }

    @Override
    public String getServiceName() {
        return "user.get_read_status";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
