/*
 * Draws a single Path as an anti-aliased white stroke 3 pixels wide, and lets callers wipe it
 * through the Clearable interface. The paint is built once in the constructor and reused by every
 * onDraw.
 */
package com.zendevo.zendevo.module.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

public class PathDrawView extends View implements Clearable {
    private final int strokeColor = Color.WHITE;
    private final int strokeWidth = 3;
    private Paint paint;

    private PointF point = new PointF();
    private Path path = new Path();

    public PathDrawView(Context context) {
        super(context);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(path, paint);
    }

    @Override
    public void clear() {
        // Empties the path; postInvalidate schedules a redraw and, unlike invalidate, may be
        // called off the UI thread.
        path.reset();
        postInvalidate();
    }
}
