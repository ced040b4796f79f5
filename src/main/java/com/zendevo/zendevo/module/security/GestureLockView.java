/*
 * Tracks one touch gesture: a press starts a new path, moves add each dot the finger comes near,
 * and lifting turns the path into a string for the listener and then clears it. onDraw paints the
 * dots, with joined ones in the line colour, and connects them in order, the last segment
 * following the finger.
 */
package com.zendevo.zendevo.module.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine dots in a 3 x 3 grid to draw an unlock pattern on. The pattern is reported as the dots'
 * numbers (0 to 8, row by row) in the order they were joined, e.g. "0124".
 */
public class GestureLockView extends View {

    /** Told of each finished pattern. */
    public interface OnPatternListener {
        void onPattern(String pattern);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot numbers joined so far, each at most once.
     */
    private final List<Integer> path = new ArrayList<>();
    private OnPatternListener listener;
    private float touchX;
    private float touchY;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.GRAY);
        linePaint.setColor(Color.rgb(0x2a, 0x8c, 0xe8));
        linePaint.setStrokeWidth(8);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Side of one grid cell; the grid is a square on the shorter side of the view, anchored
     * top-left.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int dot) {
        // Dot n sits in column n % 3 and row n / 3; e.g. dot 5 in a 300 px view is centred at
        // (250, 150).
        return cell() * (dot % 3 + 0.5f);
    }

    private float centerY(int dot) {
        return cell() * (dot / 3 + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cell() / 8;
        for (int dot = 0; dot < 9; dot++) {
            dotPaint.setColor(path.contains(dot) ? linePaint.getColor() : Color.GRAY);
            canvas.drawCircle(centerX(dot), centerY(dot), radius, dotPaint);
        }
        for (int i = 0; i < path.size(); i++) {
            int dot = path.get(i);
            // The segment after the last joined dot ends at the finger, so it trails the touch
            // while drawing; after release the path is empty and no line is drawn.
            float endX = i + 1 < path.size() ? centerX(path.get(i + 1)) : touchX;
            float endY = i + 1 < path.size() ? centerY(path.get(i + 1)) : touchY;
            canvas.drawLine(centerX(dot), centerY(dot), endX, endY, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                int column = (int) (touchX / cell());
                int row = (int) (touchY / cell());
                int dot = row * 3 + column;
                // A dot counts only within a third of a cell from its centre, e.g. 33 px in a 100
                // px cell, so passing between dots does not join them; the bounds checks reject
                // touches outside the grid.
                boolean nearCenter = Math.hypot(touchX - centerX(dot), touchY - centerY(dot)) < cell() / 3;
                if (touchX >= 0 && touchY >= 0 && column < 3 && row < 3 && nearCenter && !path.contains(dot)) {
                    path.add(dot);
                }
                break;
            case MotionEvent.ACTION_UP:
                StringBuilder pattern = new StringBuilder();
                for (int joined : path) {
                    pattern.append(joined);
                }
                path.clear();
                // A tap that joined no dot reports nothing.
                if (listener != null && pattern.length() > 0) {
                    listener.onPattern(pattern.toString());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
