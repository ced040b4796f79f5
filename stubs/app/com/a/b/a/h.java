package com.a.b.a;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * Stands in for Volley's ImageLoader under its shrunk name; only its cache type is named by the files.
 */
public final class h {

    private h() {
    }

    /** ImageLoader.ImageCache, under shrunk member names */
    public interface b_2 extends ImageLoader.ImageCache {

        Bitmap a(String url);

        void a(String url, Bitmap bitmap);

        @Override
        default Bitmap getBitmap(String url) {
            return a(url);
        }

        @Override
        default void putBitmap(String url, Bitmap bitmap) {
            a(url, bitmap);
        }
    }
}
