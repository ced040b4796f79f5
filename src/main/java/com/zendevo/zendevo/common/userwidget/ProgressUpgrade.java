/*
 * Adds rotation to DialogDownloadProgress: startAnim makes one animator on first use and reuses it
 * later, and stopAnim cancels it and sets the angle back to zero.
 */
package com.zendevo.zendevo.common.userwidget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * Firmware upgrade ring: the progress ring, turning while the upgrade runs.
 */
public class ProgressUpgrade extends DialogDownloadProgress {
    private ObjectAnimator spin;

    public ProgressUpgrade(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        // Made once and kept, so repeated starts reuse a single animator rather than stacking
        // several.
        if (spin == null) {
            spin = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            // One full turn every two seconds at constant speed, repeating until cancelled.
            spin.setDuration(2000);
            spin.setRepeatCount(ValueAnimator.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
        }
        spin.start();
    }

    public void stopAnim() {
        if (spin != null) {
            spin.cancel();
        }
        // Set even when no animator was ever made, so the ring always ends upright.
        setRotation(0f);
    }
}
