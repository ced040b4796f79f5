/*
 * Binds RingtoneActivity's title and list fields and its back-button handler to views that the
 * ButterKnife Finder looks up in source, and clears them in unbind. bind casts the target and
 * hands it to createBinding, whose RingtoneBinding constructor does the lookups.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class RingtoneActivity$$ViewBinder<T extends RingtoneActivity>
        implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createBinding(finder, (T) target, source);
    }

    public Unbinder createBinding(Finder finder, T target, Object source) {
        return new RingtoneBinding<>(target, finder, source);
    }

    protected static class RingtoneBinding<T extends RingtoneActivity>
            implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can remove the click listener.
         */
        private View navigateLeftView;

        protected RingtoneBinding(final T target, Finder finder, Object source) {
            this.target = target;

            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
            View view;
            // The back button fills no field. It is looked up only to route debounced clicks to
            // onViewClicked.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                          target.onViewClicked();
                    }
                });
        }

        @Override public void unbind() {
            T target = this.target;
            // target is cleared at the end of unbind, so a second call fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.navigateTitle = null;
            target.listview = null;

            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;

            this.target = null;
        }
    }
}
