/*
 * Draws a vertical picker that turns finger drags into index changes and then animates back to
 * rest. Touch moves add up in offset, and each full row height of offset becomes one step through
 * setCurrentItem, which wraps or clamps the index and notifies listeners. onDraw paints the rows
 * around currentItem shifted by the leftover offset. On release, settleToItem rounds to the
 * nearest row and animates offset to zero. An adapter must be set before the wheel draws or
 * accepts touches.
 */
package com.zendevo.zendevo.common.userwidget.pickview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendevo.zendevo.AppGlobals;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of items that is dragged and settles on the item in its middle row. Five rows
 * are shown; the middle one is drawn larger in the variable color, followed by the label.
 */
public class WheelView extends View {
    /**
     * Rows that fit in the measured height; onDraw also paints one extra row above and below so
     * rows sliding in are not blank.
     */
    private static final int VISIBLE_ROWS = 5;

    /**
     * One Paint serves all rows; onDraw changes its color and size per row and restores the size,
     * because itemHeight reads the text size.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept in registration order; the same listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelAdapter adapter;
    private String label = "";
    private boolean cyclic;
    /**
     * Adapter index of the middle row; setCurrentItem keeps it between 0 and count - 1.
     */
    private int currentItem;
    /** Drag distance not yet turned into whole items, in pixels. */
    private float offset;
    /**
     * Y of the previous touch event, so each move adds only its own delta to offset.
     */
    private float lastY;
    /**
     * Kept so a new touch can cancel a running settle before the animation overwrites the offset
     * the drag builds on.
     */
    private ValueAnimator settle;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 18 sp turned into pixels; row height and measured width both derive from this size.
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The current item is kept when the new adapter has it, and otherwise becomes the first.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps currentItem a valid index for the new adapter; listeners are not told of this
        // reset.
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = 0;
        }
        // The new items may be wider, so onMeasure has to run again.
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * The number that the current item shows.
     */
    public int getCurrentItem1() {
        // Parses the shown text, so the item must be an integer, optionally surrounded by spaces;
        // any other characters from the pattern make parseInt throw NumberFormatException.
        return Integer.parseInt(adapter.getItem(currentItem).trim());
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // A cyclic wheel wraps with a double modulo so negatives land in range: count 10 and index
        // -1 give ((-1 % 10) + 10) % 10 = 9. Otherwise the index is clamped, so -1 becomes 0 and
        // 12 becomes 9.
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterating a copy lets a listener add listeners during its callback without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private float itemHeight() {
        // Each row is twice the text size: at 18 sp and a scaled density of 2, the text is 36 px
        // and a row is 72 px.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width allows for the widest item, the label and two characters of margin; with no
        // adapter it assumes items of two characters.
        int chars = (adapter == null ? 2 : adapter.getMaximumLength()) + label.length() + 2;
        // 0.7 of the text size stands for one character's width: 6 characters at 36 px give 151
        // px, which resolveSize keeps unless the parent's spec is exact or smaller.
        int width = resolveSize((int) (chars * paint.getTextSize() * 0.7f), widthMeasureSpec);
        // Tall enough for exactly VISIBLE_ROWS rows: 5 × 72 = 360 px at a 72 px row.
        int height = resolveSize((int) (itemHeight() * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        // Moves the baseline by half the ascent-to-descent span so the glyphs center on y rather
        // than sit on it.
        float textShift = -(paint.descent() + paint.ascent()) / 2;
        // The base size is saved before the loop because the middle row enlarges the paint for a
        // moment.
        float textSize = paint.getTextSize();
        // With five visible rows this runs from -3 to 3; the two extra rows fill the edges while
        // offset shifts everything by up to a row.
        for (int row = -VISIBLE_ROWS / 2 - 1; row <= VISIBLE_ROWS / 2 + 1; row++) {
            int index = currentItem + row;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // Beyond the ends of a wheel that is not cyclic, the row is left blank.
                continue;
            }
            // All rows move together with the part of the drag not yet turned into whole items.
            float y = centerY + row * itemHeight() + offset;
            boolean middle = row == 0;
            // The middle color is read from the app setting on every draw, so a change to it shows
            // on the next redraw.
            paint.setColor(middle ? Color.parseColor(AppGlobals.appSetting.variableColorNor) : Color.GRAY);
            paint.setTextSize(middle ? textSize * 1.2f : textSize);
            String text = middle ? adapter.getItem(index) + label : adapter.getItem(index);
            canvas.drawText(text, getWidth() / 2f, y + textShift, paint);
            // Restores the base size before the next row, whose y comes from itemHeight.
            paint.setTextSize(textSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter the touch is declined, so it goes to the views beneath.
        if (adapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    // Stops an unfinished settle so its frames don't overwrite the offset this
                    // drag starts from.
                    settle.cancel();
                }
                lastY = event.getY();
                // Keeps scrolling parents from taking the vertical drag away in the middle of the
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Whole items dragged past the middle row change the current item; a wheel that is
                // not cyclic stops at its ends.
                int steps = (int) (offset / itemHeight());
                if (steps != 0) {
                    int before = currentItem;
                    // A downward drag gives a positive offset and moves to earlier items, so steps
                    // are subtracted.
                    setCurrentItem(currentItem - steps);
                    // Only the steps actually taken are removed. At 72 px rows, an offset of 150
                    // gives 2 steps; a non-cyclic wheel at item 1 moves only to 0, so offset drops
                    // by 72 to 78. A cyclic wheel always takes every step.
                    offset -= (cyclic ? steps : before - currentItem) * itemHeight();
                    if (before == currentItem) {
                        // At an end the index cannot move, so the drag is dropped instead of
                        // stretching past the end.
                        offset = 0;
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both lifting the finger and a cancelled gesture snap to a row, so offset never
                // stays between items.
                settleToItem();
                return true;
            default:
                return true;
        }
    }

    /**
     * Slides the rest of the drag back, or on to the next item when more than half of it is past.
     */
    private void settleToItem() {
        final float h = itemHeight();
        // Past half a row the wheel rounds to the neighbor. At 72 px rows, offset 40 moves to the
        // previous item and leaves 40 - 72 = -32 to animate away; offset 30 simply springs back
        // from 30.
        if (Math.abs(offset) > h / 2) {
            int direction = offset > 0 ? 1 : -1;
            int before = currentItem;
            setCurrentItem(currentItem - direction);
            // At the end of a wheel that is not cyclic the index stays, so the whole remainder
            // springs back.
            if (before != currentItem) {
                offset -= direction * h;
            }
        }
        // Animates the leftover offset to zero over 150 ms; each frame stores it and redraws, and
        // the next touch cancels the animation.
        settle = ValueAnimator.ofFloat(offset, 0);
        settle.setDuration(150);
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settle.start();
    }
}
