/*
 * Lets a list row be dragged left over an action view behind it, with ViewDragHelper capturing the
 * drag and settling the row. Touches go through onInterceptTouchEvent and onTouchEvent to the
 * helper. The callback clamps the row between fully open and closed and records its left edge in
 * itemLeft. That edge is then turned into an Open or Close state and reported to the listener.
 * Children are picked up in onFinishInflate, so the view must be inflated from a layout holding
 * both children before it is laid out or opened.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * List row that slides left to uncover an action view. The first child is the action view, laid
 * at the right edge under the row; the second child is the row itself.
 */
public class SwipeListLayout extends FrameLayout {

    public enum SwipeState {
        Open, Close
    }

    private final ViewDragHelper dragHelper;
    private View hiddenView;
    private View itemView;
    /**
     * Left edge of the row in pixels, from 0 when closed to minus the action view's width when
     * open; onLayout uses it so a layout pass does not snap the row back.
     */
    private int itemLeft;
    /**
     * Changes only when the row reaches either end, so a half-dragged row keeps its last state.
     */
    private SwipeState state = SwipeState.Close;
    private boolean swipeEnabled = true;
    /**
     * Set once a drag starts within the current gesture, so the lift that ends it is turned into a
     * cancel.
     */
    private boolean dragged;
    private SwipeStatusListener listener;

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hiddenView = getChildAt(0);
        itemView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hiddenView == null || itemView == null) {
            return;
        }
        int width = getWidth();
        // The action view is pinned to the right edge; the row covers it while itemLeft is 0.
        hiddenView.layout(width - hiddenView.getMeasuredWidth(), 0, width, hiddenView.getMeasuredHeight());
        itemView.layout(itemLeft, 0, itemLeft + itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
    }

    /**
     * True while the row is open.
     */
    public boolean getStatus() {
        return state == SwipeState.Open;
    }

    /**
     * Opens or closes the row, sliding it when animate is set.
     */
    public void setState(SwipeState newState, boolean animate) {
        if (itemView == null) {
            return;
        }
        // Open puts the row's left edge at minus the action view's width, uncovering it exactly:
        // an action view 200 px wide gives -200.
        int target = newState == SwipeState.Open ? -hiddenView.getWidth() : 0;
        if (animate) {
            // smoothSlideViewTo returns true while movement remains. computeScroll then steps it
            // frame by frame, and the state updates through onViewPositionChanged.
            if (dragHelper.smoothSlideViewTo(itemView, target, 0)) {
                postInvalidateOnAnimation();
            }
        } else {
            // Moves the row by the whole difference at once; itemLeft is set too, so the next
            // layout keeps the new place.
            itemView.offsetLeftAndRight(target - itemView.getLeft());
            itemLeft = target;
            updateState();
        }
    }

    /**
     * Whether the row may be swiped; both callers pass true to allow it.
     */
    public void setSwipeDisable(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setOnSwipeStatusListener(SwipeStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared on each new touch, so a drag from an earlier gesture does not cancel a later
        // tap.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = false;
        }
        if (swipeEnabled) {
            dragHelper.processTouchEvent(event);
        }
        // A drag is no click: the row's own click handling sees it cancelled.
        if (dragged && event.getActionMasked() == MotionEvent.ACTION_UP) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        super.onTouchEvent(event);
        // Consumes every event so the row keeps receiving the moves and the lift of a gesture
        // after its down.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances a settle started by setState or onViewReleased, and schedules another frame
        // until the settle finishes.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void updateState() {
        // At 0 the row is Close and at minus the action width it is Open; in between, the old
        // state is kept. The listener hears only real changes.
        SwipeState newState = itemLeft == 0 ? SwipeState.Close
                : itemLeft == -hiddenView.getWidth() ? SwipeState.Open : state;
        if (newState != state) {
            state = newState;
            if (listener != null) {
                listener.onSwipeStateChanged(state);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the row can be dragged; the action view stays put.
            return child == itemView;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A positive range lets the helper claim a horizontal drag in
            // shouldInterceptTouchEvent and sets the scale for its settle speed.
            return hiddenView.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the row between fully open and closed: with an action view 200 px wide, a left
            // of -250 becomes -200 and 30 becomes 0.
            return Math.max(-hiddenView.getWidth(), Math.min(0, left));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            itemLeft = left;
            updateState();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Past half of the action view, or flung left, the row opens.
            boolean open = xvel < 0 || (xvel == 0 && itemLeft < -hiddenView.getWidth() / 2);
            // A rightward fling (xvel > 0) always closes, even past half. With a 200 px action
            // view and no fling, a release at -120 opens and a release at -80 closes.
            dragHelper.settleCapturedViewAt(open ? -hiddenView.getWidth() : 0, 0);
            postInvalidateOnAnimation();
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                dragged = true;
                // Stops a parent list from taking the gesture over as a scroll once the row is
                // being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onSwipeStart();
                }
            } else if (dragState == ViewDragHelper.STATE_IDLE && listener != null) {
                // Reached when the row comes to rest after a drag or a settle, so onSwipeEnd
                // follows the final position.
                listener.onSwipeEnd();
            }
        }
    }

    public interface SwipeStatusListener {
        void onSwipeStateChanged(SwipeState state);

        void onSwipeStart();

        void onSwipeEnd();
    }
}
