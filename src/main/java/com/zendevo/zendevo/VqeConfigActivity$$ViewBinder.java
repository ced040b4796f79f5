/*
 * Connects VqeConfigActivity to its layout. The constructor fills the activity's navigateTitle,
 * AEC, AGC and audioSource fields with the matching views and routes the back and next buttons to
 * onViewClicked. unbind reverses this, so the activity no longer holds the views.
 */
package com.zendevo.zendevo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class VqeConfigActivity$$ViewBinder<T extends com.zendevo.zendevo.VqeConfigActivity>
		implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return createUnbinder(finder, target, source);
	}

	public Unbinder createUnbinder(Finder finder, T target, Object source) {
		return new VqeConfigUnbinder<T>(target, finder, source);
	}

	protected static class VqeConfigUnbinder<T extends com.zendevo.zendevo.VqeConfigActivity>
			implements Unbinder {
		protected T target;

		private View btn_navigate_leftView;
		private View btn_setting_wizard_nextView;

		protected VqeConfigUnbinder(final T target, Finder finder, Object source) {
			this.target = target;
			// findRequiredViewAsType fails if a view is missing or is not of the requested type,
			// so the layout must hold all four views with these ids and types.
			target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title,
					"field 'navigateTitle'", TextView.class);
			target.AEC = finder
					.findRequiredViewAsType(source, R.id.AEC, "field 'AEC'", EditText.class);
			target.AGC = finder
					.findRequiredViewAsType(source, R.id.AGC, "field 'AGC'", EditText.class);
			target.audioSource = finder
					.findRequiredViewAsType(source, R.id.audioSource, "field 'audioSource'", EditText.class);
			btn_navigate_leftView = finder.findRequiredView(source, R.id.btn_navigate_left,
					"method 'onViewClicked'");
			// Both buttons go to the same onViewClicked, which tells them apart by view id.
			btn_navigate_leftView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onViewClicked(view);
				}
			});
			btn_setting_wizard_nextView = finder.findRequiredView(source,
					R.id.btn_setting_wizard_next, "method 'onViewClicked'");
			btn_setting_wizard_nextView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onViewClicked(view);
				}
			});
		}

		@Override
		public void unbind() {
			T target = this.target;
			// target is nulled at the end, so a second unbind throws; the activity's four fields
			// are nulled before the button listeners are removed.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");

			target.navigateTitle = null;
			target.AEC= null;
			target.AGC= null;
			target.audioSource= null;
			btn_navigate_leftView.setOnClickListener(null);
			btn_navigate_leftView = null;
			btn_setting_wizard_nextView.setOnClickListener(null);
			btn_setting_wizard_nextView = null;

			this.target = null;
		}
	}
}
