/*
 * Radio button whose compound drawables and text turn to the accent color from
 * AppGlobals.appSetting when checked, and use theme-dependent resource colors otherwise.
 * applyTheme runs from every constructor. refreshDrawableTints repeats only the drawable part, so
 * it can run after the compound drawables change without touching the text color.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;

public class VariableRadioButton extends RadioButton {
    public VariableRadioButton(Context context) {
        super(context);
        applyTheme();
    }

    public VariableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public VariableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme();
    }

    public void applyTheme() {
        // The array has four slots, for left, top, right and bottom; empty slots are null and
        // skipped.
        Drawable[] drawables = getCompoundDrawables();
        int[] colors;
        int[][] states;
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // Mutating first gives this drawable its own state, so the tint does not spread to
                // other views that load the same resource.
                drawable.mutate();
                Drawable wrapDrawable = DrawableCompat.wrap(drawable);
                int norColor = getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_live_video_more_menu_item_nor : R.color.dark_live_video_more_menu_item_nor);
                int pressColor = Color.parseColor(AppGlobals.appSetting.variableColorNor);
                colors = new int[]{pressColor, norColor};
                states = new int[][]{{android.R.attr.state_checked}, {}};
                // Checked takes the accent color, and any other state the theme's menu-item color.
                DrawableCompat.setTintList(wrapDrawable, new ColorStateList(states, colors));
            }
        }

        // Text colors keep the same checked-first order, with the theme's style-4 text color as
        // the unchecked fallback.
        int textColor = getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_text_style_4 : R.color.dark_text_style_4);
        colors = new int[]{Color.parseColor(AppGlobals.appSetting.variableColorNor), textColor};
        states = new int[][]{{android.R.attr.state_checked}, {}};
        setTextColor(new ColorStateList(states, colors));
    }

    /**
     * Same tinting as the drawable loop in applyTheme, leaving the text color alone.
     */
    public void refreshDrawableTints() {
        Drawable[] drawables = getCompoundDrawables();
        int[] colors;
        int[][] states;
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.mutate();
                Drawable wrapDrawable = DrawableCompat.wrap(drawable);
                int norColor = getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_live_video_more_menu_item_nor : R.color.dark_live_video_more_menu_item_nor);
                int pressColor = Color.parseColor(AppGlobals.appSetting.variableColorNor);
                colors = new int[]{pressColor, norColor};
                states = new int[][]{{android.R.attr.state_checked}, {}};
                DrawableCompat.setTintList(wrapDrawable, new ColorStateList(states, colors));
            }
        }
    }
}
