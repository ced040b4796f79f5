/*
 * Image view whose background tint switches among three colors from AppGlobals.appSetting: one for
 * pressed, one for disabled and one for normal. The list is built once, in each constructor.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zendevo.zendevo.AppGlobals;

public class VariableImageView4 extends AppCompatImageView {
    public VariableImageView4(Context context) {
        super(context);
        applyTintStates();
    }

    public VariableImageView4(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTintStates();
    }

    public VariableImageView4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTintStates();
    }

    private void applyTintStates() {
        int[] colors;
        int[][] states;
        // Colors pair by position with the state sets on the next line.
        colors = new int[]{Color.parseColor(AppGlobals.appSetting.variableColorPress), Color.parseColor(AppGlobals.appSetting.variableColorDisable), Color.parseColor(AppGlobals.appSetting.variableColorNor)};
        // The negative attribute matches when the view is not enabled. Sets are checked in order,
        // so a pressed disabled view takes the press color, and the empty set catches all other
        // states.
        states = new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}};
        setBackgroundTintList(new ColorStateList(states, colors));
    }
}
