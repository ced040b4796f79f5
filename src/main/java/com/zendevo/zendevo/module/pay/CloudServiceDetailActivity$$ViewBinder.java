/*
 * Attaches the detail screen's views and click handlers to a CloudServiceDetailActivity, then
 * detaches them again. bind hands off to createUnbinder. The unbinder's constructor looks up each
 * view through the Finder, writes it into the activity's package-visible fields and routes three
 * buttons to the activity's onClick. unbind reverses each of those steps. The unbinder keeps the
 * activity and the three clicked views between the two phases, so unbind works once, after
 * construction.
 */
package com.zendevo.zendevo.module.pay;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class CloudServiceDetailActivity$$ViewBinder<T extends CloudServiceDetailActivity> implements ViewBinder {

    /**
     * The object passed third, not the activity, is what the Finder searches for views; the source
     * object is cast to T without a check.
     */
    @Override
    public Unbinder bind(final Finder finder, final Object source, Object unbinder) {
        return createUnbinder(finder, (T) source, unbinder);
    }

    public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
        return new CloudServiceDetailUnbinder<T>(target, finder, source);
    }

    protected static class CloudServiceDetailUnbinder<T extends CloudServiceDetailActivity> implements Unbinder {

        protected T target;

        private View viewSource;
        private View viewSource1;
        private View viewSource2;

        /**
         * Each findRequired call fails with an error that names the quoted field or method when
         * the id is missing or, for the AsType forms, when the view has the wrong class, so a
         * layout lacking any of these ids stops binding at that point.
         */
        protected CloudServiceDetailUnbinder(final T target, Finder finder, Object source) {
            this.target = target;


            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title,
                    "field 'navigate_title'", TextView.class);

            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right,
                    "field 'btn_navigate_right'");

            // The purchase button is kept in a local field as well as on the activity so that
            // unbind can later clear its listener.
            viewSource1 = finder.findRequiredView(source, R.id.btn_confirm_purchase,
                    "field 'btn_confirm_purchase' and method 'onClick'");
            target.btn_confirm_purchase = finder.castView(
                    viewSource1, R.id.btn_confirm_purchase,
                    "field 'btn_confirm_purchase'");

            ((View) viewSource1).setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });


            target.rl_cloud_service_operate = finder.findRequiredViewAsType(source, R.id.rl_cloud_service_operate,
                    "field 'rl_cloud_service_operate'", RelativeLayout.class);


            target.tv_cloud_service_des = finder.findRequiredViewAsType(source, R.id.tv_cloud_service_des,
                    "field 'tv_cloud_service_des'", TextView.class);


            viewSource = finder.findRequiredView(source, R.id.btn_cloud_service_operate,
                    "field 'btn_cloud_service_operate' and method 'onClick'");
            target.btn_cloud_service_operate = finder.castView(
                    viewSource, R.id.btn_cloud_service_operate,
                    "field 'btn_cloud_service_operate'");

            ((View) viewSource).setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });



            // The left navigation button gets only a listener and no activity field; the
            // activity's initView later sets its own listener on the same view, which replaces
            // this one.
            viewSource2 = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");



            ((View) viewSource2).setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });




        }

        @Override
        public void unbind() {
            // A second call finds target already null and throws instead of touching cleared
            // fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            target.navigate_title = null;

            target.btn_navigate_right = null;

            target.btn_confirm_purchase = null;

            target.rl_cloud_service_operate = null;
            target.tv_cloud_service_des = null;
            target.btn_cloud_service_operate = null;

            ((View) viewSource1).setOnClickListener(null);
            // Listeners are removed before the references are dropped, so the views no longer hold
            // a path back to the activity.
            viewSource1 = null;

            ((View) viewSource).setOnClickListener(null);
            viewSource = null;


            ((View) viewSource2).setOnClickListener(null);
            viewSource2 = null;


            // Clearing target last is what makes a repeated unbind fail the check at the top.
            this.target = null;
        }
    }
}
