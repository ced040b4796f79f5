/*
 * Downloads one URL over HttpURLConnection on whichever thread calls run(), writing it to savePath
 * and posting every listener call to the main looper through mainHandler. A run ends in exactly
 * one of onError, onComplete or onCancel. onStart comes before each of these except the
 * file-exists error. cancel() may be called from another thread and only stops the copy loop.
 */
package com.zendevo.zendevo.common.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (a cloud recording) to a path, reporting to its listener. T is the type of
 * the tag that EventRegistry's download manager starts the task under.
 */
public class DownloadTask<T> implements Runnable {

    public static final int ERROR_FILE_EXISTS = 101;
    public static final int ERROR_IO = -1;

    private final String url;
    private final String savePath;
    private final DownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so a cancel() from another thread is seen by the download thread without locking.
     */
    private volatile boolean cancelled;

    public DownloadTask(String url, String savePath, DownloadListener listener) {
        this.url = url;
        this.savePath = savePath;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        File target = new File(savePath);
        // An existing file is never overwritten; the task ends before any connection is opened.
        if (target.exists()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_FILE_EXISTS);
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            // Any status but 200, such as 404, is passed to onError as it is.
            final int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(status);
                    }
                });
                return;
            }
            // This is -1 when the server gives no length; then no progress is posted, but the file
            // is still written.
            long total = connection.getContentLength();
            long done = 0;
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // Checked after each read, so the chunk just read is dropped on cancel; the
                    // bytes written so far stay in the file.
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // For example, 32768 of 65536 bytes gives 0.5. The value is copied into a
                        // final local because the Runnable runs later on the main thread.
                        final float progress = (float) done / total;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // Read again on the main thread, so a cancel() that lands after the loop ended
                    // but before this runs still reports onCancel.
                    if (cancelled) {
                        listener.onCancel();
                    } else {
                        listener.onComplete();
                    }
                }
            });
        } catch (Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_IO);
                }
            });
        } finally {
            // Reached on every path after the connection opens, including non-200 statuses and
            // exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(Runnable action) {
        mainHandler.post(action);
    }
}
