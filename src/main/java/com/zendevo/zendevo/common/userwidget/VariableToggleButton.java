/*
 * Toggle button whose background tint is a theme-dependent green when checked and a fixed resource
 * color when unchecked. It is set after the superclass constructor, so it replaces any tint from
 * XML.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;

public class VariableToggleButton extends ToggleButton {
    public VariableToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTint();
    }

    public VariableToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint();
    }

    public VariableToggleButton(Context context) {
        super(context);
        applyTint();
    }

    private void applyTint() {
        // Only the checked color depends on themeStyle, with 0 meaning light; the unchecked color
        // is the same resource in both themes.
        int[] colors = new int[]{getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_green : R.color.dark_green), getContext().getResources().getColor(R.color.dark_togglebutton_bg_nor)};
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        this.setBackgroundTintList(new ColorStateList(states, colors));
    }
}
