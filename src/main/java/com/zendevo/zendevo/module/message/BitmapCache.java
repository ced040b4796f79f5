/*
 * Keeps bitmaps in one shared, string-keyed LRU cache whose size limit and entry sizes are both
 * counted in bytes.
 */
package com.zendevo.zendevo.module.message;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.collection.LruCache;

/**
 * 图片缓存管理类
 */

public class BitmapCache {

    private static BitmapCache instance;
    private LruCache<String, Bitmap> cache;

    public BitmapCache() {

        long maxMemory = Runtime.getRuntime().maxMemory();
        // The long is cast to int before dividing; a 256 MB limit of 268435456 gives a budget of
        // 33554432 bytes.
        int maxSize = (int) maxMemory / 8;

        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {

                return measure(key, value);
            }

            protected int measure(String key, Bitmap value) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return value.getByteCount();
                } else {
                    // Before API 12, getByteCount is unavailable, so row stride times height gives
                    // the byte count.
                    return value.getRowBytes() * value.getHeight();
                }
            }
        };
    }

    public static BitmapCache getInstance() {


        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /*获取缓存*/
    public Bitmap get(String key) {
        return cache.get(key);
    }

    /*添加缓存*/
    public void put(String key, Bitmap bitmap) {
        if (bitmap != null) {
            // An existing entry is never replaced, and a null bitmap is ignored.
            if (get(key) == null) {
                cache.put(key, bitmap);
            }
        }
    }

}
