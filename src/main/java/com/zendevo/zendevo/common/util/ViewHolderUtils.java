/*
 * Static wrapper around View.findViewById for finding a child of a list row by id, with no
 * caching.
 */
package com.zendevo.zendevo.common.util;

import android.view.View;

/**
 * Looks up a child view of a list row.
 */
public class ViewHolderUtils {

    public static View findView(View row, int id) {
        return row.findViewById(id);
    }
}
