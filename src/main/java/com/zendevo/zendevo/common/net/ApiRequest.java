/*
 * Abstract base for server API calls: it keeps the URL, method code and timeout passed at
 * construction, and each subclass supplies a service name, headers, an action and a parser that
 * turns a JSON body into a result object. The static isSuccess check reads a response's errorCode
 * field.
 */
package com.zendevo.zendevo.common.net;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;

import java.util.Map;

/**
 * 接口基类
 */

public abstract class ApiRequest {
    private static final String logTag = "i";

    private String url;
    private int method;
    private int timeout;

    public ApiRequest(String url,int method,int timeout){
        this.url = url;
        this.method = method;
        this.timeout = timeout;

    }

    public abstract String getServiceName();

    public abstract Map<String,String> getHeaders();

    public abstract String getAction();

    public abstract Object parse(org.json.JSONObject body);

    public String getUrl(){
        return url;
    }


    /**
     * 判断错误码是否正常
     *
     */
    public static boolean isSuccess(org.json.JSONObject info) {
        try {
            if (info != null && !TextUtils.isEmpty(info.toString())) {
                // An absent errorCode key makes getString throw, so the catch path returns false;
                // only a present but empty code counts as success, and any other code logs
                // failureDetails.
                String errorCode = info.getString("errorCode");
                if (TextUtils.isEmpty(errorCode)) {
                    return true;
                } else {
                    Logger.error(logTag, info.getString("failureDetails"));
                }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
