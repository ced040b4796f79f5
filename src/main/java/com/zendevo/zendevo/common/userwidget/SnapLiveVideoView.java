/*
 * Shows a small, downsampled copy of a saved snapshot over the video and hides itself after a
 * delay. showSnapshot decodes the file, sizes and fills the thumbnail, and posts hideTask.
 * clearSnapshot, which hideTask runs, cancels any pending hide, hides the view and drops the
 * bitmap. Each new snapshot cancels the earlier hide before posting its own, so the timer always
 * counts from the latest call.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.zendevo.base.BaseDevice;

/**
 * Thumbnail of the snapshot just taken, shown for three seconds over the video.
 */
public class SnapLiveVideoView extends LinearLayout {
    private static final long SHOW_TIME_MS = 3000;

    private final ImageView thumbnail;
    private final TextView caption;
    /**
     * Kept as one instance so removeCallbacks can find and cancel the hide posted by an earlier
     * call.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            clearSnapshot();
        }
    };

    public SnapLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbnail);
        caption = new TextView(context);
        caption.setSingleLine(true);
        addView(caption);
        setVisibility(GONE);
    }

    /**
     * A full-screen video gets a larger thumbnail. A device behind a hub (a base-station camera or
     * an NVR channel) is named under it, as the screen's title names the hub.
     */
    public void showSnapshot(String path, boolean fullScreen, boolean hubDevice, BaseDevice device) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, a sixteenth of the pixels, which is enough
        // for a thumbnail.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves the view as it was, with no new hide timer posted.
        if (bitmap == null) {
            return;
        }
        // Converts dp to pixels: 160 dp at density 2 gives 320 px, and the height is then 320 * 9
        // / 16 = 180 px.
        int width = (int) ((fullScreen ? 160 : 120) * getResources().getDisplayMetrics().density);
        thumbnail.setLayoutParams(new LayoutParams(width, width * 9 / 16));
        thumbnail.setImageBitmap(bitmap);
        caption.setText(hubDevice && device != null ? device.getDeviceName() : "");
        caption.setVisibility(hubDevice ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        removeCallbacks(hideTask);
        postDelayed(hideTask, SHOW_TIME_MS);
    }

    public void clearSnapshot() {
        removeCallbacks(hideTask);
        setVisibility(GONE);
        // Drops the reference to the bitmap so it is not held while the view is hidden.
        thumbnail.setImageDrawable(null);
    }
}
