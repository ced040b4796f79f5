/*
 * Caches face thumbnails by file path in an LruCache sized by bitmap bytes. Cache misses are
 * decoded on AppGlobals.cachedThreadPool, and the result goes back to the main looper. The view's
 * tag records the path it last asked for, so a late decode never lands on a view that has moved
 * on. pause and release set a shared flag that makes queued decodes return early.
 */
package com.zendevo.zendevo.module.face.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.zendevo.zendevo.AppGlobals;

/**
 * Decodes face photos at a quarter of their size on a worker thread and keeps them in memory. An
 * ImageView shows the photo whose path it was last asked for.
 */
class ThumbnailLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The budget is a sixteenth of the heap limit, counted in bytes: a 256 MB limit allows about
     * 16 MB of thumbnails.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private volatile boolean paused;

    void load(final String path, final ImageView view) {
        // The tag is set first, so a decode still running for an older path fails the check on the
        // main thread.
        view.setTag(path);
        Bitmap cached = path == null ? null : cache.get(path);
        // Setting the cached bitmap, or null, clears the image a recycled view showed before.
        view.setImageBitmap(cached);
        if (cached != null || path == null) {
            return;
        }
        // Any load clears paused, so loading after pause or release lets decoding resume.
        paused = false;
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes a quarter of the width and height: 2000x1500 becomes
                // 500x375, a sixteenth of the pixels.
                options.inSampleSize = 4;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                // An unreadable file leaves the view empty and caches nothing, so the next load
                // tries again.
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the view still tagged with this path gets the bitmap; the cache
                        // keeps it either way.
                        if (path.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Photos not yet decoded are skipped. */
    void pause() {
        paused = true;
    }

    void release() {
        paused = true;
        cache.evictAll();
    }
}
