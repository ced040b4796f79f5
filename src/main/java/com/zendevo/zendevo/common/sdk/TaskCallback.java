/*
 * Receives a task's start, its progress data, and a final result with an error code.
 */
package com.zendevo.zendevo.common.sdk;

public interface TaskCallback {
    void onResult(Object obj, int errorCode);
    void onStart();
    void onProgress(Object extra);
}
