/*
 * Radio button that can tint its compound drawables, text and background independently, each
 * turning to the accent color from AppGlobals.appSetting when checked. XML attributes can set the
 * unchecked color of each part, and a color value of 0 counts as unset. applyAttributes runs from
 * every constructor. applyTheme reapplies drawable and text tints with the theme defaults only.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;

public class VariableRadioButton2 extends RadioButton {
    public VariableRadioButton2(Context context) {
        super(context);
        applyAttributes(null);

    }

    public VariableRadioButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public VariableRadioButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attrs) {
        boolean tintingText;
        boolean tintingBackground;
        boolean tintingDrawable;
        int backgroundCheckedColor;
        int drawableCheckedColor;
        int textCheckedColor;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VariableRadioButton2);
            // The text flag at index 4, background flag at 1 and drawable flag at 3 default to
            // true; the colors at indices 0, 2 and 5 default to 0.
            tintingText = typedArray.getBoolean(4, true);
            tintingBackground = typedArray.getBoolean(1, true);
            tintingDrawable = typedArray.getBoolean(3, true);
            backgroundCheckedColor = typedArray.getColor(0, 0);
            drawableCheckedColor = typedArray.getColor(2, 0);
            textCheckedColor = typedArray.getColor(5, 0);
            typedArray.recycle();
        } else {
            tintingText = true;
            tintingBackground = true;
            tintingDrawable = true;
            // Without attributes every part is tinted, and every unchecked color falls back as if
            // it were unset.
            backgroundCheckedColor = 0;
            drawableCheckedColor = 0;
            textCheckedColor = 0;
        }
        if (tintingDrawable) {
            Drawable[] drawables = getCompoundDrawables();
            int[] drawableColors;
            int[][] drawableStates;
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    // Mutating keeps the tint local to this button instead of every user of the
                    // drawable resource.
                    drawable.mutate();
                    Drawable wrapDrawable = DrawableCompat.wrap(drawable);
                    int norColor = getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_live_video_more_menu_item_nor : R.color.dark_live_video_more_menu_item_nor);
                    int pressColor = Color.parseColor(AppGlobals.appSetting.variableColorNor);
                    // The unchecked color is the XML drawable color when it is nonzero, otherwise
                    // the theme's menu-item color; e.g. a fully transparent 0x00000000 equals 0,
                    // so it falls back too.
                    drawableColors = new int[]{pressColor, drawableCheckedColor != 0 ? drawableCheckedColor : norColor};
                    drawableStates = new int[][]{{android.R.attr.state_checked}, {}};
                    DrawableCompat.setTintList(wrapDrawable, new ColorStateList(drawableStates, drawableColors));
                }
            }
        }

        if (tintingText) {
            int[] textColors;
            int[][] textStates;

            int textSeconderyColor = getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_text_style_4 : R.color.dark_text_style_4);
            // Same fallback rule as for drawables: a nonzero XML text color, otherwise the theme's
            // style-4 color.
            textColors = new int[]{Color.parseColor(AppGlobals.appSetting.variableColorNor), textCheckedColor != 0 ? textCheckedColor : textSeconderyColor};
            textStates = new int[][]{{android.R.attr.state_checked}, {}};
            setTextColor(new ColorStateList(textStates, textColors));
        }

        if (tintingBackground) {
            // Unlike text and drawables, there is no fallback here: with no XML color the
            // unchecked tint is 0, which is fully transparent.
            int[] backgroundColors = new int[]{Color.parseColor(AppGlobals.appSetting.variableColorNor), backgroundCheckedColor};
            int[][] backgroundStates = new int[][]{{android.R.attr.state_checked}, {}};
            setBackgroundTintList(new ColorStateList(backgroundStates, backgroundColors));
        }
    }

    /**
     * Tints drawables and text with theme defaults only. It reads neither the flags nor the XML
     * colors, and it leaves the background tint as it is.
     */
    public void applyTheme() {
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

        int textColor = getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_text_style_4 : R.color.dark_text_style_4);
        colors = new int[]{Color.parseColor(AppGlobals.appSetting.variableColorNor), textColor};
        states = new int[][]{{android.R.attr.state_checked}, {}};
        setTextColor(new ColorStateList(states, colors));
    }
}
