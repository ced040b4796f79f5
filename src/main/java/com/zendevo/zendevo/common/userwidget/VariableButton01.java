/*
 * Builds the button's background tint from the app's configured color strings, and sets the text
 * to white.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.zendevo.zendevo.AppGlobals;

/**
 * Filled button: the background takes the press, disable and nor variable colors.
 */
public class VariableButton01 extends AppCompatButton {
    public VariableButton01(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so a bad
        // setting makes creating the button fail.
        int[] colors = new int[]{Color.parseColor(AppGlobals.appSetting.variableColorPress), Color.parseColor(AppGlobals.appSetting.variableColorDisable), Color.parseColor(AppGlobals.appSetting.variableColorNor)};
        // The first matching state set wins, so pressed takes precedence over disabled, and the
        // empty set catches every other state; each row lines up with the same index in colors.
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}};
        setBackgroundTintList(new ColorStateList(states, colors));
        setTextColor(Color.WHITE);
    }
}
