/*
 * Pages a row of live video children sideways, showing either one child per screen or a 2x2 grid
 * of four, and reports page, selection and visible-child changes to a PageChangeListener. Touches
 * enter through dispatchTouchEvent, which feeds a GestureDetector and then snaps to a page on
 * finger up through scrollToPage. The detector handles drag-scrolling, a tap to select a grid cell
 * and a double tap to switch between grid and single view. The grid flag, rows, columns,
 * pagesPerScreen, currentPage, selectedIndex and showedFrames are shared by all these paths, and
 * onMeasure and onLayout read the same grid values to size and place the children.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.userwidget.liveframe.NvrLiveVideoView;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.ArrayList;

public class QuaterViewPager extends ViewGroup {

    private GestureDetector gestureDetector;
    private PageChangeListener listener;
    private Scroller scroller;
    /**
     * Grid size: both are 1 in single mode and 2 in grid mode, and setQuaterFrame always sets them
     * together.
     */
    int columns = 1;
    int rows = 1;
    /**
     * Horizontal distance a finger must travel between down and up to flip a page; onMeasure sets
     * it to a quarter of the width, e.g. 270 px for a 1080 px pager.
     */
    private int touchSlop;
    private float downX;
    /**
     * Set when a second pointer goes down, so the finger-up page snap is skipped for multi-finger
     * gestures.
     */
    private boolean multiTouch;
    /**
     * Index of the shown screen: a child index in single mode, or a group of pagesPerScreen
     * children in grid mode; its scroll offset is currentPage times the measured width.
     */
    private int currentPage;
    private double heightRatio = 0.625;
    /**
     * Child indices currently visible, passed to onFramesChanged as the new list; it is rebuilt
     * only when a listener is set.
     */
    private ArrayList<Integer> showedFrames;
    /**
     * Child index of the selected video, reported through onPageChanged; in single mode it follows
     * the page, and in grid mode a tap sets it.
     */
    private int selectedIndex;
    private int pagesPerScreen;
    boolean quaterMode;

    public QuaterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Starts in single mode, one child per screen.
        pagesPerScreen = columns * rows;
        showedFrames = new ArrayList<>();
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getChildCount() == 0) {
                    return false;
                }
                // Only single-finger drags move the pager; in single mode the drag moves it only
                // while the current child's isAtEdge returns false, and the finger-up snap settles
                // the final page.
                if (e2.getPointerCount() == 1) {
                    if (quaterMode || !((NvrLiveVideoView) getChildAt(currentPage)).isAtEdge()) {
                        scrollBy((int) distanceX, getScrollY());
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (getChildCount() == 0) {
                    return false;
                }
                if (quaterMode) {
                    // Maps the tap to grid cell 0 to 3 (top-left, top-right, bottom-left,
                    // bottom-right) and adds four per screen; a bottom-right tap on screen 1 gives
                    // 1 + 2 + 4 = 7. Taps on empty cells past the last child are ignored.
                    int index = e.getX() < getMeasuredWidth() / 2 ? 0 : 1;
                    if (e.getY() >= getMeasuredHeight() / 2) {
                        index += 2;
                    }
                    index += currentPage * 4;
                    if (index < getChildCount()) {
                        if (selectedIndex != index) {
                            selectedIndex = index;
                            if (listener != null) {
                                listener.onPageChanged(selectedIndex);
                            }
                        }
                    }
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getChildCount() == 0) {
                    return false;
                }
                if (quaterMode) {
                    int index = e.getX() < getMeasuredWidth() / 2 ? 0 : 1;
                    if (e.getY() >= getMeasuredHeight() / 2) {
                        index += 2;
                    }
                    index += currentPage * 4;
                    if (index >= getChildCount()) {
                        return false;
                    }
                    // Grid to single: the tapped child's index becomes the page index, the child
                    // is selected and it is reported as the only visible frame.
                    setQuaterFrame(false);
                    setCurrentItem(index);
                    if (selectedIndex != index) {
                        selectedIndex = index;
                        if (listener != null) {
                            listener.onPageChanged(selectedIndex);
                        }
                    }
                    if (listener != null) {
                        // oldFrames gets a copy while newFrames is showedFrames itself, so a
                        // listener that keeps newFrames sees later changes.
                        ArrayList<Integer> framesOld = (ArrayList<Integer>) showedFrames.clone();
                        showedFrames.clear();
                        showedFrames.add(index);
                        listener.onFramesChanged(framesOld, showedFrames);
                    }
                } else {
                    // Single to grid: the grid screen holding the current child is
                    // ceil((currentPage + 1) / 4) - 1; child 5 gives 1 and child 3 gives 0.
                    // setQuaterFrame runs first, so pagesPerScreen is already 4 when the visible
                    // list is rebuilt.
                    int pageNow = (int) (Math.ceil((currentPage + 1) * 1.0f / 4) - 1);
                    setQuaterFrame(true);
                    setCurrentItem(pageNow);
                    if (listener != null) {
                        ArrayList<Integer> framesOld = (ArrayList<Integer>) showedFrames.clone();
                        showedFrames.clear();
                        for (int i = 0; i < pagesPerScreen; i++) {
                            int index2 = pageNow * pagesPerScreen + i;
                            if (index2 < getChildCount()) {
                                showedFrames.add(index2);
                            }
                        }
                        listener.onFramesChanged(framesOld, showedFrames);
                    }
                }
                return super.onDoubleTap(e);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int va = MeasureSpec.getSize(widthMeasureSpec);
        // Picks the pager height. When the width equals one of the AppGlobals values tested here,
        // a stored AppGlobals value is used, and which values are tested depends on
        // CommonUtils.hasNavigationBar. Otherwise the height is width times heightRatio, e.g. 1080
        // gives 675.
        int vb = CommonUtils.hasNavigationBar(getContext()) ?
                va == AppGlobals.nvrCount || va == AppGlobals.cameraCount ? AppGlobals.activityCount : (int) (va * heightRatio)
                :
                va == AppGlobals.cameraCount ? AppGlobals.baseStationCount : (int) (va * heightRatio);
        // Each child gets one grid cell: the full size in single mode, or half of each side in
        // grid mode, so 1080 x 675 gives 540 x 337. The pager measures one screen wide, and
        // children beyond it are reached by scrolling.
        int width = va / rows;
        int height = vb / columns;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Rebuilt from the cell size, so integer division can drop a pixel (337 * 2 = 674).
        setMeasuredDimension(width * rows, height * columns);
        touchSlop = va / 4;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // In single mode child i sits one full width right of child i - 1, so page i is at
            // scroll x i * width.
            if (!quaterMode) {
                child.layout(i * getMeasuredWidth(), 0, getMeasuredWidth() * (i + 1), getMeasuredHeight());
            } else {
                int left;
                // In grid mode i / pagesPerScreen is the screen, i % rows picks the left or right
                // column, and i % pagesPerScreen above 1 picks the bottom row. Child 6 lands on
                // screen 1, left column, bottom row, matching the tap mapping.
                if (i % rows == 0) {
                    left = i / pagesPerScreen * getMeasuredWidth();
                } else {
                    left = i / pagesPerScreen * getMeasuredWidth() + child.getMeasuredWidth();
                }
                int top;
                if (i % pagesPerScreen > rows - 1) {
                    top = child.getMeasuredHeight();
                } else {
                    top = 0;
                }
                int right = left + child.getMeasuredWidth();
                int bottom = top + child.getMeasuredHeight();
                child.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A new width moves every page offset, so a running snap animation is dropped and the view
        // jumps to currentPage at the new width.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        scrollTo(currentPage * getMeasuredWidth(), 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first, then the switch tracks pointers and the finger-up
        // snap, then the children get the event through super; returning true keeps the whole
        // gesture coming here.
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                multiTouch = true;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                multiTouch = false;
                downX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!multiTouch && getChildCount() > 0) {
                    float moveX = ev.getX();
                    int nextPage = currentPage;
                    // A net move of more than touchSlop to the left goes to the next page and one
                    // to the right goes back; anything shorter snaps back to the same page.
                    if (downX - moveX > touchSlop) {
                        nextPage++;
                    } else if (moveX - downX > touchSlop) {
                        nextPage--;
                    }
                    scrollToPage(nextPage);
                }
                break;
            }
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    public void scrollToPage(int pageIndex) {
        // Clamps the index. In grid mode the last screen is ceil(childCount / 4) - 1, so 9
        // children give screens 0 to 2; in single mode the last page is childCount - 1.
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        if (quaterMode) {
            if (pageIndex > (int) Math.ceil(getChildCount() * 1.0f / pagesPerScreen) - 1) {
                pageIndex = (int) Math.ceil(getChildCount() * 1.0f / pagesPerScreen - 1);
            }
        } else {
            if (pageIndex > getChildCount() - 1) {
                pageIndex = getChildCount() - 1;
            }
        }

        if ( !quaterMode && selectedIndex != pageIndex) {
            selectedIndex = pageIndex;
            if (listener != null) {
                listener.onPageChanged(selectedIndex);
            }
        }
        // Listener events fire only when the page actually changes; a snap back only animates.
        if ( currentPage != pageIndex) {
            if (quaterMode) {
                if (listener != null) {
                    ArrayList<Integer> framesOld = (ArrayList<Integer>) showedFrames.clone();
                    showedFrames.clear();
                    for (int i = 0; i < pagesPerScreen; i++) {
                        int index2 = pageIndex * pagesPerScreen + i;
                        if (index2 < getChildCount()) {
                            showedFrames.add(index2);
                        }
                    }
                    listener.onFramesChanged(framesOld, showedFrames);
                }
            } else {
                // In single mode the new page's child is the only visible frame, and then
                // resetBounds runs on the child being left, since currentPage still holds the old
                // page.
                if (listener != null) {
                    ArrayList<Integer> framesOld = (ArrayList<Integer>) showedFrames.clone();
                    showedFrames.clear();
                    showedFrames.add(pageIndex);
                    listener.onFramesChanged(framesOld, showedFrames);
                }
                ((NvrLiveVideoView) getChildAt(currentPage)).resetBounds();
            }
            if (listener != null) {
                listener.onPageScrolled(pageIndex);
            }
        }
        currentPage = pageIndex;

        // Animates from the current offset to the page offset over 500 ms; computeScroll advances
        // it frame by frame.
        int dx = currentPage * getMeasuredWidth() - getScrollX();
        scroller.startScroll(getScrollX(), getScrollY(), dx, 0, 500);
        invalidate();
    }

    public void setOnpagerChangelistenter(PageChangeListener l) {
        listener = l;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo((int) (float) scroller.getCurrX(), 0);
            invalidate();
        }
    }

    public void setQuaterFrame(boolean b) {
        // Sets the grid size and calls requestLayout so the cells are remeasured. The listener
        // gets the page count: 9 children give ceil(9 / 4) = 3 in grid mode and 9 in single mode.
        quaterMode = b;
        columns = quaterMode ? 2 : 1;
        rows = quaterMode ? 2 : 1;
        pagesPerScreen = columns * rows;
        requestLayout();
        if (listener != null) {
            listener.onPageSelected(b ? (int) Math.ceil(getChildCount() * 1.0f / pagesPerScreen) : getChildCount());
        }
    }

    public boolean isQuaterMode() {
        return quaterMode;
    }

    private void setCurrentItem(int pageIndex) {

        // Jumps without animation or clamping; callers update selectedIndex and showedFrames
        // themselves.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        scrollTo(pageIndex * getMeasuredWidth(), 0);
        currentPage = pageIndex;
        if (listener != null) {
            listener.onPageScrolled(pageIndex);
        }
    }
    public ArrayList<Integer> getShowedFrames() {
        return showedFrames;
    }

    /**
     * Performs the same switches as a double tap, except that going to single view opens the
     * selected child rather than a tapped one.
     */
    public void switchQuaterFrame(boolean quater) {
        if (quater) {
            int pageNow = (int) (Math.ceil((currentPage + 1) * 1.0f / 4) - 1);
            setQuaterFrame(true);
            setCurrentItem(pageNow);
            if (listener != null) {
                ArrayList<Integer> framesOld = (ArrayList<Integer>) showedFrames.clone();
                showedFrames.clear();
                for (int i = 0; i < pagesPerScreen; i++) {
                    int index2 = pageNow * pagesPerScreen + i;
                    if (index2 < getChildCount()) {
                        showedFrames.add(index2);
                    }
                }
                listener.onFramesChanged(framesOld, showedFrames);
            }
        } else {
            int index = selectedIndex;
            setQuaterFrame(false);
            setCurrentItem(index);
            if (listener != null) {
                ArrayList<Integer> framesOld = (ArrayList<Integer>) showedFrames.clone();
                showedFrames.clear();
                showedFrames.add(index);
                listener.onFramesChanged(framesOld, showedFrames);
            }

        }
    }

    /**
     * onPageSelected gets the page count, onFramesChanged the old and new visible lists,
     * onPageScrolled the new page and onPageChanged the selected child index.
     */
    public interface PageChangeListener {
        void onPageSelected(int count);

        void onFramesChanged(ArrayList<Integer> oldFrames, ArrayList<Integer> newFrames);

        void onPageScrolled(int index);

        void onPageChanged(int pageIndex);
    }

}
