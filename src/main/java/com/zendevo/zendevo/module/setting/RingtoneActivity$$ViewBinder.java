package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.zendevo.cloudipc.R;

/**
 * Wires the list, title and back button of RingtoneActivity. The ids and field names must match
 * its annotations.
 */
public class RingtoneActivity$$ViewBinder<T extends RingtoneActivity>
        implements c_2 {

    @Override
    public Unbinder bind(b_2 finder, Object target, Object source) {
        return createBinding(finder, (T) target, source);
    }

    public Unbinder createBinding(b_2 finder, T target, Object source) {
        return new RingtoneBinding<>(target, finder, source);
    }

    protected static class RingtoneBinding<T extends RingtoneActivity>
            implements Unbinder {
        protected T target;

        private View navigateLeftView;

        protected RingtoneBinding(final T target, b_2 finder, Object source) {
            this.target = target;

            target.navigateTitle = finder.a(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            target.listview = finder.a(source, R.id.listview, "field 'listview'", ListView.class);
            View view;
            view = finder.a(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            navigateLeftView = view;
            // The back button goes to onViewClicked.
            view.setOnClickListener(new a_2() {
                    @Override public void doClick(View view) {
                          target.onViewClicked();
                    }
                });
        }

        @Override public void unbind() {
            T target = this.target;
            // unbind() works only once; a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.navigateTitle = null;
            target.listview = null;

            // Detaching the listener stops the button from calling back into the activity.
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;

            this.target = null;
        }
    }
}
