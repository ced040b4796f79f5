/*
 * Arranges a header tip, the scrolling view and a footer tip in a vertical LinearLayout, and turns
 * an overscroll drag at either end into a load request. onInterceptTouchEvent watches each gesture
 * and takes it over once it passes the touch slop while the subclass reports its view at that end.
 * onTouchEvent then moves the view with translationY and decides on release. A pull past two tip
 * lines sets refreshing, shows the matching tip and calls the release hook. No new pull starts
 * until onRefreshComplete.
 */
package com.zendevo.zendevo.common.userwidget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.R;

/**
 * Wraps a scrolling view T that is pulled down at its top (or up at its bottom, where the subclass
 * allows) to load. The view follows the finger at half speed; let go past a threshold, it stays
 * pulled with a loading line until the load is reported complete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Loading lines shown while a pull-down load runs; hidden otherwise.
     */
    private final TextView header;
    /**
     * Loading lines shown while a pull-up load runs; hidden otherwise.
     */
    private final TextView footer;
    /**
     * How far a finger moves before it counts as a drag, so taps and small jitter still reach the
     * wrapped view.
     */
    private final int touchSlop;
    private T refreshableView;
    private OnRefreshListener<T> refreshListener;
    /**
     * Set when a pull is let go past the threshold and cleared only by onRefreshComplete; while
     * set, no touch is intercepted.
     */
    private boolean refreshing;
    /**
     * Y of the ACTION_DOWN that began the gesture; pull distances are measured from it.
     */
    private float downY;
    /**
     * The view's current translation in pixels, positive downward; reset to 0 on every release.
     */
    private float pull;
    /**
     * Whether this gesture has been taken over as a pull; it decides how onTouchEvent handles
     * events.
     */
    private boolean pulling;
    /**
     * Direction as of the takeover; once intercepting, onInterceptTouchEvent is no longer called,
     * so it stays fixed for the gesture.
     */
    private boolean pullingDown;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeTip(context);
        footer = makeTip(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Called while this constructor runs, before the subclass's field initializers, so an
        // override must not rely on its own fields. Null defers to an XML child.
        refreshableView = createRefreshableView(context);
        if (refreshableView != null) {
            // Weight 1 with height 0 gives the view all the height the tips don't take.
            addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // Added last so it sits below the view; an XML child inflated later lands after it, which
        // onFinishInflate corrects.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeTip(Context context) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setText(R.string.s_loading);
        // Tips start hidden so they take no space until a load runs.
        tip.setVisibility(GONE);
        return tip;
    }

    /**
     * The wrapped view, made in code; null when it comes as this layout's child in XML.
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * Asked on each move before a pull starts; true means the view is at its top, so a downward
     * drag pulls instead of scrolling.
     */
    protected abstract boolean isReadyForPullDown();

    protected boolean isReadyForPullUp() {
        // Pull-up stays off unless a subclass allows it.
        return false;
    }

    /**
     * A pull down past the threshold was let go.
     */
    protected void onPullDownRelease() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * A pull up past the threshold was let go.
     */
    protected void onPullUpRelease() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no view made in code, the constructor added only the two tips, so a third child can
        // only have come from XML. A view made in code is left alone.
        if (refreshableView == null && getChildCount() > 2) {
            // The XML child was added after the footer; it goes between header and footer.
            View child = getChildAt(2);
            removeView(child);
            addView(child, 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            refreshableView = (T) child;
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The load ended: the view goes back and the loading lines hide.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        // Drops any leftover translation as well as hiding both tips.
        refreshableView.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a load, or with no view yet, every touch goes to the children.
        if (refreshing || refreshableView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Each gesture starts undecided, so the last pull state doesn't carry over.
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Checked again on each move until it turns true. With a slop of 24 px, a finger
                // 30 px below downY on a list at its top starts a pull-down; the same move in
                // mid-list keeps scrolling the list.
                pulling = (dy > touchSlop && isReadyForPullDown()) || (dy < -touchSlop && isReadyForPullUp());
                pullingDown = dy > 0;
                break;
        }
        // Returning true takes the gesture from the child, which receives ACTION_CANCEL, and sends
        // the rest of it here.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            // A touch not taken over as a pull gets the plain LinearLayout handling.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Halving adds resistance: a 200 px drag moves the view 100 px.
                pull = (event.getY() - downY) / 2;
                // Clamped to the side the pull began on, so dragging back past downY leaves the
                // view at 0 instead of moving it the other way.
                pull = pullingDown ? Math.max(pull, 0) : Math.min(pull, 0);
                refreshableView.setTranslationY(pull);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // The threshold is two lines of the tip's text. With a 48 px line height,
                // translation must exceed 96 px, which is about 192 px of finger travel.
                if (Math.abs(pull) > header.getLineHeight() * 2) {
                    refreshing = true;
                    // The view snaps back at once, and the shown tip stands in for the drag while
                    // the load runs.
                    refreshableView.setTranslationY(0);
                    // pull cannot be 0 here because it passed the threshold, so its sign alone
                    // picks header or footer.
                    if (pull > 0) {
                        header.setVisibility(VISIBLE);
                        onPullDownRelease();
                    } else {
                        footer.setVisibility(VISIBLE);
                        onPullUpRelease();
                    }
                } else {
                    refreshableView.setTranslationY(0);
                }
                pull = 0;
                break;
        }
        // All events of a pull are consumed so no parent acts on them as well.
        return true;
    }

    /**
     * Listener used by the base pull-down release; subclasses that override the release hooks may
     * never call it.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
