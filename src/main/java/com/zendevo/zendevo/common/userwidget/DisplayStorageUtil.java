/*
 * Static helpers that read device facts each time they are called. getScreenSize fills a
 * two-element pixel array from the activity's default display, choosing full-screen or app-area
 * metrics by API level. getAvailableStorage returns the free bytes on the external storage volume.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.zendevo.zendevo.AppGlobals;

// 获取设备屏幕大小及存储空间相关
public class DisplayStorageUtil {
    // 获取屏幕宽度与高度
    public static int[] getScreenSize(Activity context) {
        // Index 0 receives the width and index 1 the height, both in pixels.
        int[] screenSize = {0, 0};// [width,height]
        DisplayMetrics display = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //在JELLY_BEAN_MR1 之后displaymetrics 获取完整屏幕大小不需要除statusbar高度和虚拟键height
            context.getWindowManager().getDefaultDisplay().getRealMetrics(display);
        } else {
            // Below API 17 only the app-usable area is available, so the result can be smaller
            // than the physical screen.
            context.getWindowManager().getDefaultDisplay().getMetrics(display);
        }
        int height = display.heightPixels;
        int width = display.widthPixels;
        screenSize[0] = width;
        screenSize[1] = height;
        AppGlobals.baseStationCount=width;
        AppGlobals.cameraCount=height;
        return screenSize;

    }

    // 获取外部存储可用空间
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = 0;
        long availableBlocks = 0;
        long sdcard = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            sdcard = stat.getAvailableBytes();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
            // Both factors are long, so the product cannot overflow int; e.g. 250000 blocks of
            // 4096 bytes give 1024000000 bytes.
            sdcard = availableBlocks * blockSize;
        }
        return sdcard;
    }
}
