/*
 * Seek bar laid out and drawn turned a quarter turn, with progress increasing from bottom to top.
 * Width and height are swapped when measuring and sizing, so the base class lays its track along
 * the view's height, and drawing rotates the canvas to match. Touches are handled here rather than
 * by the base class, and the change listener is kept locally and called through the notify
 * methods.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    private Drawable thumbDrawable;
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // The listener is not passed to the base class, so only this class's notify methods report
        // changes.
        changeListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping gives the base class the view height as its track length.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measured with swapped specs, then swapped back to report the rotated size.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After rotating by -90 and shifting by the height, a point at track position x lands at y
        // = height - x, so progress 0 is drawn at the bottom.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public void setThumb(Drawable thumb) {
        thumbDrawable = thumb;
        super.setThumb(thumb);
    }

    void notifyStartTracking() {
        if (changeListener != null) {
            changeListener.onStartTrackingTouch(this);
        }
    }

    void notifyProgressChanged() {
        if (changeListener != null) {
            // fromUser is passed as false even though this is called from touch handling.
            changeListener.onProgressChanged(this, getProgress(), false);
        }
    }

    void notifyStopTracking() {
        if (changeListener != null) {
            changeListener.onStopTrackingTouch(this);
        }
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press only starts tracking; progress changes only on move events.
                setPressed(true);
                notifyStartTracking();
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over the vertical drag.
                requestParentNoIntercept();
                int max = getMax();
                // Maps the touch height to progress counted from the bottom; e.g. max 100, height
                // 200 and y 50 give 100 - 25 = 75. Touches outside the view give values past the
                // range, which setProgress clamps.
                setProgress(max - (int) (max * event.getY() / getHeight()));
                notifyProgressChanged();
                break;
            case MotionEvent.ACTION_UP:
                notifyStopTracking();
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                notifyStopTracking();
                setPressed(false);
                break;
            default:
                break;
        }
        // Every event is consumed while enabled, so the base class's own touch handling never
        // runs.
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size pass so the base class repositions the thumb for the new
        // progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
