package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Weibo's WeiboParameters: the parameters of an API request.
 */
public class WeiboParameters {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * The app key is dropped here, while Weibo's WeiboParameters keeps it with the request.
     */
    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, long value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
