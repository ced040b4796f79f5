/*
 * Image view whose source image is tinted with the single accent color from AppGlobals.appSetting
 * in every state. The tint is set after the superclass constructor, so it replaces any tint given
 * in XML attributes.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zendevo.zendevo.AppGlobals;

public class VariableImageView2 extends AppCompatImageView {
    public VariableImageView2(Context context) {
        super(context);
        applyTint();
    }

    public VariableImageView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTint();
    }

    public VariableImageView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTint();
    }

    private void applyTint() {
        // ColorStateList.valueOf gives one color for all states; an unparsable color string
        // throws.
        setImageTintList(ColorStateList.valueOf(Color.parseColor(AppGlobals.appSetting.variableColorNor)));
    }
}
