/*
 * Wraps a PullListView made in code, gives it an empty header that cannot be selected, and passes
 * adapter, empty-view and scroll-listener calls on to it. Only pull-down is possible, since
 * isReadyForPullUp keeps the base class's false.
 */
package com.zendevo.zendevo.common.userwidget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that is pulled down at its top to reload.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        PullListView listView = new PullListView(context, null);
        // The platform list id lets lookups by that id find this list.
        listView.setId(android.R.id.list);
        // The lists that use this count their rows from 1: row 0 is this header.
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // The cast holds because createRefreshableView always makes a PullListView.
        return ((PullListView) getRefreshableView()).canPullDown();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
