/*
 * Shows one line under the title in either of two looks. showError and showErrorText set the view
 * selected, showTitle clears the selection, and all three make it visible. hideError only hides
 * the view, leaving its text and selection as they were.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Bar under the title that shows an error tip or a plain title. An error is shown selected, so a
 * selector background can mark it.
 */
public class TitleErrorTipText extends AppCompatTextView {
    public TitleErrorTipText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showError(int resId) {
        showErrorText(getResources().getString(resId));
    }

    public void showErrorText(String text) {
        setSelected(true);
        setText(text);
        setVisibility(VISIBLE);
    }

    public void showTitle(String title) {
        setSelected(false);
        setText(title);
        setVisibility(VISIBLE);
    }

    public void hideError() {
        setVisibility(GONE);
    }
}
