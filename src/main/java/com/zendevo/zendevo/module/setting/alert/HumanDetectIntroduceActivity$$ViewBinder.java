/*
 * Connects the activity's layout to its fields and its click handler. BoundViews looks up four
 * views by id in the source and stores three of them in the activity's fields. It routes clicks on
 * four views to the activity's single onClick method through debouncing listeners. Every lookup is
 * required, so binding must run after the layout is set. unbind later clears the fields and
 * listeners, and it can succeed only once.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class HumanDetectIntroduceActivity$$ViewBinder<T extends HumanDetectIntroduceActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // Unchecked cast; a target that is not a HumanDetectIntroduceActivity subtype fails at the
        // first field assignment in BoundViews.
        return bindViews(finder, (T) target, source);
    }

    public Unbinder bindViews(Finder finder, T target, Object source) {
        return new BoundViews(target, finder, source);
    }

    /**
     * Keeps the clickable views so that unbind can detach their listeners; target is the activity
     * whose fields are written.
     */
    protected static class BoundViews<T extends HumanDetectIntroduceActivity> implements Unbinder {
        private View protocolView;
        private View freeActiveView;
        private View navigateLeftView;
        private View cloudServiceOperateView;
        protected T target;

        protected BoundViews(final T target, Finder finder, Object source) {
            this.target = target;

            // The description string names both the field and the method, so a missing id reports
            // which binding needed it.
            View view = finder.findRequiredView(source, R.id.tv_human_detect_protocol, "field 'tv_human_detect_protocol' and method 'onClick'");
            target.tv_human_detect_protocol = (TextView) finder.castView(view, R.id.tv_human_detect_protocol, "field 'tv_human_detect_protocol'");
            this.protocolView = view;
            // Each listener forwards to the same onClick, which tells the buttons apart by view
            // id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });

            view = finder.findRequiredView(source, R.id.btn_human_free_active, "field 'btn_human_free_active' and method 'onClick'");
            target.btn_human_free_active = (Button) finder.castView(view, R.id.btn_human_free_active, "field 'btn_human_free_active'");
            this.freeActiveView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });

            // This view is only stored in a field and gets no listener, while the two lookups
            // below only get listeners and are not stored in activity fields.
            target.rl_cloud_service_operate = finder.findRequiredView(source, R.id.rl_cloud_service_operate, "field 'rl_cloud_service_operate'");

            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });

            view = finder.findRequiredView(source, R.id.btn_cloud_service_operate, "method 'onClick'");
            this.cloudServiceOperateView = view;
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
            // target is nulled at the end of a successful unbind, so a second call lands here and
            // throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.tv_human_detect_protocol = null;
                target.btn_human_free_active = null;
                target.rl_cloud_service_operate = null;
                // Listeners are removed before the references are dropped, so the views no longer
                // keep the activity reachable through the anonymous classes.
                this.protocolView.setOnClickListener(null);
                this.protocolView = null;
                this.freeActiveView.setOnClickListener(null);
                this.freeActiveView = null;
                this.navigateLeftView.setOnClickListener(null);
                this.navigateLeftView = null;
                this.cloudServiceOperateView.setOnClickListener(null);
                this.cloudServiceOperateView = null;
                this.target = null;
            }
        }
    }
}
