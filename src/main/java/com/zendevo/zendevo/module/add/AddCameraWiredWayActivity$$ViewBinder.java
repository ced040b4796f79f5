/*
 * Connects the title view and two click handlers of an AddCameraWiredWayActivity, and releases
 * them later. The constructor of the nested Binding stores the title view on the target and sends
 * clicks on the back and add-wired buttons to target.onViewClicked. unbind() clears the title,
 * removes both listeners and drops the target, so a second call throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AddCameraWiredWayActivity$$ViewBinder<T extends AddCameraWiredWayActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    /**
     * The two buttons have no field on the target, so the Binding keeps them to remove their
     * listeners in unbind.
     */
    protected static class Binding<T extends AddCameraWiredWayActivity> implements Unbinder {
        protected T target;

        private View navigateLeftView;
        private View addWiredView;

        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;

            // The quoted text names the binding in the failure message when the view with that id
            // is missing.
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            navigateLeftView = view;
            // Both buttons share onViewClicked, which tells them apart by view id;
            // DebouncingOnClickListener filters rapid repeated taps.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_add_wired, "method 'onViewClicked'");
            addWiredView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.navigateTitle = null;

            // Each listener is removed through its saved view before that reference is set to
            // null.
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            addWiredView.setOnClickListener(null);
            addWiredView = null;

            this.target = null;
        }
    }
}
