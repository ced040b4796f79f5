/*
 * Hosts live video frames as horizontally scrolling pages, each page a 2×2 grid. A double tap
 * switches to a full-screen mode in which each frame fills a whole page. On first measure the
 * children are collected as frames and the page count is derived from the global camera list. Size
 * changes then build the quadrant rectangles, and layout places frames page by page, shifted by
 * the screen width. Touches are watched while intercepting and fed to a gesture detector: drags
 * scroll the content, flings snap to a neighbouring page through the Scroller, and page changes
 * move the streams from the old frames to the new ones.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.Camera;

import java.util.ArrayList;
import java.util.List;

public class MultiLiveVideoGroup extends ViewGroup implements MultiLiveVideoFrame.TouchCallback {
    private GestureDetector gestureDetector;
    /**
     * Quadrant rectangles of a single page in page-local coordinates; layoutWindows builds them
     * and layoutFrames reads them.
     */
    private Rect[] windowRects;
    private boolean initialized = false;
    /**
     * Filled from the children in child order by initFrames, so a frame's list index is also the
     * index passed to its touch callback.
     */
    public List<MultiLiveVideoFrame> frames = new ArrayList<>();
    /**
     * Set by any move seen while intercepting and cleared on up or cancel, so that only a drag
     * settles the view on release.
     */
    private boolean scrolling;
    private Scroller scroller;
    int scrollStartX;
    double windowRatio = 0.625;
    public int screenWidth;
    public int screenHeight;
    private int halfWidth;
    private int halfHeight;
    private final int windowsPerPage = 4;
    /**
     * In grid mode this is a page index; in full-screen mode it is a frame index, because every
     * frame is its own page.
     */
    private int currentPage = 0;
    private boolean fullScreen = false;
    private int focusedIndex;
    /**
     * Grid pages are ceil(cameras / 4); in full-screen mode the count is multiplied by four, so
     * each frame slot counts as a page.
     */
    private int pageCount = 4;//相机页数
    private LiveVideoExtendsListener liveVideoListener;

    public MultiLiveVideoGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first measure is the earliest point at which inflated children are known to be
        // present, so frames are gathered once here.
        if (!initialized) {
            initFrames();
            initialized = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 初始化设置数据长度
     **/
    @SuppressLint("ClickableViewAccessibility")
    public void initFrames() {
        for (int i = 0; i < getChildCount(); ++i) {
            // Every child is cast, so the group must contain only MultiLiveVideoFrame children.
            MultiLiveVideoFrame frame = (MultiLiveVideoFrame) getChildAt(i);
            frame.setTouchCallback(this, i);
            frames.add(frame);

        }
        getChildAt(0).requestFocusFromTouch();
        gestureDetector = new GestureDetector(new GestureHandler());
        // Ceiling division by four, for example 9 cameras gives 2 + 1 = 3 pages; 8 cameras gives
        // exactly 2.
        pageCount = (AppGlobals.cameras.size() / 4) + (AppGlobals.cameras.size() % 4 > 0 ? 1 : 0);
        if (liveVideoListener != null) {
            liveVideoListener.onPageCountChanged(pageCount);
        }
    }

    /**
     * 先绘制测量尺寸后，再修改宽高
     **/
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.screenWidth = w;
        this.screenHeight = h;
        this.halfWidth = w / 2;
        this.halfHeight = h / 2;
        // Rebuilding the rectangles here keeps them current for onLayout, which reads them without
        // recomputing.
        layoutWindows(windowsPerPage);
        // Keeps the visible page the same after a resize, since page origins are multiples of the
        // width.
        scrollTo(currentPage * screenWidth, 0);
    }

    public void layoutWindows(int windowsPerPage) {
        // With more than one window the array is sized by the field, not the parameter, and holds
        // the four quadrants of a halved screen.
        if (1 < windowsPerPage) {
            windowRects = new Rect[MultiLiveVideoGroup.this.windowsPerPage];
            windowRects[0] = new Rect(
                    0,
                    0,
                    halfWidth,
                    halfHeight);
            windowRects[1] = new Rect(
                    halfWidth,
                    0,
                    halfWidth * 2,
                    halfHeight);
            windowRects[2] = new Rect(
                    0,
                    halfHeight,
                    halfWidth,
                    halfHeight * 2);
            windowRects[3] = new Rect(
                    halfWidth,
                    halfHeight,
                    halfWidth * 2,
                    halfHeight * 2);
        } else {
            windowRects = new Rect[windowsPerPage];
            windowRects[0] = new Rect(0, 0, screenWidth, screenHeight);
        }
        int pageLeft = 0;
        for (int i = 0; i < frames.size(); i++) {
            // The slot within a page repeats every four frames, for example frame 5 gets slot 1
            // (top right).
            int index = i % MultiLiveVideoGroup.this.windowsPerPage;
            frames.get(i).layout(
                    windowRects[index].left + pageLeft,
                    windowRects[index].top,
                    windowRects[index].right + pageLeft,
                    windowRects[index].bottom);
            // Each frame is sized to one quadrant, whose right and bottom equal halfWidth and
            // halfHeight.
            frames.get(i).setLayoutParams(
                    new LayoutParams(
                            windowRects[0].right,
                            windowRects[0].bottom));
            // After every fourth frame the offset moves one screen width to the right. With width
            // 1080, frame 5 is placed at 540 + 1080 = 1620.
            if (i != 0 && (i + 1) % MultiLiveVideoGroup.this.windowsPerPage == 0) {
                pageLeft += screenWidth;
            }
        }
        for (int i = 0; i < frames.size(); i++) {
            // Only frames that fall on a real page stay visible. With 3 pages, frames 0 to 11 are
            // shown and any beyond them are GONE.
            if (i < (windowsPerPage * pageCount)) {
                frames.get(i).setVisibility(VISIBLE);
            } else {
                frames.get(i).setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutFrames(true);
    }

    /**
     * adjustChildren true only repositions frames; false also resets each frame's layout params to
     * the size of the current mode.
     */
    public void layoutFrames(boolean adjustChildren) {
        if (!fullScreen) {
            Logger.info("MultiLiveVideoGroup", "+++++++initLayoutLiveVideoWindow+++++++++" + "screen_width：" + screenWidth + "+++++++++" + "screen_height：" + screenHeight);
            // Every frame is shifted right by this starting offset of 2, and later pages add one
            // screen width per group of four.
            int pageLeft = 2;
            for (int i = 0; i < frames.size(); i++) {
                int index = i % MultiLiveVideoGroup.this.windowsPerPage;
                // 该方法只关注坐标，而且是相对上级节点的坐标
                frames.get(i).layout(
                        windowRects[index].left + pageLeft,
                        windowRects[index].top,
                        windowRects[index].right + pageLeft,
                        windowRects[index].bottom);
                if (!adjustChildren) {
                    frames.get(i).setLayoutParams(
                            new LayoutParams(
                                    windowRects[0].right,
                                    windowRects[0].bottom));
                }
                if (i != 0 && (i + 1) % windowsPerPage == 0) {
                    pageLeft += screenWidth;
                }
            }
        } else {
            Logger.info("MultiLiveVideoGroup", "++全屏+++++initLayoutLiveVideoWindow事件+++++++++");
            int pageLeft = 2;
            for (int i = 0; i < frames.size(); i++) {
                // In full-screen mode, frames with an index below pageCount each get a full-screen
                // rectangle placed side by side, one screen width apart.
                if (i < pageCount) {
                    frames.get(i).setLayoutParams(
                            new LayoutParams(
                                    screenWidth,
                                    screenHeight));
                    frames.get(i).layout(
                            pageLeft,
                            2,
                            pageLeft + screenWidth,
                            screenHeight + 2);
                    pageLeft += screenWidth;
                    frames.get(i).setVisibility(VISIBLE);
                } else {
                    frames.get(i).setVisibility(GONE);
                }
            }
        }
    }

    /**
     * code to set camera device source.
     **/
    public void setVideoData(List<Camera> cameras) {
        // Returns early when either list is empty, so frames must already have been gathered by
        // the first measure.
        if (null == cameras || cameras.size() <= 0 || frames.size() <= 0)
            return;
        // Camera i goes to frame i, matching the order of the children.
        for (int index = 0; index < cameras.size(); index++) {
            frames.get(index).setDeviceData(cameras.get(index));
        }
    }

    public void startPlaying() {
        if (frames.size() <= 0)
            return;
        // In full-screen mode currentPage is the frame index itself, so only that one frame
        // connects.
        if (fullScreen) {
            frames.get(currentPage).connect(true);
        } else {
            // The four frames of a grid page are consecutive, for example page 2 covers frames 8
            // to 11.
            for (int i = 0; i < 4; i++) {
                int index = currentPage * 4 + i;
                frames.get(index).connect(false);
            }
        }
    }

    public void stopPlaying() {
        if (frames.size() <= 0)
            return;
        // Mirrors startPlaying: either the single full-screen frame or the four frames of the
        // current page are disconnected.
        if (fullScreen) {
            //关闭全屏显示的视频
            frames.get(currentPage).disconnect();
        } else {
            //关闭当前页所有播放的视频
            for (int i = 0; i < 4; i++) {
                int index = currentPage * 4 + i;
                frames.get(index).disconnect();
            }
        }
    }

    /**
     * 记录当前手指交互的窗口索引
     **/
    @Override
    public void onTouched(int index) {
        this.focusedIndex = index;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Two-finger events are never intercepted, so a pinch reaches the frame under it.
        if (ev.getPointerCount() == 2) {
            return false;
        }
        switch (ev.getAction()) {
            //当按下时候记录初始值
            case MotionEvent.ACTION_DOWN:
                if (liveVideoListener != null) {
                    liveVideoListener.onTouchDown();
                }
                // The drag's starting scroll position, used later as the start of any settle or
                // fling animation.
                scrollStartX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                scrolling = true;
                Logger.debug("ACTION_MOVE", "scrollX=" + getScrollX());
                // Records the scroll position; the page changes only on a fling, which also
                // switches the streams.
                scrollStartX = getScrollX();
                break;
            //手指抬起&&父类截获事件时,若为手指抬起表示当前应该执行滑动效果
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    scrolling = false;
                    // Settles back to the current page's origin whenever the view is off it.
                    if (scrollStartX != currentPage * getWidth()) {
                        scroller.startScroll(scrollStartX, 0, -(scrollStartX - currentPage * getWidth()), 0);
                        invalidate();
                    }
                }
                if (liveVideoListener != null) {
                    liveVideoListener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                break;
        }
        // Interception follows the gesture handler: a fling returns true and takes the stream,
        // while taps and drags return false and leave it with the children.
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // 重写computeScroll()方法，并在其内部完成平滑滚动的逻辑
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            Logger.debug("CurrX", "mScroller.getCurrX()=" + scroller.getCurrX());
            postInvalidate();
        }
    }


    /**
     * 处理双击全屏切换及左右滑动翻页
     */
    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A single-window layout has nothing to toggle, so the tap is ignored.
            if (windowRects.length == 1)
                return false;
            if (fullScreen) {
                fullScreen = false;
                layoutFrames(false);
                // Converts the full-screen frame index back to its grid page, for example frame 6
                // becomes page 1.
                currentPage = currentPage / windowsPerPage;
                scrollTo(currentPage * screenWidth + 1, 0);
                scroller.abortAnimation();
                //获取内容页数
                pageCount = (AppGlobals.cameras.size() / 4) + (AppGlobals.cameras.size() % 4 > 0 ? 1 : 0);
                if (liveVideoListener != null) {
                    liveVideoListener.onPageCountChanged(pageCount);
                    liveVideoListener.onPageSelected(currentPage);
                }
                // The focused frame stops being scaleable. The other three frames of the page are
                // reconnected in grid mode, and all four frames then call stopStream.
                frames.get(focusedIndex).setFrameScaleable(false);
                for (int i = 0; i < 4; i++) {
                    int index = currentPage * 4 + i;
                    if (focusedIndex != index) {
                        frames.get(index).disconnect();
                        frames.get(index).connect(false);
                    }
                    frames.get(index).stopStream();
                }
            } else {
                // Full screen is entered only for a frame that reports itself connected.
                if (frames.get(focusedIndex).getIsConnect()) {
                    Logger.info("MultiLiveVideoGroup", "++++++++当前窗口双击+++++++++");
                    fullScreen = true;
                    layoutFrames(false);
                    currentPage = focusedIndex;
                    scrollTo(currentPage * screenWidth + 1, 0);
                    scroller.abortAnimation();
                    // One page per frame slot, for example 9 cameras give 3 grid pages, so 12
                    // full-screen pages.
                    pageCount = ((AppGlobals.cameras.size() / 4) + (AppGlobals.cameras.size() % 4 > 0 ? 1 : 0)) * 4;
                    if (liveVideoListener != null) {
                        liveVideoListener.onPageCountChanged(pageCount);
                        liveVideoListener.onPageSelected(currentPage);
                    }
                    frames.get(currentPage).requestFocusFromTouch();
                    frames.get(currentPage).setFrameScaleable(true);
                    // Every other frame is disconnected, so only the full-screen frame keeps a
                    // stream and starts streaming.
                    for (int i = 0; i < frames.size(); i++) {
                        //断开非全屏的窗口，开启正在显示的窗口视频
                        if (i != currentPage) {
                            frames.get(i).disconnect();
                        } else
                            frames.get(i).startStream();
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            super.onScroll(e1, e2, distanceX, distanceY);
            //左右拉伸的最终值
            int scrollX = getScrollX();
            //左边界限值或右边界限制值
            if ((scrollX <= 0 && distanceX < 0) || ((scrollX >= getWidth() * (pageCount - 1)) && distanceX > 0)) {
                return false;
            }
            // A scaleable full-screen frame keeps drags for itself instead of paging.
            if (fullScreen && frames.get(currentPage).getFrameScaleable()) {
                return false;
            }
            scrollBy((int) distanceX, 0);
            // Returning false keeps the drag from being intercepted even though the group scrolls
            // itself.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (fullScreen) {
                if (frames.get(currentPage).getFrameScaleable()) {
                    return true;
                }
            }
            int currentPage;
            // A finger moving right goes to the previous page, and a finger moving left goes to
            // the next page. The result is then clamped to the range 0 to pageCount - 1.
            if (e1.getX() < e2.getX()) {
                currentPage = MultiLiveVideoGroup.this.currentPage - 1;
            } else {
                currentPage = MultiLiveVideoGroup.this.currentPage + 1;
            }
            if (currentPage < 0) {
                currentPage = 0;
            } else if (currentPage >= MultiLiveVideoGroup.this.pageCount) {
                currentPage = MultiLiveVideoGroup.this.pageCount - 1;
            }

            //若滑动后的页面Index不一样,恢复之前全屏的视频显示框大小,且判断是否关闭正在播放的视频源
            if (currentPage != MultiLiveVideoGroup.this.currentPage) {
                // Streams are switched and the listener told only when a listener is registered;
                // the page index itself updates either way.
                if (liveVideoListener != null) {
                    if (fullScreen) {
                        frames.get(MultiLiveVideoGroup.this.currentPage).disconnect();
                        frames.get(currentPage).setFrameScaleable(true);
                        frames.get(currentPage).requestFocusFromTouch();
                        frames.get(currentPage).connect(true);
                    } else {
                        // Disconnects each frame of the old page and connects the matching slot on
                        // the new page, for example frames 0 to 3 stop and 4 to 7 start.
                        for (int i = 0; i < 4; i++) {
                            int index = MultiLiveVideoGroup.this.currentPage * 4 + i;
                            frames.get(index).disconnect();
                            frames.get(currentPage * 4 + i).connect(false);
                        }
                    }
                    liveVideoListener.onPageSelected(currentPage);
                }
                MultiLiveVideoGroup.this.currentPage = currentPage;
            }
            // Animates from the drag start to the new page origin. With scrollStartX 1300, page 2
            // and width 1080, the distance is 2160 - 1300 = 860.
            scroller.startScroll(scrollStartX, 0, -(scrollStartX - MultiLiveVideoGroup.this.currentPage * getWidth()), 0);
            invalidate();
            return true;
        }
    }

    public void setLiveVideoExtendsListener(LiveVideoExtendsListener liveVideoListener) {

        this.liveVideoListener = liveVideoListener;
    }

    /**
     * Receives touch down and up from interception, the page count whenever it is recalculated,
     * and each newly selected page or full-screen frame index.
     */
    public interface LiveVideoExtendsListener {
        void onPageSelected(int page);

        void onPageCountChanged(int pageCount);

        void onTouchUp();

        void onTouchDown();
    }
}
