/*
 * Feeds a ViewPager from a fixed array of views that repeats without end: the count is effectively
 * unbounded, and each page position maps onto the array by position modulo its length, so the same
 * views are reused.
 */
package com.zendevo.zendevo.module.cloudvideo.adaper;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CalendarViewAdapter extends PagerAdapter {

    private View[] views;

    public CalendarViewAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Once every view is attached, the view about to be reused is detached first, so re-adding
        // it at index 0 does not give it a second parent.
        if (container.getChildCount() == views.length) {
            container.removeView(views[position % views.length]);
        }
        container.addView(views[position % views.length], 0);
        return views[position % views.length];
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(container);
    }

    public View[] getViews() {
        return views;
    }
}
