/*
 * Builds the gif's media URL from the alarm, streams the HTTP body straight into a file in the
 * given directory, and cleans up on any error.
 */
package com.zendevo.zendevo.util.download;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.basestation.EDeviceType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an alarm's animated picture from the cloud's media store.
 */
public class MediaDownloader {

    /**
     * Saves the alarm's gif as dir/times+mediaPre.gif; on failure no file is left behind.
     */
    public static void downloadGif(File dir, MessageAlarm alarm) {
        if (dir == null || alarm == null) {
            return;
        }
        // Alarms from BPI devices are fetched under the alarm's base MAC, and all others under its
        // own MAC.
        String mac = EDeviceType.BPI.getValue() == alarm.getDeviceType() ? alarm.getBaseMac() : alarm.getMac();
        String url = CloudApiUrls.buildMediaUrl(mac, alarm.getMediaRes(), alarm.getMediaId(), alarm.getMediaPre());
        // For example, times 5 and prefix a give 5a.gif; an existing file of that name is
        // overwritten.
        File target = new File(dir, alarm.getIPCTimes() + alarm.getMediaPre() + ".gif");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            // A non-200 reply returns before the file is opened, so no file is made.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies 8 KB at a time until read signals the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            Logger.logException("MediaDownloader", "downloadGif " + url, e);
            // An error during the copy leaves a partial file, which is deleted here.
            target.delete();
        } finally {
            if (connection != null) {
                // Frees the connection on every path, including the early return.
                connection.disconnect();
            }
        }
    }
}
