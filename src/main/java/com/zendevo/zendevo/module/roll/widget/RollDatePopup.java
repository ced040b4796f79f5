/*
 * A full-width popup at the bottom of the screen that lists each Roll's title in order, so list
 * positions match indexes into rolls. The given group position is checked in advance when it is in
 * range. A tap dismisses the popup and then hands the tapped position to the listener.
 */
package com.zendevo.zendevo.module.roll.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zendevo.zendevo.entity.Roll;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the dates of the photo groups (their "YYYY-MM-DD" titles) with the current one checked;
 * picking one hands its group index to the listener so the list can scroll there.
 */
public class RollDatePopup extends PopupWindow {

    public interface OnMonthSelectListener {
        void onMonthSelect(int position);
    }

    public RollDatePopup(Activity activity, int groupPosition, List<Roll> rolls, final OnMonthSelectListener listener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ArrayList<String> dates = new ArrayList<>();
        for (Roll roll : rolls) {
            dates.add(roll.get_title());
        }
        ListView list = new ListView(activity);
        list.setBackgroundColor(Color.WHITE);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, dates));
        // An out-of-range position, such as -1 for no group, leaves nothing checked.
        if (groupPosition >= 0 && groupPosition < dates.size()) {
            list.setItemChecked(groupPosition, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onMonthSelect(position);
            }
        });
        setContentView(list);
        // A background drawable is set so that touches outside can dismiss the popup; being
        // focusable, it also receives the back key.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show(View anchor) {
        // Placed at the bottom of the anchor's window, not next to the anchor itself.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
