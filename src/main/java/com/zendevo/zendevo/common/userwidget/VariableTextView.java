/*
 * Text view that recolors itself from XML attributes. The text becomes either a pressed/normal
 * state list or the flat accent color from AppGlobals.appSetting, and one chosen compound drawable
 * can be tinted with the accent. Both convenience constructors chain to the three-argument one
 * with default style 0. When no attributes are given, nothing is changed.
 */
package com.zendevo.zendevo.common.userwidget;

import com.zendevo.cloudipc.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zendevo.zendevo.AppGlobals;

public class VariableTextView extends AppCompatTextView {
    public VariableTextView(Context context) {
        this(context, null, 0);
    }

    public VariableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VariableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VariableTextView);
            // Normal tinting defaults to on and pressed tinting to off; the compound index
            // defaults to -1, which selects no drawable.
            boolean tintingNormal = typedArray.getBoolean(3, true);
            boolean tintingPressed = typedArray.getBoolean(4, false);
            int tintingCompoundIndex = typedArray.getInt(2, -1);
            // -1 marks an absent color resource, which leaves the matching color at 0.
            int norColorId = typedArray.getResourceId(0, -1);
            int pressColorId = typedArray.getResourceId(1, -1);
            int norColor = 0;
            int pressColor = 0;
            if (norColorId != -1) {
                norColor = getResources().getColor(norColorId);
            }
            if (pressColorId != -1) {
                pressColor = getResources().getColor(pressColorId);
            }
            // Pressed tinting wins over normal tinting when both are set. A color that is still 0
            // falls back to the global press or normal accent string.
            if (tintingPressed) {
                int[] colors = new int[]{pressColor == 0 ? Color.parseColor(AppGlobals.appSetting.variableColorPress) : pressColor, norColor == 0 ? Color.parseColor(AppGlobals.appSetting.variableColorNor) : norColor};
                int[][] states = new int[][]{{android.R.attr.state_pressed}, {}};
                setTextColor(new ColorStateList(states, colors));
            } else if (tintingNormal) {
                setTextColor(Color.parseColor(AppGlobals.appSetting.variableColorNor));
            }

            Drawable[] drawables = getCompoundDrawables();
            // The index selects left 0, top 1, right 2 or bottom 3; e.g. 2 tints the right
            // drawable, while -1, 4 or an empty slot skips tinting.
            if (tintingCompoundIndex >= 0 && drawables.length > tintingCompoundIndex && drawables[tintingCompoundIndex] != null) {
                Drawable drawable = drawables[tintingCompoundIndex];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable.mutate();
                    Drawable wrapDrawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(wrapDrawable, Color.parseColor(AppGlobals.appSetting.variableColorNor));
                } else {
                    // Before API 21, a color filter with SRC_IN paints the accent over the
                    // drawable's opaque pixels.
                    drawable.mutate().setColorFilter(Color.parseColor(AppGlobals.appSetting.variableColorNor), PorterDuff.Mode.SRC_IN);
                }
            }
            // Recycled only after all reads, since the typed array must not be used once recycled.
            typedArray.recycle();
        }
    }
}
