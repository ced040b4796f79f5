/*
 * Binds the views of the device reset screen for ButterKnife and releases them. bind casts the
 * target and hands it to createBinding. The unbinder's constructor fills the activity's image and
 * title fields and gives the back and next buttons debounced listeners that call onViewClicked.
 * Neither button has an activity field, so the unbinder alone holds their views, and unbind uses
 * those views to detach the listeners. A second unbind throws, because the target has already been
 * cleared.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AddDeviceReset$$ViewBinder<T extends AddDeviceReset> implements ViewBinder {
	@Override
	public Unbinder bind(Finder finder, Object target, Object source) {
		return createBinding(finder, (T) target, source);
	}

	/** Binds the target's views and returns the unbinder that releases them. */
	public Unbinder createBinding(Finder finder, T target, Object source) {
		return new ResetUnbinder<>(target, finder, source);
	}

	protected static class ResetUnbinder<T extends AddDeviceReset>
			implements Unbinder {
		protected T target;

		private android.view.View leftButtonView;
		private android.view.View nextButtonView;

		protected ResetUnbinder(
				T target, Finder finder, Object source) {
			this.target = target;

			// A required lookup fails with an error naming this field if the layout lacks the id.
			target.iv_add_doorbell_guide_anim = finder.findRequiredViewAsType(
					source, R.id.iv_add_doorbell_guide_anim,
					"field 'iv_add_doorbell_guide_anim'", ImageView.class);
			target.navigate_title = finder.findRequiredViewAsType(
					source, R.id.navigate_title, "field 'navigate_title'",
					TextView.class);
			View leftButton = finder.findRequiredView(
					source, R.id.btn_navigate_left, "method 'onViewClicked'");
			leftButtonView = leftButton;
			leftButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clickedView) {
					target.onViewClicked(clickedView);
				}
			});
			// The next button is bound only for its click. The description therefore mentions just
			// the method, and the view is kept for unbind.
			View nextButton = finder.findRequiredView(
					source, R.id.btn_add_doorbell_guide_next,
					"method 'onViewClicked'");
			nextButtonView = nextButton;
			nextButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clickedView) {
					target.onViewClicked(clickedView);
				}
			});
		}

		@Override
		public void unbind() {
			// Clearing this.target last means the null check rejects any repeated unbind.
			T target = this.target;
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");

			target.iv_add_doorbell_guide_anim = null;
			target.navigate_title = null;

			// Listeners are detached so the buttons stop calling into the activity after
			// unbinding.
			leftButtonView.setOnClickListener(null);
			leftButtonView = null;
			nextButtonView.setOnClickListener(null);
			nextButtonView = null;

			this.target = null;
		}
	}
}
