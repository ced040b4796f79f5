/*
 * Draws one header view over the top of the list, filled by the OnHeaderUpdateListener for the
 * group of the first visible row. onScroll and notifyHeaderChanged both go through updateHeader,
 * which refills the header only when that group changes and then computes headerTop. dispatchDraw
 * paints the header over the rows at that offset, and the touch methods claim any touch landing on
 * it. Without a listener, no header is drawn or touched.
 */
package com.zendevo.zendevo.module.roll.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list whose current group header stays pinned at the top while its children
 * scroll under it; the next group's header pushes it up. The header view comes from the listener,
 * which also fills it for each group and hears taps on it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        View createHeaderView();

        /**
         * groupPos is -1 when no group is under the header.
         */
        void updatePinnedHeader(View headerView, int groupPos);

        void onHeaderClick(int groupPos);
    }

    private OnHeaderUpdateListener headerListener;
    private OnGroupClickListener groupClickListener;
    private boolean headerClickIsGroupClick;
    /**
     * Not a child of the list: it is measured and laid out by hand and only painted in
     * dispatchDraw, so it gets no touches of its own.
     */
    private View headerView;
    /**
     * Vertical offset of the pinned header: 0, or negative while the next group's header row
     * pushes it up.
     */
    private int headerTop;
    /**
     * Group shown in the header, -1 until the first update; drawing and touch handling skip the
     * header while it is -1.
     */
    private int pinnedGroup = -1;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling to move the header, so a scroll listener set from
        // outside would replace this one.
        setOnScrollListener(this);
    }

    /**
     * Sets the group click listener; with headerClickable a tap on the pinned header is also
     * passed to it as a click on the pinned group.
     */
    public void attachHeader(OnGroupClickListener listener, boolean headerClickable) {
        this.groupClickListener = listener;
        this.headerClickIsGroupClick = headerClickable;
        setOnGroupClickListener(listener);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        this.headerListener = listener;
        // Created once per listener; requestLayout gets it measured and laid out with the list,
        // then it is filled for the current first row.
        headerView = listener == null ? null : listener.createHeaderView();
        requestLayout();
        notifyHeaderChanged();
    }

    /**
     * Fills the header again, for example after the adapter's data changed.
     */
    public void notifyHeaderChanged() {
        updateHeader(getFirstVisiblePosition());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && pinnedGroup != -1) {
            canvas.save();
            canvas.translate(0, headerTop);
            headerView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isOnHeader(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isOnHeader(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // A tap is reported only on release, and events landing on the header are all
                // consumed, so the row beneath never sees them; the group position also serves as
                // the id.
                headerListener.onHeaderClick(pinnedGroup);
                if (headerClickIsGroupClick && groupClickListener != null) {
                    groupClickListener.onGroupClick(this, headerView, pinnedGroup, pinnedGroup);
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnHeader(MotionEvent ev) {
        return headerView != null && headerListener != null && pinnedGroup != -1
                && ev.getY() >= headerTop && ev.getY() <= headerTop + headerView.getHeight();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader(firstVisibleItem);
    }

    private void updateHeader(int firstVisibleItem) {
        if (headerView == null || headerListener == null || getExpandableListAdapter() == null) {
            return;
        }
        // Maps the flat row to its group. The header is refilled and re-measured at the list's
        // width only when that group changes, so scrolling within a group costs little.
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisibleItem));
        if (group != pinnedGroup) {
            pinnedGroup = group;
            headerListener.updatePinnedHeader(headerView, group);
            headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
        // The next group's header row pushes the pinned header up as it reaches it.
        headerTop = 0;
        // Gives the next group's header row as an index among the visible children. E.g. with a 48
        // px header and that row's top at 30 px, headerTop becomes -18 and the header slides up by
        // 18 px; if the row is off screen or lower than the header's height, headerTop stays 0.
        int nextGroupRow = getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstVisibleItem;
        View next = nextGroupRow >= 0 && nextGroupRow < getChildCount() ? getChildAt(nextGroupRow) : null;
        if (next != null && next.getTop() < headerView.getHeight()) {
            headerTop = next.getTop() - headerView.getHeight();
        }
        invalidate();
    }
}
