/*
 * Caches one TLS socket factory for the whole process and lets callers drop it, so that the next
 * request builds a fresh one.
 */
package com.zendevo.zendevo.common.net;

import android.content.Context;

import com.zendevo.zendevo.common.log.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory for the HTTPS connections that fetch cloud images and files. It is made
 * once and kept; reloadCertificate drops it after the certificate has changed, so that the next
 * connection makes it again.
 */
public class SslUtil {
    private static SSLSocketFactory socketFactory;

    public static synchronized SSLSocketFactory getSslSocketFactory(Context context) {
        if (socketFactory == null) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers, trust managers and random source make the context use the
                // platform defaults.
                sslContext.init(null, null, null);
                socketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                Logger.error("SslUtil", "getSslSocketFactory " + e);
                // If the TLS setup throws, the default factory is cached instead, so callers get a
                // factory either way.
                socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            }
        }
        return socketFactory;
    }

    public static synchronized void reloadCertificate() {
        socketFactory = null;
    }
}
