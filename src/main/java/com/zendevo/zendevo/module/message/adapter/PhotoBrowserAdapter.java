/*
 * Supplies ViewPager pages for a list of alarms, one page per alarm. An alarm whose isPic is 2
 * gets an AnimationControl whose frames, up to five, are decoded on a new thread and posted back.
 * Any other alarm gets an ImageView decoded on the calling thread. destroyItem removes and frees
 * each page, and releaseViews frees every animated page still tracked.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.userwidget.AnimationControl;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoBrowserAdapter extends PagerAdapter {
    private ArrayList<MessageAlarm> alarms;
    /**
     * Tracks the animated pages that are still attached, so releaseViews can release them;
     * destroyItem drops each one it frees.
     */
    private ArrayList<AnimationControl> cameraViews = null;

    public PhotoBrowserAdapter() {
        cameraViews = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (alarms == null) {
            return 0;
        } else {
            return alarms.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is itself the key object returned by instantiateItem.
        return view == object;
    }

    /**
     * The page count follows the new list, but PagerAdapter's default getItemPosition keeps pages
     * already created, so those pages keep their old content.
     */
    public void setAlarms(ArrayList<MessageAlarm> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public View createItemView(ViewGroup container, int position) {
        final MessageAlarm alarm = alarms.get(position);
        // Animated alarm: up to five frames are loaded in the background.
        if (alarm.getIsPic() == 2) {
            final AnimationControl control = new AnimationControl(container.getContext());
            control.setScaleType(ImageView.ScaleType.FIT_XY);
            cameraViews.add(control);
            // Frame paths run from 1.jpg to 5.jpg under Img in the alarm's folder, which is the
            // user name plus AlarmPic, then the MAC, then the IPC time joined to the media prefix.
            new Thread() {
                public void run() {
                    List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                    boolean firstFrameShown = false;
                    for (int i = 0; i < 5; i++) {
                        String path = AppGlobals.userName + "AlarmPic" + File.separator
                                + alarm.getMac() + File.separator + alarm.getIPCTimes() + alarm.getMediaPre()
                                + File.separator + "Img" + File.separator + (i + 1) + ".jpg";
                        File file = new File(path);
                        if (file.exists()) {
                            final Bitmap bitmap = BitmapUtil.decodeFile(file.getAbsolutePath());
                            // Missing files and frames that fail to decode or have zero size are
                            // skipped, so the control may get fewer than five frames or none.
                            if (bitmap != null && FileUtil.getBitmapSize(bitmap) > 0) {
                                // The first good frame is posted at once, so the page shows a
                                // picture before the rest are decoded.
                                if (!firstFrameShown) {
                                    control.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            control.setImageBitmap(bitmap);
                                        }
                                    });
                                    firstFrameShown = true;
                                }
                                bitmaps.add(bitmap);
                            }
                        }
                    }

                    // The collected frames are handed to the view on the main thread after the
                    // loop, even when the list is empty.
                    control.post(new Runnable() {
                        @Override
                        public void run() {
                            control.setFrames(bitmaps);
                        }
                    });
                }
            }.start();
            // The page is attached and returned right away, and the thread fills it in later.
            container.addView(control, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return control;
        } else {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Still pictures are decoded here, on the thread that calls instantiateItem, from the
            // alarm folder path ending in the IPC time, the media prefix and .jpg.
            Bitmap bitmap = loadAlarmBitmap(alarm);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.e("destroyItem", "" + position);
        // The page type is decided again from the alarm at this position, so the cast holds only
        // while the list matches the one the page was built from.
        MessageAlarm alarm = alarms.get(position);
        if (alarm.getIsPic() == 2) {
            AnimationControl control = (AnimationControl) object;
            cameraViews.remove(control);
            Log.e("destroyItem", "" + cameraViews.size());
            container.removeView((View) object);
            control.release();
        } else {
            ImageView imageView = (ImageView) object;
            if (imageView != null) {
                container.removeView((View) object);
                if (imageView.getDrawable() != null) {
                    // The page owns its bitmap, so the bitmap is recycled once the view is
                    // removed; setImageBitmap gives a BitmapDrawable, which the cast relies on.
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Afterwards the list is null, so this call must come after the pager stops creating and
     * destroying animated pages.
     */
    public void releaseViews() {
        for (int i = 0; i < cameraViews.size(); i++) {
            cameraViews.get(i).release();
        }
        cameraViews.clear();
        cameraViews = null;
    }

    private Bitmap loadAlarmBitmap(MessageAlarm alarm) {
        String path = AppGlobals.userName + "AlarmPic" + File.separator + alarm.getMac() + File.separator
                + alarm.getIPCTimes() + alarm.getMediaPre() + ".jpg";
        File file = new File(path);
        if (file.exists()) {
            return BitmapUtil.decodeFile(file.getPath());
        }
        return null;
    }
}
