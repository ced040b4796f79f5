/*
 * Colors the button text from the app's configured press and normal color strings, with no
 * separate disabled color.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.zendevo.zendevo.AppGlobals;

/**
 * Plain button: only the text takes the variable colors, the press color while pressed.
 */
public class VariableButton02 extends AppCompatButton {
    public VariableButton02(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] colors = new int[]{Color.parseColor(AppGlobals.appSetting.variableColorPress), Color.parseColor(AppGlobals.appSetting.variableColorNor)};
        // Pressed is matched first and the empty set is the fallback, so a disabled button shows
        // the normal color.
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {}};
        setTextColor(new ColorStateList(states, colors));
    }
}
