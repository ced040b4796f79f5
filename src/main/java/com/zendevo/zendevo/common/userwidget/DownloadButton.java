/*
 * Draws the normal image first, then overlays the ring from DialogDownloadProgress.drawRing
 * without its grey track, using this view's own paint and bounds, so the ring sits on top of the
 * picture.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Download button: its image, with a ring drawn round it while a download of 1 to 99 percent
 * runs.
 */
public class DownloadButton extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private long progress;

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(long progress) {
        // Stored as given with no clamping; the range check happens at draw time.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At 0 and at 100 or more no ring is drawn, so the idle and finished states show the image
        // alone.
        if (progress > 0 && progress < 100) {
            DialogDownloadProgress.drawRing(canvas, paint, ringBounds, getWidth(), getHeight(), progress, false);
        }
    }
}
