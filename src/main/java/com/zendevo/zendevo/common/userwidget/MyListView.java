/*
 * Changes only measuring: the given height spec is dropped in favour of fullHeightSpec, which
 * MyGridView also uses.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view that takes the height of all its items, for use inside a scrolling parent.
 */
public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, fullHeightSpec());
    }

    /**
     * An AT_MOST spec with the largest size a spec can carry, so the view measures every child.
     */
    static int fullHeightSpec() {
        // MAX_VALUE >> 2 is 2^29 - 1; a measure spec keeps its mode in the top two bits, so a
        // larger size would spill into the mode.
        return MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    }
}
