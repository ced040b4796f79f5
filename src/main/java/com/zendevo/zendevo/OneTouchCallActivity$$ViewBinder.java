/*
 * Connects the accept and refuse buttons of OneTouchCallActivity's layout to its onClick method,
 * and disconnects them on unbind. bind returns an unbinder whose constructor looks up both views
 * and installs the listeners.
 */
package com.zendevo.zendevo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class OneTouchCallActivity$$ViewBinder<T extends com.zendevo.zendevo.OneTouchCallActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return createUnbinder(finder, target, source);
	}

	public Unbinder createUnbinder(Finder finder, T target, Object source) {
		return new OneTouchCallUnbinder<T>(target, finder, source);
	}

	protected static class OneTouchCallUnbinder<T extends com.zendevo.zendevo.OneTouchCallActivity> implements Unbinder {
		protected T target;

		private View ib_call_acceptView;
		private View ib_call_refuseView;

		protected OneTouchCallUnbinder(final T target, Finder finder, Object source) {
			this.target = target;
			// findRequiredView fails with the given description when the view is missing;
			// DebouncingOnClickListener drops a tap that arrives while a previous one is still
			// being handled, so one tap leads to one onClick.
			ib_call_acceptView = finder.findRequiredView(source, R.id.ib_call_accept, "method 'onClick'");
			ib_call_acceptView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
			ib_call_refuseView = finder.findRequiredView(source, R.id.ib_call_refuse, "method 'onClick'");
			ib_call_refuseView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
		}

		@Override
		public void unbind() {
			// target is nulled at the end of the first unbind, so a second call throws; removing
			// the listeners stops the views from calling into the activity.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			ib_call_acceptView.setOnClickListener(null);
			ib_call_acceptView = null;
			ib_call_refuseView.setOnClickListener(null);
			ib_call_refuseView = null;

			this.target = null;
		}
	}
}
