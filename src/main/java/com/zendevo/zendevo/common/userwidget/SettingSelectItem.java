/*
 * Builds both text views in code. The title is read once, at inflation, from the android:text
 * attribute, while the value view starts empty and is filled only through setItemValue, so a
 * caller must set the value after the row is inflated.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One settings row: the title from android:text on the left and the chosen value on the right.
 */
public class SettingSelectItem extends LinearLayout {
    private final TextView valueView;

    public SettingSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only android:text is read, at index 0; when the attribute is missing getText gives null
        // and the title stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView titleView = new TextView(context);
        titleView.setText(a.getText(0));
        // The TypedArray is recycled as soon as the title is read, as its use requires.
        a.recycle();
        // Width 0 with weight 1 lets the title take the space the value view leaves, which pushes
        // the value to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        valueView.setGravity(Gravity.END);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemValue(String value) {
        valueView.setText(value);
    }
}
