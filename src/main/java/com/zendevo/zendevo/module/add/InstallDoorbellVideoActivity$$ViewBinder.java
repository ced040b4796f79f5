/*
 * Connects InstallDoorbellVideoActivity to its layout. bind casts the target and passes it to
 * newUnbinder. The DoorbellVideoUnbinder constructor looks up the title, video, left navigation
 * and loading views into the activity's fields. It also attaches debounced listeners to the video
 * view and the confirm view, both calling onClick. unbind nulls the four fields, detaches both
 * listeners, and throws if run a second time.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class InstallDoorbellVideoActivity$$ViewBinder<T extends InstallDoorbellVideoActivity> implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return newUnbinder(finder, (T) target, source);
    }

    public Unbinder newUnbinder(Finder finder, T target, Object source) {
        return new DoorbellVideoUnbinder<>(target, finder, source);
    }

    protected static class DoorbellVideoUnbinder<T extends InstallDoorbellVideoActivity>  implements Unbinder {
        protected T target;
        /**
         * vv_add_bpiView is the same view as the activity's mVvAddBpi. It is kept here because
         * unbind nulls that field before removing the listener. confirmView has no field in the
         * activity at all.
         */
        private View vv_add_bpiView;
        private View confirmView;

        protected DoorbellVideoUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            // The video view is both a field and a click target, so it is fetched once as a plain
            // View and then cast.
            view = finder.findRequiredView(source, R.id.vv_add_doorbell, "field 'mVvAddBpi' and method 'onClick'");
            // castView fails with a message naming mVvAddBpi if the view found is not a VideoView.
            target.mVvAddBpi = (VideoView) finder.castView(view, R.id.vv_add_doorbell, "field 'mVvAddBpi'");
            vv_add_bpiView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            target.btnNavigateLeft = finder.findRequiredViewAsType(source, R.id.btn_navigate_left, "field 'btnNavigateLeft'", RelativeLayout.class);
            target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
            view = finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
            confirmView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is set to null last, so a repeat call fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mNavigateTitle = null;
            target.mVvAddBpi = null;
            target.btnNavigateLeft = null;
            target.imgv_loading = null;

            // The listeners capture target, so removing them drops their hold on the activity.
            vv_add_bpiView.setOnClickListener(null);
            vv_add_bpiView = null;
            confirmView.setOnClickListener(null);
            confirmView = null;

            this.target = null;
        }
    }
}
