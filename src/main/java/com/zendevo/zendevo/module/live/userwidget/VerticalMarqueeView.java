/*
 * startWithList shows the first line. For two or more lines it also schedules nextLine, which
 * steps the index, shows that line with a slide-up and then posts itself again. stopScroll and
 * detaching from the window cancel the runnable.
 */
package com.zendevo.zendevo.module.live.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text at a time: every three seconds the next line of the list slides up into view,
 * and after the last the list starts over.
 */
public class VerticalMarqueeView extends TextView {

    private static final long INTERVAL_MS = 3000;

    private final List<String> lines = new ArrayList<>();
    private int index;

    /**
     * Runs on the view's message queue. For example, with lines a, b, c and index 2, the index
     * wraps to 0 and a is shown.
     */
    private final Runnable nextLine = new Runnable() {
        @Override
        public void run() {
            if (lines.isEmpty()) {
                return;
            }
            index = (index + 1) % lines.size();
            showLine();
            postDelayed(this, INTERVAL_MS);
        }
    };

    public VerticalMarqueeView(Context context) {
        super(context);
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startWithList(List<String> items) {
        // Cancelling first keeps a second call from running two chains of the runnable at once.
        stopScroll();
        lines.clear();
        lines.addAll(items);
        index = 0;
        if (lines.isEmpty()) {
            return;
        }
        showLine();
        // A single line stays still, since stepping would only show the same line again.
        if (lines.size() > 1) {
            postDelayed(nextLine, INTERVAL_MS);
        }
    }

    public void stopScroll() {
        removeCallbacks(nextLine);
        clearAnimation();
    }

    private void showLine() {
        setText(lines.get(index));
        // The line slides from one full view height below (1) up to its place (0), over 300 ms.
        Animation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideUp.setDuration(300);
        startAnimation(slideUp);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain when the view leaves the window, so it does not keep posting itself.
        stopScroll();
        super.onDetachedFromWindow();
    }
}
