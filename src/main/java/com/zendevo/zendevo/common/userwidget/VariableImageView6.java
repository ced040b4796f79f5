/*
 * Image view that builds one two-color state list: the accent when selected or pressed, and a
 * theme or XML color otherwise. Styleable flags decide whether it goes on the source image, the
 * background or both. All flags default to false, so a view created without attributes gets no
 * tint.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;

public class VariableImageView6 extends AppCompatImageView {
    public VariableImageView6(Context context) {
        super(context);
        applyAttributes(null);
    }

    public VariableImageView6(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public VariableImageView6(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        boolean tintingBackground = false;
        boolean tintingForeground = false;
        boolean readPressedState = false;
        // The default second color follows the theme style, with 0 meaning light; XML index 3 can
        // replace it with any color resource.
        int secondColorId = AppGlobals.appSetting.themeStyle == 0 ? R.color.light_image_view_style_2_src_color : R.color.dark_image_view_style_2_src_color;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VariableImageView6);
            // Index 1 switches the trigger state from selected to pressed; index 0 enables
            // background tinting and index 2 enables image tinting.
            readPressedState = typedArray.getBoolean(1, false);
            tintingBackground = typedArray.getBoolean(0, false);
            tintingForeground = typedArray.getBoolean(2, false);
            secondColorId = typedArray.getResourceId(3, secondColorId);
            typedArray.recycle();
        }
        int secondColor = getResources().getColor(secondColorId);
        int[] colors = new int[]{Color.parseColor(AppGlobals.appSetting.variableColorNor), secondColor};
        int[][] states = new int[][]{{readPressedState ? android.R.attr.state_pressed : android.R.attr.state_selected}, {}};
        // When both flags are on, the image tint and the background tint share this same list
        // object.
        ColorStateList stateList = new ColorStateList(states, colors);

        if (tintingForeground) {
            setImageTintList(stateList);
        }

        if (tintingBackground) {
            setBackgroundTintList(stateList);
        }
    }
}
