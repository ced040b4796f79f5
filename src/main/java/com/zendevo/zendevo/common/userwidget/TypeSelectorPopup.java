/*
 * Passes the type names and the starting index on to SelectPopup, and hands the chosen position to
 * the listener.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.view.View;

/**
 * Picker of the kind of cloud video listed.
 */
public class TypeSelectorPopup extends SelectPopup {
    private final TypeSelectedListener listener;

    public TypeSelectorPopup(Context context, String[] types, int typeIndex, TypeSelectedListener listener) {
        super(context, typeIndex, types);
        this.listener = listener;
    }

    public void show(View anchor, int widthDp) {
        showList(anchor, widthDp, 1);
    }

    @Override
    void onItemChosen(int position) {
        // Reports the position in the types array given to the constructor; the listener is called
        // without a null check, so one must be given.
        listener.onTypeSelected(position);
    }

    public interface TypeSelectedListener {
        void onTypeSelected(int index);
    }
}
