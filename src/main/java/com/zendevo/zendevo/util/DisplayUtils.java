/*
 * Converts dp to pixels, reads the screen width in pixels and parses binary text, each as a
 * stateless calculation.
 */
package com.zendevo.zendevo.util;

import android.content.Context;

/**
 * Screen sizes and unit conversions.
 */
public class DisplayUtils {

    public static float dpToPx(float dp, Context context) {
        // Multiplies by the display density, so 16 dp at density 2.0 gives 32.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The number a binary string of 0s and 1s stands for ("111" gives 7).
     */
    public static long parseBinaryString(String bits) {
        return Long.parseLong(bits, 2);
    }
}
