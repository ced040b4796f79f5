package com.zendevo.zendevo.util;

import android.content.Context;

/**
 * Screen sizes and unit conversions.
 */
public class DisplayUtils {

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The 0/1 flags of a binary string, first character first ("101" gives 1, 0, 1).
     */
    public static int[] parseBinaryString(String bits) {
        int[] result = new int[bits.length()];
        for (int i = 0; i < bits.length(); i++) {
            result[i] = bits.charAt(i) == '1' ? 1 : 0;
        }
        return result;
    }
}
