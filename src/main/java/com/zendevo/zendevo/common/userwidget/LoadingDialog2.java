/*
 * Thin subclass of SelectPopup that picks the width and column count for showList and passes the
 * chosen position on to a CameraSelectListener. The list, the checked mark and the dismiss on tap
 * all come from SelectPopup.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.view.View;

/**
 * Picker of the camera to watch, opened from the live video title.
 */
public class LoadingDialog2 extends SelectPopup {
    private final CameraSelectListener listener;

    public LoadingDialog2(Context context, int selectedIndex, String[] names, CameraSelectListener listener) {
        super(context, selectedIndex, names);
        this.listener = listener;
    }

    /**
     * One column, widthDp wide.
     */
    public void showNarrow(View anchor, int widthDp) {
        showList(anchor, widthDp, 1);
    }

    /**
     * Two columns of widthDp each, for three cameras or more.
     */
    public void showWide(View anchor, int widthDp) {
        // The total width is doubled so each of the two columns keeps widthDp; e.g. 150 gives a
        // 300 dp popup.
        showList(anchor, widthDp * 2, 2);
    }

    @Override
    void onItemChosen(int position) {
        // position is the index into names as given to the constructor.
        listener.onItemSelected(position);
    }

    public interface CameraSelectListener {
        void onItemSelected(int position);
    }
}
