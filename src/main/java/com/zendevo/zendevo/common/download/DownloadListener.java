package com.zendevo.zendevo.common.download;

/**
 * Progress of a DownloadTask; every call comes on the main thread.
 */
public interface DownloadListener {

    void onStart();

    /** progress from 0 to 1. */
    void onProgress(float progress);

    void onComplete();

    /**
     * DownloadTask.ERROR_FILE_EXISTS when the file was there already; otherwise the HTTP status,
     * or DownloadTask.ERROR_IO when the connection or the file failed.
     */
    void onError(int code);

    void onCancel();
}
