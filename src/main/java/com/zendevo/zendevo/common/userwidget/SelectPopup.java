/*
 * Holds the item names and the checked index for subclasses, which choose the width and column
 * count and call showList. showList builds a fresh single-choice GridView on each call, so the
 * content never outlives one showing. A tap dismisses first and then calls onItemChosen with the
 * tapped position.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Popup list under an anchor from which one item is picked; the checked item is marked. A pick
 * closes the popup and is handed to onItemChosen.
 */
abstract class SelectPopup extends PopupWindow {
    private final Context context;
    private final int checkedIndex;
    private final String[] items;

    SelectPopup(Context context, int checkedIndex, String[] items) {
        super(context);
        this.context = context;
        this.checkedIndex = checkedIndex;
        this.items = items;
        setFocusable(true);
        // Being focusable and outside touchable, with a background drawable set, lets a touch
        // outside or the back key close the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    abstract void onItemChosen(int position);

    /**
     * Shows the items in the given number of columns, widthDp wide.
     */
    void showList(View anchor, int widthDp, int columns) {
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        // An out of range index, such as -1, leaves no item checked instead of failing.
        if (checkedIndex >= 0 && checkedIndex < items.length) {
            grid.setItemChecked(checkedIndex, true);
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the callback, so the popup is already closed when the
                // subclass's listener runs.
                dismiss();
                onItemChosen(position);
            }
        });
        setContentView(grid);
        // dp to pixels, e.g. 120 dp at density 3 is 360 px.
        setWidth((int) (widthDp * context.getResources().getDisplayMetrics().density));
        // The height wraps the grid, so the number of items sets how tall the popup is.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        showAsDropDown(anchor);
    }
}
