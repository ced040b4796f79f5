/*
 * ViewPager that catches IllegalArgumentException from the base class's touch handling and reports
 * the event as not taken, so only that one event is lost.
 */
package com.zendevo.zendevo.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the alarm picture browser. A pinch on a zoomable page can hand the pager a touch
 * whose pointer index it no longer tracks; such touches are dropped instead of crashing.
 */
public class PhotoBrowserViewPager extends ViewPager {

    public PhotoBrowserViewPager(Context context) {
        super(context);
    }

    public PhotoBrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // false here means the pager does not intercept, so the event goes on to the page below.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // false reports the event as unhandled; the pager skips just this event and handles the
        // next one normally.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
