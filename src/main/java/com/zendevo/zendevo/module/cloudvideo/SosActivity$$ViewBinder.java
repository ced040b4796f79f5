/*
 * Connects SosActivity's view fields to views in its layout and sends clicks on the add and back
 * buttons to the activity's onClick. bind creates a Binding, whose constructor looks up each view
 * by id and then assigns it or attaches a click handler. unbind later clears those fields, removes
 * both click listeners and drops the target. unbind may run only once.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class SosActivity$$ViewBinder<T extends SosActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return createBinding(finder, target, source);
    }

    public Unbinder createBinding(final Finder finder, final T target, Object view) {
        return new Binding(target, finder, view);
    }

    protected static class Binding<T extends SosActivity> implements Unbinder {
        protected T target;
        /**
         * Both clickable views are kept so that unbind can remove their listeners.
         */
        private View addView;
        private View backView;

        protected Binding(final T target, final Finder finder, Object view) {
            this.target = target;
            // A required lookup fails with the given description if the id is missing or the view
            // has the wrong type.
            target.mRcl_list_contacter = (RecyclerView) finder.findRequiredViewAsType(view, R.id.rcl_list_contacter,
                    "field 'mRcl_list_contacter'" , RecyclerView.class);

            // The view is found once as a plain View, cast for the field, and reused for the click
            // listener.
            View addView = finder.findRequiredView(view, R.id.btn_navigate_add_contacter,
                    "field 'btn_navigate_add_contacter' and method 'onClick'");
            target.btn_navigate_add_contacter = (RelativeLayout) finder.castView(addView, R.id.btn_navigate_add_contacter,
                    "field 'btn_navigate_add_contacter'");
            this.addView = addView;
            // The handler is wrapped in the library's debouncing listener, which forwards to the
            // activity's onClick.
            addView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {

                    target.onClick(view);
                }
            });

            target.mNavigateTitle = (TextView) finder.findRequiredViewAsType(view, R.id.navigate_title,
                    "field 'mNavigateTitle'", TextView.class);
            target.iv_no_contacter = (ImageView) finder.findRequiredViewAsType(view, R.id.iv_no_contacter,
                    "field 'iv_no_contacter'", ImageView.class);

            // The back button gets only a click handler; no activity field holds it.
            View backView = finder.findRequiredView(view, R.id.btn_navigate_left, "method 'onClick'");
            this.backView = backView;
            backView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because the first one sets target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mRcl_list_contacter = null;
            target.btn_navigate_add_contacter = null;
            target.mNavigateTitle = null;
            target.iv_no_contacter = null;

            addView.setOnClickListener(null);
            addView = null;

            backView.setOnClickListener(null);
            backView = null;

            this.target = null;
        }
    }
}
