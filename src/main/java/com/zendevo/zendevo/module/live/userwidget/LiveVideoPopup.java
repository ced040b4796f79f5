/*
 * Builds its tip lazily: show calls init the first time, then puts the popup in the middle of the
 * activity's window, unless the activity is finishing or the popup is already showing.
 */
package com.zendevo.zendevo.module.live.userwidget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendevo.cloudipc.R;

/**
 * A tip over the live screen saying where the closed "more" menu's functions are; a tap anywhere
 * closes it.
 */
public class LiveVideoPopup extends PopupWindow {

    /**
     * The window the popup is shown over, and the source of the context and display density used
     * to build the tip.
     */
    private final Activity activity;

    public LiveVideoPopup(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
    }

    public void init() {
        TextView tip = new TextView(activity);
        // Turns 16 dp into pixels, so at density 2.0 the padding is 32 px on every side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        tip.setTextColor(Color.WHITE);
        tip.setText(R.string.live_more_menu_tip);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(tip);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc000000")));
        // Outside touches together with the background drawable let a touch beyond the tip close
        // the popup, and being focusable lets back close it too.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show() {
        // After init has run there is always a content view, so later calls reuse the same tip.
        if (getContentView() == null) {
            init();
        }
        // A finishing activity's window cannot host the popup, and a popup that is already showing
        // is not shown again.
        if (!activity.isFinishing() && !isShowing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
}
