/*
 * Binds the expired-service screen's title, right navigation button and expiry text into a
 * CloudServiceExpiredDetailActivity. It also routes the left navigation and subscribe buttons to
 * the activity's onClick, and unbind undoes all of it. The unbinder keeps the activity and both
 * clicked views between construction and unbind, and refuses a second unbind.
 */
package com.zendevo.zendevo.module.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class CloudServiceExpiredDetailActivity$$ViewBinder<T extends CloudServiceExpiredDetailActivity> implements ViewBinder {

    @Override
    public Unbinder bind(final Finder finder, final Object source, Object unbinder) {
        // The object passed third, not the activity, is what the Finder searches for views.
        return createUnbinder(finder, (T) source, unbinder);
    }

    public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
        return new CloudServiceExpiredDetailUnbinder<T>(target, finder, source);
    }

    protected static class CloudServiceExpiredDetailUnbinder<T extends CloudServiceExpiredDetailActivity> implements Unbinder {

        protected T target;

        private View viewSource;
        private View viewSource1;


        protected CloudServiceExpiredDetailUnbinder(final T target, Finder finder, Object source) {
            this.target = target;


            // Each required lookup fails with an error naming the quoted field when its id is
            // missing or the view has the wrong class.
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title,
                    "field 'navigate_title'", TextView.class);

            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right,
                    "field 'btn_navigate_right'");


            target.tv_expired_date = finder.findRequiredViewAsType(source, R.id.tv_expired_date,
                    "field 'tv_expired_date'", TextView.class);

            // Both clickable views are looked up only to attach debounced listeners. Neither is
            // stored on the activity, which sees them only as the View passed to onClick.
            viewSource = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");



            ((View) viewSource).setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            viewSource1 = finder.findRequiredView(source, R.id.btn_confirm_subscribe, "method 'onClick'");



            ((View) viewSource1).setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });




        }

        @Override
        public void unbind() {
            // A second call finds target already null and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            target.navigate_title = null;

            target.btn_navigate_right = null;

            target.tv_expired_date = null;

            ((View) viewSource).setOnClickListener(null);
            // Detaching each listener before dropping the reference leaves no view holding a path
            // back to the activity.
            viewSource = null;

            ((View) viewSource1).setOnClickListener(null);
            viewSource1 = null;


            this.target = null;
        }
    }
}
