/*
 * Receives a command's outcome: success, success with a code, or failure with a code.
 */
package com.zendevo.zendevo.common.sdk;

public interface SimpleCallback {
    void onSuccess(Object obj);
    void onSuccessCode(Object obj, int errorCode);
    void onFailure(Object obj, int errorCode);
}
