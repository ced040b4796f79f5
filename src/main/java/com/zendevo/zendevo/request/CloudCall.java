/*
 * Base of the cloud requests. Each subclass passes a log name, a service name, and either a
 * RequestParamsHelper (url plus params) or a bare url. ApiRequest reads these back through the
 * getters. parse checks isSuccess first and then hands the reply to the subclass's read.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * A cloud call whose address and parameters CloudApiUrls has built. parse returns null for a
 * failed reply or one that cannot be read, and otherwise what read makes of it: 0 unless the
 * call returns data.
 */
abstract class CloudCall extends ApiRequest {
    private final String serviceName;
    private final String url;
    /**
     * Parameters built by CloudApiUrls, returned as the headers; null when only a url was given.
     */
    private final Map<String, String> params;

    CloudCall(String name, String serviceName, RequestParamsHelper request) {
        this(name, serviceName, request.url, request.params);
    }

    CloudCall(String name, String serviceName, String url) {
        this(name, serviceName, url, null);
    }

    private CloudCall(String name, String serviceName, String url, Map<String, String> params) {
        // Every cloud call passes 0 and 0 to ApiRequest.
        super(name, 0, 0);
        this.serviceName = serviceName;
        this.url = url;
        this.params = params;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public Map<String, String> getHeaders() {
        return params;
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public Object parse(JSONObject json) {
        if (!isSuccess(json)) {
            return null;
        }
        try {
            return read(json);
        } catch (Exception e) {
            Logger.error(getUrl(), "parse " + e);
            return null;
        }
    }

    /**
     * Default for calls whose reply has nothing to read. Success gives 0, which callers tell apart
     * from null for failure.
     */
    protected Object read(JSONObject json) throws Exception {
        return 0;
    }
}
