/*
 * Queries whether live chat support is online. The URL takes no arguments and is built once in the
 * constructor, the request sends no extra headers, and parse turns the reply's "data" integer into
 * the result.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONObject;

import java.util.Map;

public class ChatSupportIsOpenEntity extends ApiRequest {

    private String tag = "ChatSupportIsOpenEntity";
    private String url;

    public ChatSupportIsOpenEntity() {
        super("ChatSupportIsOpenService", 0, 0);
        url = CloudApiUrls.buildChatSupportUrl();
    }

    @Override
    public String getServiceName() {
        return "user.isOnlineOfLiveChat";
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Returns getInt("data") when isNull reports false for "data". Otherwise, on a failed response, or on a
     * read error, the result is null.
     */
    @Override
    public Object parse(JSONObject rootObject) {
        if (isSuccess(rootObject)) {
            try {
                // isNull is true both for a missing key and for JSON null, so either case skips
                // getInt and ends at the null return below.
                boolean isNull = rootObject.isNull("data");
                if (!isNull) {
                    return rootObject.getInt("data");
                }
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());
            }
            return null;
        }
        return null;
    }
}
