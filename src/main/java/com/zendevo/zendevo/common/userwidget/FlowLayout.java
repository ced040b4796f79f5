/*
 * Places children left to right and starts a new line when the next child would pass the measured
 * width. It also makes CheckBox children act as a single-choice group. onMeasure works out every
 * child's offset into leftPositions and topPositions and records CheckBoxes by id. onLayout only
 * replays those lists, so it needs a measure pass over the same children first. Clicks keep the
 * clicked box checked and uncheck the others.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class FlowLayout extends ViewGroup implements View.OnClickListener {

    /**
     * Child offsets in child index order, rebuilt by each onMeasure and read by index in onLayout.
     */
    private ArrayList<Integer> leftPositions = new ArrayList<>();
    private ArrayList<Integer> topPositions = new ArrayList<>();

    /**
     * CheckBoxes keyed by view id. Boxes that share an id, or have none, replace one another here.
     */
    private HashMap<Integer, CheckBox> checkBoxes = new HashMap<>();
    private OnCheckChangeListener checkChangeListener;

    private final int verticalSpacing = 30;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();

        // 获取控件宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        int lineWidth = 0;
        int lastRight = 0;
        int top = 0;
        int lineHeight = 0;

        // Children must be measured before their measured sizes are read below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        leftPositions.clear();
        topPositions.clear();
        checkBoxes.clear();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);

                if (child instanceof CheckBox) {
                    child.setOnClickListener(this);
                    checkBoxes.put(child.getId(), (CheckBox) child);
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // cWidth holds the child's measured height plus its top and bottom margins, which
                // is the height it adds to its line.
                int cWidth = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                int left;
                // Example: width 500 and lineWidth 420 (padding plus earlier children). A child 70
                // wide with margins 5 and 5 needs 80, and 420+80=500 still fits. One pixel wider
                // starts a new line. The first child always takes the else branch.
                if (i != 0 && (child.getMeasuredWidth() + lineWidth + lp.leftMargin + lp.rightMargin) <= width) {
                    // lastRight already includes the previous child's right margin, so only this
                    // child's left margin is added.
                    left = lastRight + lp.leftMargin;
                } else {
                    left = getPaddingLeft();
                    // Each finished line adds its tallest child's height plus vertical margins;
                    // every line after the first adds 30 more spacing.
                    lineWidth = getPaddingLeft() + getPaddingRight();
                    // The first line has nothing before it to close.
                    if (i != 0) {
                        height += lineHeight;
                        top += lineHeight + verticalSpacing;
                        height += verticalSpacing;
                        lineHeight = 0;
                    }
                }
                lineHeight = Math.max(lineHeight, cWidth);
                leftPositions.add(left);
                topPositions.add(top);

                // 对应子控件left位置递增
                lineWidth += (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                lastRight = left + (child.getMeasuredWidth() + lp.rightMargin);
            }
        }

        // The last line is never closed inside the loop, so its height is added here. With no
        // children, lineHeight is 0 and the height stays 0.
        height += lineHeight;
        // The width comes straight from the spec size, whatever its mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Offsets are relative to this layout, so l, t, r and b are not needed.
            child.layout(leftPositions.get(i), topPositions.get(i),
                    leftPositions.get(i) + child.getMeasuredWidth(),
                    topPositions.get(i) + child.getMeasuredHeight());
        }
    }

    /**
     * These three overrides return MarginLayoutParams, so the cast in onMeasure holds whether a
     * child came from XML, had no params or had plain ones.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    @Override
    public void onClick(View v) {
        Set<Integer> ids = checkBoxes.keySet();
        boolean isChecked = checkBoxes.get(v.getId()).isChecked();
        // A CheckBox toggles before its click listener runs. If it is unchecked here, the user
        // clicked an already checked box, and it is checked again.
        if (!isChecked) {
            checkBoxes.get(v.getId()).setChecked(true);
            return;
        }

        // The listener is told only when a box has just become checked.
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(v);
        }

        for (int id : ids) {
            CheckBox chbox = checkBoxes.get(id);
            if (id != v.getId()) {
                chbox.setChecked(false);
            }
        }
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(View v);
    }
}
