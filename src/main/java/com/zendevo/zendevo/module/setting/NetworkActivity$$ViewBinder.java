/*
 * Binds NetworkActivity's views to its fields and wires its two navigation clicks. The constructor
 * looks up every required view by id, stores it in the activity, and sends clicks on the back
 * button and the skip layout to the activity's onClick through debouncing listeners. unbind()
 * reverses this: it nulls each field, removes both listeners and clears the target. Calling
 * unbind() a second time throws IllegalStateException.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.TitleErrorTipText;

public class NetworkActivity$$ViewBinder<T extends com.zendevo.zendevo.module.setting.NetworkActivity>
        implements ViewBinder {

	@Override
	public Unbinder bind(Finder finder, Object obj,
                         Object unbinder) {
		// The third argument is used as the source the views are searched in, not as an unbinder.
		// bind only delegates to createUnbinder and returns what it builds.
		Unbinder t = createUnbinder(finder, (T) obj, unbinder);
		return t;
	}

	public Unbinder createUnbinder(Finder finder, T target,
                                   Object source) {
		return new ActivityUnbinder(target, finder, source);
	}

	protected static class ActivityUnbinder<T extends com.zendevo.zendevo.module.setting.NetworkActivity>
            implements Unbinder {
		protected T target;

		/**
		 * Kept after construction so unbind can remove their click listeners. The same views are
		 * also stored in the target's fields.
		 */
		private View navigateLeftView;

		private View navigateSkipView;

		protected ActivityUnbinder(final T target, Finder finder,
                                   Object source) {

			this.target = target;

			View view;
			
			// Each required lookup fails with an error if the id is absent or the view has another
			// type. The quoted text names the field in that error.
			target.wifi_ssid = finder.findRequiredViewAsType(source, R.id.wifi_ssid,
                    "field 'wifi_ssid'", TextView.class);
			target.iv_lock = finder.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'",
                    ImageView.class);
			target.iv_curr_strong = finder.findRequiredViewAsType(source, R.id.iv_curr_strong,
                    "field 'iv_curr_strong'", ImageView.class);
			target.lv_wifisetting = finder.findRequiredViewAsType(source, R.id.lv_wifisetting,
                    "field 'lv_wifisetting'", ListView.class);
			
			target.tv_title_error_tip = finder.findRequiredViewAsType(source, R.id.tv_title_errortip,
                    "field 'tv_title_error_tip'", TitleErrorTipText.class);
			target.tv_camera_setting_network_note = finder.findRequiredViewAsType(source, R.id.tv_camera_setting_network_note,
                    "field 'tv_camera_setting_network_note'", TextView.class);
			target.tv_navigate_righ_skip = finder.findRequiredViewAsType(source, R.id.tv_navigate_righ_skip,
                    "field 'tv_navigate_righ_skip'", TextView.class);
			
			// The view is fetched once and then cast on its own, so the same instance is both
			// stored in the field and given the click listener.
			view = finder.findRequiredView(source, R.id.btn_navigate_left,
                    "field 'btnNavigateLeft' and method 'onClick'");
			target.btnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left,
                    "field 'btnNavigateLeft'");
			navigateLeftView = view;
			// The debouncing listener drops rapid repeat clicks before forwarding to the
			// activity's onClick.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});

			view = finder.findRequiredView(source, R.id.ly_navigate_righ_skip,
                    "field 'ly_navigate_righ_skip' and method 'onClick'");
			target.ly_navigate_righ_skip = (RelativeLayout) finder.castView(view,
                    R.id.ly_navigate_righ_skip,
                    "field 'ly_navigate_righ_skip'");
			navigateSkipView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});

		}

		@Override
		public void unbind() {
			T target = this.target;
			// target is cleared at the end of this method, so any later call stops at this guard.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");

			target.wifi_ssid = null;
			target.iv_lock = null;
			target.iv_curr_strong = null;
			target.lv_wifisetting = null;

			target.tv_title_error_tip = null;
			target.tv_camera_setting_network_note = null;
			target.tv_navigate_righ_skip = null;
			
			target.btnNavigateLeft = null;
			target.ly_navigate_righ_skip = null;

			// Removing the listeners drops their captured reference to the activity before the
			// views themselves are released.
			navigateLeftView.setOnClickListener(null);
			navigateLeftView = null;

			navigateSkipView.setOnClickListener(null);
			navigateSkipView = null;

			this.target = null;
		}

	}

}
