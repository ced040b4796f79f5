/*
 * An AnimationDrawable that can stop itself after a given number of loops. setLoopCount turns the
 * loops into a frame budget, and each frame advance through run() spends one; when the budget is
 * nearly spent, the animation is unscheduled and the listener is called.
 */
package com.zendevo.zendevo.common.userwidget;

import android.graphics.drawable.AnimationDrawable;

public class CountedAnimationDrawable extends AnimationDrawable {
	private int remainingFrames = 0;
	private boolean unlimited = true;
	private OnFinishListener onFinishListener;

	@Override
	public void run() {
		super.run();
		if (!unlimited) {
			remainingFrames--;
			if (remainingFrames <= 1) {
				super.unscheduleSelf(this);
				if (onFinishListener != null) {
					onFinishListener.onFinished();
				}
			}
		}
	}

	public void setLoopCount(int n) {

		if (n == 0) {
			unlimited = true;
		} else {
			unlimited = false;
			// Example: 3 loops of 4 frames gives 12, and run() stops when the count falls to 1,
			// after 11 advances. A count of 0 keeps looping.
			remainingFrames = n * getNumberOfFrames();
		}
	}

	public void setOnFinishListener(OnFinishListener listener) {
		onFinishListener = listener;
	}

	public interface OnFinishListener {
		void onFinished();
	}

}
