/*
 * Binds the power status screen's title and two status text views into the activity's fields, and
 * routes clicks on the back button to the activity's onViewClicked through a debouncing listener.
 * bind hands off to bindActivity, which builds a holder whose constructor does every lookup. The
 * holder keeps the target and the clicked view so that unbind can later null the fields and detach
 * the listener. unbind works once only, because it clears the target reference at its end.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class PowerStatusActivity$$ViewBinder<T extends PowerStatusActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return bindActivity(finder, target, source);
	}

	public Unbinder bindActivity(Finder finder, T target, Object source) {
		return new BoundPowerStatusActivity<>(target, finder, source);
	}

	protected static class BoundPowerStatusActivity<T extends PowerStatusActivity> implements Unbinder{
		protected T target;

		/**
		 * Kept only so unbind can remove the click listener; the activity itself has no field for
		 * this view.
		 */
		private View navigateLeftView;

		protected BoundPowerStatusActivity(final T target, Finder finder, Object source) {
			this.target = target;

			target.navigateTitle = finder.findRequiredViewAsType(source,R.id.navigate_title, "field 'navigateTitle'", TextView.class);
			target.batteryStatus = finder.findRequiredViewAsType(source,R.id.battery_status, "field 'batteryStatus'", TextView.class);
			target.externalPowerStatus = finder.findRequiredViewAsType(source,R.id.external_power_status, "field 'externalPowerStatus'", TextView.class);
			// The back view is looked up by id alone because the activity only needs the click,
			// not a reference to the view.
			navigateLeftView = finder.findRequiredView(source,R.id.btn_navigate_left,"method 'onViewClicked'");
			navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onViewClicked();
				}
			});
		}

		@Override
		public void unbind() {
			T target = this.target;
			// A null target means unbind already ran, so a second call fails here instead of
			// touching views again.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.navigateTitle = null;
			target.batteryStatus = null;
			target.externalPowerStatus = null;

			navigateLeftView.setOnClickListener(null);
			navigateLeftView = null;

			// Clearing the target last is what makes any later unbind call hit the guard above.
			this.target = null;
		}
	}
}
