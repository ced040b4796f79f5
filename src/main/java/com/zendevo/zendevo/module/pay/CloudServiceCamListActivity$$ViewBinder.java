/*
 * Binds CloudServiceCamListActivity's annotated view fields and click handlers, and undoes the
 * binding on unbind. bind casts the target and builds a ViewBinding. Its constructor looks up each
 * required view through the Finder, assigns it to the activity's fields and attaches debouncing
 * click listeners that all forward to target.onClick. ViewBinding keeps its own references to the
 * four clickable views so that unbind can detach their listeners. unbind clears the activity's
 * fields and then its own target, so a second call throws.
 */
package com.zendevo.zendevo.module.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class CloudServiceCamListActivity$$ViewBinder<T extends CloudServiceCamListActivity> implements ViewBinder {

    @Override public Unbinder bind(Finder finder, Object target, Object source) {
        // Unchecked cast to T; a target that is not a CloudServiceCamListActivity fails here with
        // ClassCastException.
        return createBinding(finder, (T) target, source);
    }

    public Unbinder createBinding(Finder finder, T target, Object source) {
        return new ViewBinding<>(target, finder, source);
    }

    protected static class ViewBinding<T extends CloudServiceCamListActivity> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can remove the listener; the activity has no field for the left
         * navigation button.
         */
        private View navigateLeftView;

        private View buyNowView;

        private View addCameraView;

        private View needCameraView;

        protected ViewBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // The findRequired calls fail when the id is missing from source; the quoted text
            // names the field or method in that error.
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            target.lv_cloud_service_list = finder.findRequiredViewAsType(source, R.id.lv_cloud_service_list, "field 'lv_cloud_service_list'", ListView.class);
            // The buy-now view is both a field and a click source, so it is looked up once, cast
            // into the field and then given the listener.
            view = finder.findRequiredView(source, R.id.btn_cloud_service_buy_now, "field 'btn_cloud_service_buy_now' and method 'onClick'");
            target.btn_cloud_service_buy_now = finder.castView(view, R.id.btn_cloud_service_buy_now, "field 'btn_cloud_service_buy_now'");
            this.buyNowView = view;
            // DebouncingOnClickListener drops clicks that follow each other too fast, so rapid
            // taps reach onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            target.ll_cloud_service_camera_list = finder.findRequiredViewAsType(source, R.id.ll_cloud_service_camera_list, "field 'll_cloud_service_camera_list'", LinearLayout.class);
            target.ll_cloud_service_camera_empty = finder.findRequiredViewAsType(source, R.id.ll_cloud_service_camera_empty, "field 'll_cloud_service_camera_empty'", LinearLayout.class);
            target.ll_cloud_service_need_camera = finder.findRequiredViewAsType(source, R.id.ll_cloud_service_need_camera, "field 'll_cloud_service_need_camera'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_cloud_service_add_camera, "method 'onClick'");
            this.addCameraView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_cloud_service_need_camera, "method 'onClick'");
            this.needCameraView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }

        @Override public void unbind() {
            CloudServiceCamListActivity target = this.target;
            // target is set to null at the end of unbind, so this check stops a second unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.lv_cloud_service_list = null;
            target.btn_cloud_service_buy_now = null;
            target.ll_cloud_service_camera_list = null;
            target.ll_cloud_service_camera_empty = null;
            target.ll_cloud_service_need_camera = null;

            // The listeners are removed so the views no longer hold the anonymous listeners, which
            // capture target.
            this.buyNowView.setOnClickListener(null);
            this.buyNowView = null;
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.addCameraView.setOnClickListener(null);
            this.addCameraView = null;
            this.needCameraView.setOnClickListener(null);
            this.needCameraView = null;

            this.target = null;
        }
    }
}
