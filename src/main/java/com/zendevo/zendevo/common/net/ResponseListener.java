/*
 * Callback for a finished ApiRequest: either its result object or an error code and message.
 */
package com.zendevo.zendevo.common.net;

/**
 * 接口请求回调通用接口
 *
 */

public interface ResponseListener {
    void onResponseSucceed(ApiRequest request,Object responseObj);
    void onResponseFailed(ApiRequest request,int errorCode,String msg);
}
