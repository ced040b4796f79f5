package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.a.c_2;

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
     * Returns d("data") when j reports false for "data". Otherwise, on a failed response, or on a
     * read error, the result is null.
     */
    @Override
    public Object parse(c_2 rootObject) {
        if (isSuccess(rootObject)) {
            try {
                boolean isNull = rootObject.j("data");
                if (!isNull) {
                    return rootObject.d("data");
                }
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());
            }
            return null;
        }
        return null;
    }
}
