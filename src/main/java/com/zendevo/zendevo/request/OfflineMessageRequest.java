/*
 * Fetches the latest offline push messages for a device, starting from a message ID. The URL is
 * built from the uid and msgId at construction. parse returns the raw data array so callers can
 * read each message themselves.
 */
package com.zendevo.zendevo.request;

import android.content.Context;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class OfflineMessageRequest extends ApiRequest {
    private String tag = "GetMsgIdOfflineMessageEntity";
    private String url;
    private Context context = null;

    public OfflineMessageRequest(Context context, String uid, long msgId) {
        super("GetMsgIdOfflineMessageEntity", 0, 0);
        url = CloudApiUrls.getOfflineMessageUrl(uid, msgId);
        this.context = context;
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Object parse(JSONObject json) {
        if (isSuccess(json)) {
            try {
                // data is read with no isNull check. If it is missing or is not an array, the
                // exception is logged and the method falls through to return null, the same result
                // as a failed reply.
                JSONArray offlineMsgArr = json.getJSONArray("data");
                Logger.info(tag, "offlineMsgArr.length() = " + offlineMsgArr.length());

                // The array is returned unparsed. An empty array is still returned, not null.
                return offlineMsgArr;
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "push-msg.queryLatest";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
