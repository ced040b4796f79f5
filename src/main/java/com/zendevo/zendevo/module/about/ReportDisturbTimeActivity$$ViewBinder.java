/*
 * Binds seven fields of ReportDisturbTimeActivity and sends debounced clicks from the enable
 * toggle, cancel, confirm and back views to its onClick. A view that is both a field and a click
 * target is looked up once with findRequiredView, then cast to its field type with castView. It is
 * also kept in a private field so unbind can remove its listener. unbind nulls every bound field
 * and listener, and throws if the binding was already cleared.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.pickview.WheelView;

public class ReportDisturbTimeActivity$$ViewBinder<T extends ReportDisturbTimeActivity> implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		return createBinding(finder, target, source);
	}

	/**
	 * This is the method bind calls to build the binding. Every lookup happens in the constructor,
	 * so a layout missing any of these ids fails during bind.
	 */
	public Unbinder createBinding(Finder finder, T target, Object source) {
		return new ReportDisturbBinding<>(target, finder, source);
	}

	protected static class ReportDisturbBinding<T extends ReportDisturbTimeActivity>
			implements Unbinder {
		protected T target;

		/**
		 * Only the four views that carry click listeners are kept here. The wheels, the title and
		 * the settings layout have no listener, so unbind only nulls their activity fields.
		 */
		private View enableToggleView;

		private View navigateLeftView;

		private View cancelView;

		private View confirmView;

		protected ReportDisturbBinding(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
			// One lookup serves both the field and the click method, which is why the description
			// names both; the text only appears in the error raised when the id is missing.
			view = finder.findRequiredView(source, R.id.tb_report_disturb_enable, "field 'mTbReportDisturbEnable' and method 'onClick'");
			// castView checks that the found view is a ToggleButton before it is stored in the
			// activity's field.
			target.mTbReportDisturbEnable = (ToggleButton) finder.castView(view, R.id.tb_report_disturb_enable, "field 'mTbReportDisturbEnable'");
			enableToggleView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onClick(clicked);
				}
			});
			// The two wheels are bound as fields only; their values are read when the activity
			// saves or validates.
			target.mWvFrom = finder.findRequiredViewAsType(source, R.id.wv_from, "field 'mWvFrom'", WheelView.class);
			target.mWvTo = finder.findRequiredViewAsType(source, R.id.wv_to, "field 'mWvTo'", WheelView.class);
			view = finder.findRequiredView(source, R.id.bt_report_disturb_cancel, "field 'mBtReportDisturbCancel' and method 'onClick'");
			target.mBtReportDisturbCancel = (Button) finder.castView(view, R.id.bt_report_disturb_cancel, "field 'mBtReportDisturbCancel'");
			cancelView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onClick(clicked);
				}
			});
			view = finder.findRequiredView(source, R.id.bt_report_disturb_confirm, "field 'mBtReportDisturbConfirm' and method 'onClick'");
			target.mBtReportDisturbConfirm = (Button) finder.castView(view, R.id.bt_report_disturb_confirm, "field 'mBtReportDisturbConfirm'");
			confirmView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onClick(clicked);
				}
			});
			// This is the container that the activity shows or hides according to the enable
			// toggle.
			target.mReportTimeSetting = finder.findRequiredViewAsType(source, R.id.ll_report_time_setting, "field 'mReportTimeSetting'", LinearLayout.class);
			// The back button is a click target only, so it has no activity field.
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			navigateLeftView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onClick(clicked);
				}
			});
		}

		@Override public void unbind() {
			T target = this.target;
			// Once target has been nulled at the end of a first unbind, any further call fails
			// here.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.mNavigateTitle = null;
			target.mTbReportDisturbEnable = null;
			target.mWvFrom = null;
			target.mWvTo = null;
			target.mBtReportDisturbCancel = null;
			target.mBtReportDisturbConfirm = null;
			// Every activity field set in the constructor is cleared here, including the fields
			// that have no listener.
			target.mReportTimeSetting = null;

			enableToggleView.setOnClickListener(null);
			enableToggleView = null;
			cancelView.setOnClickListener(null);
			cancelView = null;
			confirmView.setOnClickListener(null);
			confirmView = null;
			// Each listener removed here matches one set in the constructor, which is why those
			// four views were stored.
			navigateLeftView.setOnClickListener(null);
			navigateLeftView = null;

			this.target = null;
		}
	}
}
