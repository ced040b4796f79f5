/*
 * Binds the area-setting screen's views by resource id and forwards their clicks to the activity's
 * onClick, then undoes both on request. bind hands the work to an ActivityUnbinder, whose
 * constructor does every lookup at once through the supplied Finder and writes the results into
 * the activity's fields. Six of the views also get debounced click listeners, and the unbinder
 * keeps references to those six so it can detach them later. unbind must be called at most once:
 * it clears the activity's fields and the listeners, and a second call throws.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.DoorbellCropImageView;

public class DoorbellAlarmAreaSettingActivity$$ViewBinder<T extends DoorbellAlarmAreaSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder bindingFinder, T target, Object source) {
        return createUnbinder(bindingFinder, target, source);
    }

    /**
     * Builds the unbinder; creating it is the binding itself, because its constructor does all the
     * lookups.
     */
    public Unbinder createUnbinder(Finder bindingFinder, T target, Object source) {
        return new ActivityUnbinder<T>(target, bindingFinder, source);
    }

    /**
     * Holds the bound activity and the six views that received click listeners, so that unbind can
     * remove those listeners again.
     */
    protected static class ActivityUnbinder<T extends DoorbellAlarmAreaSettingActivity> implements Unbinder {
        protected T target;
        private View navigateLeftView;
        private View connFailView;
        private View addAreaView;
        private View deleteAreaView;
        private View saveAreaView;
        private View rightSaveView;

        /**
         * Each required lookup's description string names the field and method that need the view;
         * ButterKnife uses it in the error it raises when the id is missing from the layout.
         */
        protected ActivityUnbinder(final T target, Finder bindingFinder, Object source) {
        	this.target = target;

            View view;
            // The view is fetched untyped first because it is used twice: cast into the activity's
            // field and given a click listener.
            view = bindingFinder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
            target.mBtnNavigateLeft = bindingFinder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
            navigateLeftView = view;
            // Clicks go through ButterKnife's debouncing listener, which passes them to
            // target.onClick; the activity tells the buttons apart by view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            // Views that only need a field are fetched already cast, and no reference is kept here
            // because they have no listener to remove.
            target.mNavigateTitle = bindingFinder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            target.cropImageView = bindingFinder.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", DoorbellCropImageView.class);
            target.imgv_loading = bindingFinder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);

            view = bindingFinder.findRequiredView(source, R.id.imgv_conn_fail, "field 'imgv_conn_fail' and method 'onClick'");
            target.imgv_conn_fail = bindingFinder.castView(view, R.id.imgv_conn_fail, "field 'imgv_conn_fail'");
            connFailView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            target.tv_connect_error_describe = bindingFinder.findRequiredViewAsType(source, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe'", TextView.class);
            target.fl_loading = bindingFinder.findRequiredViewAsType(source, R.id.fl_loading, "field 'fl_loading'", LinearLayout.class);

            view = bindingFinder.findRequiredView(source, R.id.add_area, "field 'add_area' and method 'onClick'");
            target.add_area = bindingFinder.castView(view, R.id.add_area, "field 'add_area'");
            addAreaView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            view = bindingFinder.findRequiredView(source, R.id.delete_area, "field 'delete_area' and method 'onClick'");
            target.delete_area = bindingFinder.castView(view, R.id.delete_area, "field 'delete_area'");
            deleteAreaView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            view = bindingFinder.findRequiredView(source, R.id.save_area, "field 'save_area' and method 'onClick'");
            target.save_area = bindingFinder.castView(view, R.id.save_area, "field 'save_area'");
            saveAreaView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            // This view gets a click listener but no activity field, so only the listener
            // reference is kept.
            view = bindingFinder.findRequiredView(source, R.id.ly_navigate_rightsave, "method 'onClick'");
            rightSaveView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        /**
         * target doubles as the "still bound" flag: it is non-null from construction until the end
         * of the first unbind.
         */
        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.mBtnNavigateLeft = null;
            target.mNavigateTitle = null;
            target.cropImageView = null;
            target.imgv_loading = null;
            target.imgv_conn_fail = null;
            target.tv_connect_error_describe = null;
            target.fl_loading = null;
            target.add_area = null;
            target.delete_area = null;
            target.save_area = null;
            // Each listener is detached before its reference is dropped, so the view no longer
            // holds the anonymous listener that points back to the activity.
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

            // Cleared last, so that a repeated unbind hits the IllegalStateException above instead
            // of dereferencing nulled fields.
            this.target = null;
        }
    }
}
