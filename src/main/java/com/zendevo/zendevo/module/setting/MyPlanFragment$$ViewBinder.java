/*
 * Binds a MyPlanFragment's views from a root view and routes three taps back to the fragment's
 * onClick. The Binding constructor looks up the order list, the empty panel and the failure panel
 * into the fragment's fields, then attaches debounced click listeners. Binding keeps the three
 * tapped views so that unbind can detach their listeners and clear the fragment's fields; each
 * binding can be unbound once.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class MyPlanFragment$$ViewBinder<T extends MyPlanFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }

    public Unbinder createBinding(Finder finder, final T target, Object source) {
        return new Binding<T>(target, finder, source);
    }

    /**
     * Holds the target and the tapped views for the life of one binding. Clearing target marks the
     * binding as spent.
     */
    protected static class Binding<T extends MyPlanFragment> implements Unbinder {
        protected T target;

        private View requestFailedView;

        private View clickHereView;

        private View learnServiceView;

        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Each required lookup throws, naming the quoted field or method, if the id is missing
            // from the layout, so a layout that drops one of these ids fails at bind time.
            target.history_order_list = finder.findRequiredViewAsType(source, R.id.history_order_list, "field 'history_order_list'", ListView.class);
            target.ll_my_plan_empty = finder.findRequiredViewAsType(source, R.id.ll_my_plan_empty, "field 'll_my_plan_empty'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.rl_requst_faild, "field 'rl_requst_faild' and method 'onClick'");
            target.rl_requst_faild = view;
            requestFailedView = view;
            // The debouncing listener drops a tap that follows another too closely and hands the
            // view to the fragment's onClick, which dispatches on its id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View w) {
                    target.onClick(w);
                }
            });
            // This view and the next only take taps, so they get a listener but no fragment field.
            view = finder.findRequiredView(source, R.id.tv_my_plan_click_here, "method 'onClick'");
            clickHereView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View w) {
                    target.onClick(w);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_my_plan_learn_service, "method 'onClick'");
            learnServiceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View w) {
                    target.onClick(w);
                }
            });
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind finds target already cleared and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.history_order_list = null;
            target.ll_my_plan_empty = null;
            target.rl_requst_faild = null;

            // Listeners are cleared through the kept references, because the fragment has no field
            // for two of these views.
            requestFailedView.setOnClickListener(null);
            requestFailedView = null;

            clickHereView.setOnClickListener(null);
            clickHereView = null;

            learnServiceView.setOnClickListener(null);
            learnServiceView = null;

            this.target = null;
        }
    }
}
