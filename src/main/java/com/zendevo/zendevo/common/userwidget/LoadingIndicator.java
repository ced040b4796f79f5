/*
 * Follows the same pattern as LoadingDialog2: SelectPopup supplies the list and the checked mark,
 * and this class fixes the widths and passes the picked index to a ResolutionSelectListener.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.view.View;

/**
 * Picker of the live video resolution, opened from the resolution label.
 */
public class LoadingIndicator extends SelectPopup {
    private final ResolutionSelectListener listener;

    public LoadingIndicator(Context context, int checkedIndex, String[] items, ResolutionSelectListener listener) {
        super(context, checkedIndex, items);
        this.listener = listener;
    }

    /**
     * A two-item list (main and sub stream) sits side by side in one row; longer lists are one
     * column.
     */
    public void show(View anchor, boolean twoItems) {
        // Fixed widths in dp: 200 split over two columns gives each item 100, while a single
        // column gets 120.
        showList(anchor, twoItems ? 200 : 120, twoItems ? 2 : 1);
    }

    @Override
    void onItemChosen(int position) {
        listener.onItemSelected(position);
    }

    public interface ResolutionSelectListener {
        void onItemSelected(int position);
    }
}
