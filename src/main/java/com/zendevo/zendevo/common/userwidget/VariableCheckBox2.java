/*
 * Check box whose border and text colors follow the global theme style and the accent color string
 * in AppGlobals.appSetting. The colors are applied once, at construction. Two styleable booleans,
 * both defaulting to true, switch background and text tinting on or off. If the global settings
 * change later, applyAttributes has to be called again.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;

public class VariableCheckBox2 extends CheckBox {
    public VariableCheckBox2(Context context) {
        super(context);
        applyAttributes(null);
    }

    public VariableCheckBox2(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public VariableCheckBox2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attrs) {
        boolean tintingText;
        boolean tintingBackground;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VariableCheckBox2);
            // Index 1 of the styleable array controls text tinting and index 0 controls background
            // tinting; missing values leave both on.
            tintingText = typedArray.getBoolean(1, true);
            tintingBackground = typedArray.getBoolean(0, true);
            typedArray.recycle();
        } else {
            tintingText = true;
            tintingBackground = true;
        }

        if (tintingBackground) {
            StateListDrawable stateListDrawable = null;
            GradientDrawable nor = new GradientDrawable();
            // Theme style 0 picks the light resource and any other value the dark one; the stroke
            // width and corner radius are in pixels.
            nor.setStroke(3, getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_variable_checkbox2_bg_nor : R.color.dark_variable_checkbox2_bg_nor));
            nor.setCornerRadius(3);
            nor.setShape(GradientDrawable.RECTANGLE);
            GradientDrawable selected;
            selected = new GradientDrawable();
            // Color.parseColor throws IllegalArgumentException if the accent string is not a valid
            // color.
            selected.setStroke(3, Color.parseColor(AppGlobals.appSetting.variableColorNor));
            selected.setCornerRadius(3);
            selected.setShape(GradientDrawable.RECTANGLE);
            stateListDrawable = new StateListDrawable();
            // The checked entry must be added before the empty state set, because the empty set
            // matches every state and the first match wins.
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, selected);
            stateListDrawable.addState(new int[]{}, nor);
            setBackground(stateListDrawable);
        }

        if (tintingText) {
            // Checked text uses the accent color and every other state the theme's style-9 text
            // color; the order pairs with the state sets on the next line.
            int[] stateColors = {Color.parseColor(AppGlobals.appSetting.variableColorNor), getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_text_style_9 : R.color.dark_text_style_9)};
            int[][] stateSet = {{android.R.attr.state_checked}, {}};
            setTextColor(new ColorStateList(stateSet, stateColors));
        }
    }
}
