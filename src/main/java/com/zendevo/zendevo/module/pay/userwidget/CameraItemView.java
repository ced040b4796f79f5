/*
 * A plain TextView row with equal padding on all sides and its text centred vertically.
 */
package com.zendevo.zendevo.module.pay.userwidget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One row of a camera list in the cloud service screens: the camera's name.
 */
public class CameraItemView extends TextView {

    public CameraItemView(Context context) {
        super(context);
        // 16 dp converted to pixels and truncated: density 1.5 gives 24 px, and density 2.75 gives
        // 44 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
