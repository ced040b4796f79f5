/*
 * Supplies a WheelView with a given, possibly uneven list of integers, keeping the caller's array
 * and formatting an entry each time it is asked for.
 */
package com.zendevo.zendevo.common.userwidget.pickview;

import java.util.Locale;

/**
 * A given list of numbers, each written with a String.format pattern, or plainly when the pattern
 * is null.
 */
public class NumericWheelAdapter2 implements WheelAdapter {
    private final int[] values;
    private final String format;

    public NumericWheelAdapter2(int[] values, String format) {
        this.values = values;
        // Falling back to plain decimal means getItem never formats with a null pattern.
        this.format = format == null ? "%d" : format;
    }

    @Override
    public int getItemsCount() {
        return values.length;
    }

    @Override
    public String getItem(int index) {
        return String.format(Locale.US, format, values[index]);
    }

    @Override
    public int getMaximumLength() {
        // Every entry is formatted, since an unordered list can hold its widest text anywhere; an
        // empty array gives 0.
        int length = 0;
        for (int i = 0; i < values.length; i++) {
            length = Math.max(length, getItem(i).length());
        }
        return length;
    }
}
