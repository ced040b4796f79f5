/*
 * Supplies a WheelView with an evenly spaced run of integers. Each item's text is computed from
 * its index when asked, so no list is stored.
 */
package com.zendevo.zendevo.common.userwidget.pickview;

import java.util.Locale;

/**
 * The numbers from min to max in steps of step, each written with a String.format pattern.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int min;
    private final int max;
    private final int step;
    private final String format;

    public NumericWheelAdapter(int min, int max, int step) {
        this(min, max, step, "%d");
    }

    public NumericWheelAdapter(int min, int max, int step, String format) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a last partial step. For example, min 0, max 10, step 3 gives 10
        // / 3 + 1 = 4 items (0, 3, 6, 9), so max itself appears only when the range divides
        // evenly.
        return (max - min) / step + 1;
    }

    @Override
    public String getItem(int index) {
        // Locale.US keeps the digits ASCII whatever the phone's language, so
        // WheelView.getCurrentItem1 can parse the text back.
        return String.format(Locale.US, format, min + index * step);
    }

    @Override
    public int getMaximumLength() {
        // Only the two ends are measured, because in a rising run the widest number or minus sign
        // sits at an end; 0..59 with "%02d" gives 2.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
