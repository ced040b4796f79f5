/*
 * Binds NewFeatureIntroductionActivity's title field and three clickable views for the Butter
 * Knife library. bind delegates to createBinding, whose binding object looks up each required view
 * by id, stores it, and routes its debounced clicks to the activity's onViewClicked. unbind
 * reverses this by clearing the title field and each listener, and can succeed only once per
 * binding.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class NewFeatureIntroductionActivity$$ViewBinder<T extends NewFeatureIntroductionActivity> implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		return createBinding(finder, target, source);
	}

	/**
	 * This is the method bind calls to build the binding. The constructor does every lookup at
	 * once, so a missing required id fails during bind rather than on the first click.
	 */
	public Unbinder createBinding(Finder finder, T target, Object source) {
		return new NewFeatureBinding<>(target, finder, source);
	}

	protected static class NewFeatureBinding<T extends NewFeatureIntroductionActivity>
			implements Unbinder {
		protected T target;

		/**
		 * These three views are kept only so unbind can detach their listeners; the activity has
		 * no fields for them.
		 */
		private View richMediaView;

		private View presetView;

		private View navigateLeftView;

		protected NewFeatureBinding(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
			// The description string shows up only in the error raised when the id is absent from
			// the layout.
			view = finder.findRequiredView(source, R.id.Rich_media_feature_introduction, "method 'onViewClicked'");
			richMediaView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onViewClicked(clicked);
				}
			});
			view = finder.findRequiredView(source, R.id.Preset_position_and_cruise_mode_function_introduction, "method 'onViewClicked'");
			presetView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onViewClicked(clicked);
				}
			});
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
			navigateLeftView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onViewClicked(clicked);
				}
			});
		}

		@Override public void unbind() {
			T target = this.target;
			// After a first unbind, target is null, so a second call throws; callers must unbind
			// each binding exactly once.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.navigate_title = null;

			richMediaView.setOnClickListener(null);
			richMediaView = null;
			presetView.setOnClickListener(null);
			presetView = null;
			navigateLeftView.setOnClickListener(null);
			navigateLeftView = null;

			// Nulling target last is what arms the guard above for any later call.
			this.target = null;
		}
	}
}
