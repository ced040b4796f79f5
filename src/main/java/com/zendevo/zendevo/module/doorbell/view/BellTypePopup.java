/*
 * Builds the bell-type bottom sheet in code: a radio group of three types above a row with cancel
 * and save. The caller places it with showAtLocation and reads or sets the choice by index. Both
 * buttons share one click listener, which tells them apart by id.
 */
package com.zendevo.zendevo.module.doorbell.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendevo.cloudipc.R;

/**
 * Bottom sheet for the traditional ring bell's type: mechanical (index 0), digital (1) or none
 * (2). Its cancel and save buttons (the latter with id save) go to the given click listener.
 */
public class BellTypePopup {

    /**
     * The order of this array fixes the index of each type, so reordering it changes what
     * selectIndex and getSelectedIndex mean.
     */
    private static final int[] TYPE_NAMES = {R.string.seting_mechanical, R.string.seting_digtial, R.string.none};

    private final PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private final RadioGroup types;

    public BellTypePopup(Activity activity, View.OnClickListener buttonListener) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        types = new RadioGroup(activity);
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            RadioButton type = new RadioButton(activity);
            // RadioGroup.check works by view id, so each button needs its own id; without one,
            // selectIndex could not single it out.
            type.setId(View.generateViewId());
            type.setText(TYPE_NAMES[i]);
            types.addView(type);
        }
        content.addView(types);
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText(R.string.s_cancel);
        cancel.setOnClickListener(buttonListener);
        Button save = new Button(activity);
        // Only save gets an id, so the shared listener can tell save from cancel; cancel keeps no
        // id.
        save.setId(R.id.save);
        save.setText(R.string.save);
        save.setOnClickListener(buttonListener);
        // Width 0 with weight 1 on both buttons splits the row into equal halves whatever the
        // label lengths.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(buttons);
        window.setContentView(content);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A focusable popup takes key input, such as the back key, away from the activity below
        // while it is shown.
        window.setFocusable(true);
        // The sheet starts with mechanical checked, so getSelectedIndex returns a real index
        // before the user taps anything.
        selectIndex(0);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }

    public void selectIndex(int index) {
        // index must be 0, 1 or 2; getChildAt returns null for any other value.
        types.check(types.getChildAt(index).getId());
    }

    public int getSelectedIndex() {
        // Maps the checked button's id back to its position in the group, so the result matches
        // the order of TYPE_NAMES.
        return types.indexOfChild(types.findViewById(types.getCheckedRadioButtonId()));
    }
}
