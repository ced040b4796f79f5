/*
 * Stores a clamped progress and draws it through the static drawRing, which DownloadButton also
 * calls with its own paint and bounds. drawRing works out stroke and radius from the box size on
 * every call, so the ring follows size changes without keeping any extra state.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zendevo.zendevo.AppGlobals;

/**
 * Ring that fills clockwise from the top with a progress of 0 to 100.
 */
public class DialogDownloadProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private int progress;

    public DialogDownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Out of range values are clamped, e.g. 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas, paint, ringBounds, getWidth(), getHeight(), progress, true);
    }

    /**
     * Draws the ring inside a width by height box; the grey track only when withTrack is set.
     */
    static void drawRing(Canvas canvas, Paint paint, RectF bounds, int width, int height, long progress, boolean withTrack) {
        // The stroke is a twelfth of the shorter side but at least 4 px; e.g. a 120 px box gives
        // 10.
        float stroke = Math.max(4f, Math.min(width, height) / 12f);
        // The radius is pulled in by a whole stroke so the stroke, centred on the path, stays
        // inside the box: 120 px gives radius 50.
        float radius = Math.min(width, height) / 2f - stroke;
        bounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        if (withTrack) {
            paint.setColor(Color.LTGRAY);
            canvas.drawOval(bounds, paint);
        }
        paint.setColor(Color.parseColor(AppGlobals.appSetting.variableColorNor));
        // Start angle -90 is twelve o'clock, and the sweep is progress as a share of 360, e.g. 25
        // gives a 90 degree arc; drawRing itself does not clamp progress.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
