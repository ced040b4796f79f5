/*
 * Builds its whole view in code: a vertical box with a spinner above a line of white text, on a
 * rounded translucent background, set as the dialog content. The constructor ends with reset, so a
 * new dialog shows the spinner and the loading text. updateMessage switches between the running
 * state with the spinner and the finished state with text only, and reset goes back to the first.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.cloudipc.R;

/**
 * Small dark box with a spinner and a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private final ProgressBar spinner;
    private final TextView messageView;

    public LoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.myDialog);
        setCancelable(cancelable);
        // 20 dp in pixels, also used for the corner radius and the gap above the text; e.g.
        // density 2 gives 40 px padding, a 20 px radius and a 20 px gap.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black at alpha 0xCC, about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        box.setBackground(background);
        spinner = new ProgressBar(context);
        box.addView(spinner);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, padding / 2, 0, 0);
        box.addView(messageView);
        setContentView(box);
        // reset uses spinner and messageView, so it has to run after both are built.
        reset();
    }

    /**
     * Back to the spinner and the plain loading text, for the next show.
     */
    public void reset() {
        updateMessage(false, getContext().getString(R.string.s_loading));
    }

    public void setLoadingText(String text) {
        // Changes only the text and leaves the spinner as it was.
        messageView.setText(text);
    }

    /**
     * Shows text; finished stops the spinner, so the text reads as the outcome.
     */
    public void updateMessage(boolean finished, String text) {
        // GONE rather than INVISIBLE, so the text moves up into the space the spinner took.
        spinner.setVisibility(finished ? View.GONE : View.VISIBLE);
        setLoadingText(text);
    }
}
