/*
 * Carries the same three outcome methods as SimpleCallback, in a different order, for the NVR
 * commands.
 */
package com.zendevo.zendevo.common.sdk;

public interface ValueCallback {
    void onFailure(Object obj, int i);
    void onSuccess(Object obj);
    void onSuccessCode(Object obj, int errorCode);
}
