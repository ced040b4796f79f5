/*
 * Static picture helpers. decodeFile is the common entry point, guarding against missing files and
 * running out of memory, and cropFace builds on it. saveBitmap always writes JPEG at quality 90.
 */
package com.zendevo.zendevo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendevo.zendevo.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads, scales, crops and saves pictures.
 */
public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * Saves the bitmap as a JPEG, making its folder when missing. False when there is nothing to
     * save or the file cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The mkdirs result is not checked; a folder that cannot be made shows up as the
            // IOException of the stream below.
            dir.mkdirs();
        }
        // try-with-resources closes the stream even when compress fails; compress itself returns
        // false when encoding fails.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.logException(TAG, "saveBitmap " + path, e);
            return false;
        }
    }

    public static Bitmap decodeFile(String path) {
        return decodeFile(path, 1);
    }

    /**
     * Decodes a picture file at 1/sampleSize of its width and height; null when it is missing or
     * not a picture.
     */
    public static Bitmap decodeFile(String path, int sampleSize) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sampleSize of 0 or less becomes 1, full size. A value of 2 halves width and height, so
        // a 4000x3000 file decodes to 2000x1500.
        options.inSampleSize = Math.max(1, sampleSize);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Logger.error(TAG, "decodeFile out of memory: " + path);
            return null;
        }
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        if (source == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * The bitmap scaled down to the given percentage of its size.
     */
    public static Bitmap toThumbnail(Bitmap source, int percent) {
        // Width and height are floored at 1 because a bitmap cannot be 0 wide. 1920x1080 at 25
        // percent gives 480x270, while 10x10 at 5 percent gives 1x1 rather than 0x0.
        int width = Math.max(1, source.getWidth() * percent / 100);
        int height = Math.max(1, source.getHeight() * percent / 100);
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * The path when a file is there, otherwise an empty string.
     */
    public static String getLocalPath(String path) {
        return path != null && new File(path).isFile() ? path : "";
    }

    /**
     * Cuts a face out of the picture at path. The rectangle comes from the cloud either as
     * fractions of the picture's size (values up to 1) or in pixels.
     */
    public static Bitmap cropFace(String path, double width, double height, double left, double top) {
        Bitmap source = decodeFile(path);
        if (source == null) {
            return null;
        }
        // All four values are read as fractions only when both width and height are at most 1; for
        // example, width 0.5 on a 640-pixel picture becomes 320 pixels.
        boolean fractions = width <= 1 && height <= 1;
        int x = (int) (fractions ? left * source.getWidth() : left);
        int y = (int) (fractions ? top * source.getHeight() : top);
        int w = (int) (fractions ? width * source.getWidth() : width);
        int h = (int) (fractions ? height * source.getHeight() : height);
        // The clamps keep the rectangle inside the picture and at least 1x1. On a 640-wide
        // picture, left 600 and width 100 give x 600 and w min(100, 40) = 40.
        x = Math.max(0, Math.min(x, source.getWidth() - 1));
        y = Math.max(0, Math.min(y, source.getHeight() - 1));
        w = Math.max(1, Math.min(w, source.getWidth() - x));
        h = Math.max(1, Math.min(h, source.getHeight() - y));
        return Bitmap.createBitmap(source, x, y, w, h);
    }
}
