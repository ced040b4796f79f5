/*
 * Adds a save-to-file step on top of the bitmap snapshot it inherits.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.zendevo.zendevo.util.BitmapUtil;

/**
 * Live video of a base-station camera; besides the camera view's work it saves snapshots to a
 * file.
 */
public class VideoSurfaceView_Bpi extends VideoSurfaceView {

    public VideoSurfaceView_Bpi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Saves the picture on screen to path with the shutter sound; nothing is saved before the
     * first decoded picture.
     */
    public void takeSnapshot(String path) {
        // The inherited overload returns the bitmap, and this method writes it through
        // BitmapUtil.saveBitmap to the path exactly as given.
        Bitmap bitmap = takeSnapshot(true);
        if (bitmap != null) {
            BitmapUtil.saveBitmap(bitmap, path);
        }
    }
}
