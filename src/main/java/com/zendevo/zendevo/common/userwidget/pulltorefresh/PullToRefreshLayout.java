/*
 * Specializes the pull wrapper for a PullListView declared as its XML child. Each direction is
 * allowed only while the list reports it is at that end. Releases go to this class's own listener,
 * with separate refresh and load-more calls. The caller ends a load with setRefreshing(true).
 */
package com.zendevo.zendevo.common.userwidget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Holds a PullListView given as its child in XML: pulled down at the list's top it refreshes,
 * pulled up at its bottom it loads more, as far as the list allows each.
 */
public class PullToRefreshLayout extends PullToRefreshBase<View> {
    /**
     * Separate from the base class's listener, which is reached only through the base
     * onPullDownRelease that this class overrides.
     */
    private OnRefreshListener listener;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context) {
        // Returning null makes the base class adopt the XML child in onFinishInflate.
        return null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Called with true once the data of the running pull has come or failed; the list goes back.
     */
    public void setRefreshing(boolean loaded) {
        // false does nothing; this method ends a load and never starts one.
        if (loaded) {
            onRefreshComplete();
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        View view = getRefreshableView();
        // A child that is not a PullListView can never be pulled.
        return view instanceof PullListView && ((PullListView) view).canPullDown();
    }

    @Override
    protected boolean isReadyForPullUp() {
        View view = getRefreshableView();
        return view instanceof PullListView && ((PullListView) view).canPullUp();
    }

    @Override
    protected void onPullDownRelease() {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    protected void onPullUpRelease() {
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
