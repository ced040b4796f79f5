/*
 * Backs a Volley ImageLoader with an in-memory LRU cache of bitmaps keyed by URL, weighted by byte
 * size so eviction follows memory use rather than entry count.
 */
package com.zendevo.zendevo.module.pay.adapter;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache implements ImageLoader.ImageCache {
    // Bounded to 10 MB of bitmap data.
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10485760) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return BitmapCache.this.sizeOfBitmap(key, value);
        }
    };

    public Bitmap getBitmap(String url) {
        return (Bitmap) this.cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        this.cache.put(url, bitmap);
    }

    protected int sizeOfBitmap(String url, Bitmap values) {
        // Bytes per row times height: a 100×50 bitmap with 400-byte rows counts as 20000 bytes.
        return values.getRowBytes() * values.getHeight();
    }
}
