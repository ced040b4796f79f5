/*
 * Binds the views of the third add-device guide screen for ButterKnife and releases them. bind
 * casts the target and delegates to createBinding, whose unbinder constructor finds each view in
 * the source, fills the activity's title, animation, next-button and check-box fields, and points
 * the click listeners of the next button, the check box and the back button at the activity's
 * single onViewClicked. The unbinder holds those three clickable views itself, because unbind
 * clears the activity's fields and still needs the views to detach the listeners. Calling unbind a
 * second time throws, because the stored target is already null.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AddDeviceGuideTip3Activity$$ViewBinder<T extends AddDeviceGuideTip3Activity> implements ViewBinder {
	@Override
	public Unbinder bind(Finder finder, Object target, Object source) {
		return createBinding(finder, (T) target, source);
	}

	/** Binds the target's views and returns the unbinder that releases them. */
	public Unbinder createBinding(Finder finder, T target, Object source) {
		return new Tip3Unbinder<>(target, finder, source);
	}

	protected static class Tip3Unbinder<T extends AddDeviceGuideTip3Activity>
			implements Unbinder {
		protected T target;

		/**
		 * References held only for listener removal in unbind. They are kept separately from the
		 * activity's fields, which unbind nulls first.
		 */
		private android.view.View nextButtonView;
		private android.view.View agreeCheckView;
		private android.view.View leftButtonView;

		protected Tip3Unbinder(
				T target, Finder finder, Object source) {
			this.target = target;

			// Each required lookup raises an error that includes the description string when the
			// id is absent from the layout, so no bound field is left null.
			target.navigate_title = finder.findRequiredViewAsType(
					source, R.id.navigate_title, "field 'navigate_title'",
					TextView.class);
			target.iv_add_guide_anim = finder.findRequiredViewAsType(
					source, R.id.iv_add_guide_anim, "field 'iv_add_guide_anim'",
					ImageView.class);
			// The view is fetched untyped and then cast, because it serves both as the button
			// field and as a click source. The description records both uses for a failure
			// message.
			View nextButton = finder.findRequiredView(
					source, R.id.btn_add_camera_guide_next,
					"field 'btnAddCameraGuideNext' and method 'onViewClicked'");
			target.btnAddCameraGuideNext = (Button) finder.castView(
					nextButton, R.id.btn_add_camera_guide_next,
					"field 'btnAddCameraGuideNext'");
			nextButtonView = nextButton;
			nextButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clickedView) {
					target.onViewClicked(clickedView);
				}
			});
			View agreeCheck = finder.findRequiredView(
					source, R.id.chk_scannext_agree,
					"field 'chk_scannext_agree' and method 'onViewClicked'");
			target.chk_scannext_agree = (CheckedTextView) finder.castView(
					agreeCheck, R.id.chk_scannext_agree,
					"field 'chk_scannext_agree'");
			agreeCheckView = agreeCheck;
			// The debouncing listener ignores a second click that comes before the first is
			// processed, so one tap toggles the check box only once.
			agreeCheck.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clickedView) {
					target.onViewClicked(clickedView);
				}
			});
			// The back button gets only a listener, with no activity field, so only its view
			// reference is stored.
			View leftButton = finder.findRequiredView(
					source, R.id.btn_navigate_left, "method 'onViewClicked'");
			leftButtonView = leftButton;
			leftButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clickedView) {
					target.onViewClicked(clickedView);
				}
			});
		}

		@Override
		public void unbind() {
			// this.target is cleared as the final step, so the null check above makes any second
			// unbind fail at once.
			T target = this.target;
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");

			target.navigate_title = null;
			target.iv_add_guide_anim = null;
			target.btnAddCameraGuideNext = null;
			target.chk_scannext_agree = null;

			// Removing the listeners first stops the views from calling back into an activity
			// whose fields are now null.
			nextButtonView.setOnClickListener(null);
			nextButtonView = null;
			agreeCheckView.setOnClickListener(null);
			agreeCheckView = null;
			leftButtonView.setOnClickListener(null);
			leftButtonView = null;

			this.target = null;
		}
	}
}
