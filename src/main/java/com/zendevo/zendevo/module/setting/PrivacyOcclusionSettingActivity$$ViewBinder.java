/*
 * Binds the privacy mask screen's views into ten activity fields and wires six clickable views to
 * the activity's single onClick(View). Five of the clickable views are also cast and stored in
 * activity fields, while ly_navigate_rightsave is only given a listener. The holder built by
 * bindActivity keeps every clicked view in its own field. That lets unbind detach each listener
 * after it has nulled the activity's fields, and then drop the target so that a second unbind
 * fails.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.PrivacyOcclusionCropImageView;

public class PrivacyOcclusionSettingActivity$$ViewBinder<T extends PrivacyOcclusionSettingActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return bindActivity(finder, target, source);
	}

	public Unbinder bindActivity(Finder finder, T target, Object source) {
		return new BoundPrivacyOcclusionSettingActivity<>(target, finder, source);
	}

	protected static class BoundPrivacyOcclusionSettingActivity<T extends PrivacyOcclusionSettingActivity> implements Unbinder{
		protected T target;

		/**
		 * These references live in the holder, not the activity, so listeners can be removed even
		 * though the matching activity fields are nulled first.
		 */
		private View navigateLeftView;
		private View connFailView;
		private View addAreaView;
		private View deleteAreaView;
		private View rightSaveView;
		private View saveAreaView;

		protected BoundPrivacyOcclusionSettingActivity(final T target, Finder finder, Object source) {
			this.target = target;

			// The description string names both the field and the method served by this view; it
			// is the text the finder reports if the view is missing.
			navigateLeftView = finder.findRequiredView(source,R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
			// castView checks the view against the declared field type before it is stored, here a
			// RelativeLayout.
			target.mBtnNavigateLeft = (RelativeLayout) finder.castView(navigateLeftView,R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
			navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					// The clicked view is passed on so that the shared onClick can tell the
					// buttons apart by getId.
					target.onClick(p0);
				}
			});
			target.mNavigateTitle = finder.findRequiredViewAsType(source,R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
			target.cropImageView = finder.findRequiredViewAsType(source,R.id.cropImageView, "field 'cropImageView'", PrivacyOcclusionCropImageView.class);
			target.imgv_loading = finder.findRequiredViewAsType(source,R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
			connFailView = finder.findRequiredView(source,R.id.imgv_conn_fail, "field 'imgv_conn_fail' and method 'onClick'");
			target.imgv_conn_fail = (ImageView) finder.castView(connFailView,R.id.imgv_conn_fail, "field 'imgv_conn_fail'");
			connFailView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);
				}
			});
			target.tv_connect_error_describe = finder.findRequiredViewAsType(source,R.id.tv_connect_error_describe, "field 'tv_connect_error_describe'", TextView.class);
			addAreaView = finder.findRequiredView(source,R.id.add_area, "field 'add_area' and method 'onClick'");
			target.add_area = (ImageView) finder.castView(addAreaView,R.id.add_area, "field 'add_area'");
			addAreaView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);
				}
			});
			deleteAreaView = finder.findRequiredView(source,R.id.delete_area, "field 'delete_area' and method 'onClick'");
			target.delete_area = (ImageView) finder.castView(deleteAreaView,R.id.delete_area, "field 'delete_area'");
			deleteAreaView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);
				}
			});
			saveAreaView = finder.findRequiredView(source,R.id.save_area, "field 'save_area' and method 'onClick'");
			target.save_area = (ImageView) finder.castView(saveAreaView,R.id.save_area, "field 'save_area'");
			saveAreaView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);
				}
			});
			target.fl_loading = finder.findRequiredViewAsType(source,R.id.fl_loading, "field 'fl_loading'", LinearLayout.class);
			// This view has a listener but no activity field, so it is looked up by id and kept
			// only in the holder.
			rightSaveView = finder.findRequiredView(source,R.id.ly_navigate_rightsave,"method 'onClick'");
			rightSaveView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClick(p0);
				}
			});
		}

		@Override
		public void unbind() {
			T target = this.target;
			// A null target means bindings were already cleared; failing here avoids calling
			// setOnClickListener on views that are now null.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.mBtnNavigateLeft = null;
			target.mNavigateTitle = null;
			target.cropImageView = null;
			target.imgv_loading = null;
			target.imgv_conn_fail = null;
			target.tv_connect_error_describe = null;
			target.add_area = null;
			target.delete_area = null;
			target.save_area = null;
			target.fl_loading = null;

			// Each listener is removed before its view reference is dropped, so the view keeps no
			// pointer back to the activity.
			navigateLeftView.setOnClickListener(null);
			navigateLeftView = null;
			connFailView.setOnClickListener(null);
			connFailView = null;
			addAreaView.setOnClickListener(null);
			addAreaView = null;
			deleteAreaView.setOnClickListener(null);
			deleteAreaView = null;
			saveAreaView.setOnClickListener(null);
			saveAreaView = null;
			rightSaveView.setOnClickListener(null);
			rightSaveView = null;

			this.target = null;
		}
	}
}
