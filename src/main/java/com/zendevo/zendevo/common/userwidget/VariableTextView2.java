/*
 * Text view that shows the accent color from AppGlobals.appSetting while selected, and a resource
 * color otherwise. That color is read from XML index 0, with a dark theme text color as the
 * default. Only views inflated with attributes get these colors; the one-argument constructor
 * passes null and leaves the text color untouched.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;

public class VariableTextView2 extends AppCompatTextView {
    private float defaultTextSize = 16;

    public VariableTextView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public VariableTextView2(Context context) {
        this(context, null, 0);
    }

    public VariableTextView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VariableTextView2);
            int checkedTextColorId = typedArray.getResourceId(0, R.color.dark_text_style_1);
            int[] colors = new int[]{Color.parseColor(AppGlobals.appSetting.variableColorNor), getResources().getColor(checkedTextColorId)};
            // The selected state is listed first because the empty set matches every state.
            int[][] states = new int[][]{{android.R.attr.state_selected}, {}};
            this.setTextColor(new ColorStateList(states, colors));
            typedArray.recycle();
        }
    }
}
