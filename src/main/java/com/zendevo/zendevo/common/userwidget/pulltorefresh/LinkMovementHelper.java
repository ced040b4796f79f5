/*
 * Makes clickable spans in a TextView respond to taps, while a touch that misses every span is
 * reported as not handled, so the row or list behind still gets it. One shared instance serves
 * every TextView, since it keeps no per-view state.
 */
package com.zendevo.zendevo.common.userwidget.pulltorefresh;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Makes the links of a text view work while a touch anywhere else in the text goes on to the
 * views under it, as it would without links.
 */
public class LinkMovementHelper extends LinkMovementMethod {
    private static LinkMovementHelper instance;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts the touch from view coordinates to text-layout coordinates by removing padding
        // and adding scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            // Before the first layout pass there is no text geometry, so the touch is declined.
            return false;
        }
        // Finds the character offset nearest the touch point on the line at that height.
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        // Only a touch on a span reaches LinkMovementMethod; returning false otherwise lets the
        // touch fall through as if there were no links.
        return links.length > 0 && super.onTouchEvent(widget, buffer, event);
    }
}
