/*
 * Binds the coupon screen's views into a MyCouponActivity and routes four views' clicks to its
 * onClick, then undoes all of it on unbind. bind hands off to createUnbinder, which builds a
 * Binding. The Binding constructor looks up each view by resource id in source through the Finder
 * and assigns the target's fields. It also keeps its own references to the clickable views so that
 * unbind can detach their listeners. unbind nulls the target's fields, clears those listeners and
 * then drops target, so it can run only once per Binding.
 */
package com.zendevo.zendevo.module.pay;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class MyCouponActivity$$ViewBinder<T extends MyCouponActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		return createUnbinder(finder, target, source);
	}

	public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
		return new Binding<T>(target, finder, source);
	}

	protected static class Binding<T extends MyCouponActivity> implements Unbinder {
		protected T target;

		/**
		 * The clickable views are kept here rather than read back from the target, because
		 * btn_navigate_left has no target field and unbind needs every one of them to remove its
		 * listener.
		 */
		private View viewConfirmPurchase;
		private View viewNavigateLeft;
		private View viewCouponCapture;
		private View viewCouponRedeem;
		protected Binding(final T target, final Finder finder, Object source) {
			this.target = target;

			// Each required lookup throws if the id is missing from source, so the layout must
			// contain every id bound below.
			target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
			target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
			View view;
			view = finder.findRequiredView(source, R.id.btn_confirm_purchase, "field 'btn_confirm_purchase' and method 'onClick'");
			target.btn_confirm_purchase = finder.castView(view, R.id.btn_confirm_purchase, "field 'btn_confirm_purchase'");
			viewConfirmPurchase = view;
			// DebouncingOnClickListener ignores further clicks until the main thread's next turn,
			// so a quick double tap reaches onClick once. All four listeners forward to the same
			// target.onClick, which switches on the view id.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
			target.wv_my_coupon = finder.findRequiredViewAsType(source, R.id.wv_my_coupon, "field 'wv_my_coupon'", WebView.class);
			target.pb_web_view = finder.findRequiredViewAsType(source, R.id.pb_web_view, "field 'pb_web_view'", ProgressBar.class);
			target.et_coupon_code = finder.findRequiredViewAsType(source, R.id.et_coupon_code, "field 'et_coupon_code'", EditText.class);
			view = finder.findRequiredView(source, R.id.coupon_code_capture, "field 'coupon_code_capture' and method 'onClick'");
			target.coupon_code_capture = finder.castView(view, R.id.coupon_code_capture, "field 'coupon_code_capture'");
			viewCouponCapture = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
			view = finder.findRequiredView(source, R.id.coupon_code_redeem, "field 'coupon_code_redeem' and method 'onClick'");
			target.coupon_code_redeem = finder.castView(view, R.id.coupon_code_redeem, "field 'coupon_code_redeem'");
			viewCouponRedeem = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
			target.rl_coupon_code_input = finder.findRequiredViewAsType(source, R.id.rl_coupon_code_input, "field 'rl_coupon_code_input'", RelativeLayout.class);
			// Only a listener is attached here, because the activity declares no field for this
			// view.
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			viewNavigateLeft = view;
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
			// target is cleared at the end of unbind, so a second call lands here and throws
			// instead of touching null views.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.navigate_title = null;
			target.btn_navigate_right = null;
			target.btn_confirm_purchase = null;
			target.wv_my_coupon = null;
			target.pb_web_view = null;
			target.et_coupon_code = null;
			target.coupon_code_capture = null;
			target.coupon_code_redeem = null;
			target.rl_coupon_code_input = null;

			// Removing each listener means the views no longer hold the anonymous listeners, which
			// capture target.
			viewConfirmPurchase.setOnClickListener(null);
			viewConfirmPurchase = null;
			viewCouponCapture.setOnClickListener(null);
			viewCouponCapture = null;
			viewCouponRedeem.setOnClickListener(null);
			viewCouponRedeem = null;
			viewNavigateLeft.setOnClickListener(null);
			viewNavigateLeft = null;

			this.target = null;
		}
	}
}
