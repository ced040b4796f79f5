/*
 * Image view that tints its background, not its source image, with the accent color from
 * AppGlobals.appSetting, overriding any background tint from XML.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zendevo.zendevo.AppGlobals;

public class VariableImageView3 extends AppCompatImageView {
    public VariableImageView3(Context context) {
        super(context);
        applyTint();
    }

    public VariableImageView3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTint();
    }

    public VariableImageView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTint();
    }

    /**
     * Public so callers can reapply the current accent after the global setting changes; a view
     * with no background drawable shows no tint.
     */
    public void applyTint() {
        setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppGlobals.appSetting.variableColorNor)));
    }
}
