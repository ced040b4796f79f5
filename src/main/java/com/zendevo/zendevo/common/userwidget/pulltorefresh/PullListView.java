/*
 * Tells the pull wrapper whether the list is scrolled fully to its top or bottom. Each check is
 * also gated by a switch the screen can turn off.
 */
package com.zendevo.zendevo.common.userwidget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List inside a PullToRefreshLayout, telling it when it may be pulled at either end.
 */
public class PullListView extends ListView {
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    /**
     * True when the first row's top is at or below the top padding; an empty list always counts as
     * at the top.
     */
    boolean canPullDown() {
        // A header of no height is left out above the first row, so at the top the first row
        // shown may be the one below it.
        return pullDownEnable && (getChildCount() == 0
                || (getFirstVisiblePosition() <= getHeaderViewsCount() && getChildAt(0).getTop() >= getPaddingTop()));
    }

    /**
     * True when the last adapter row is shown and its bottom is inside the bottom padding; an
     * empty list can never be pulled up.
     */
    boolean canPullUp() {
        return pullUpEnable && getChildCount() > 0
                && getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
    }
}
