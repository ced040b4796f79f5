/*
 * Binds the cross-line screen's views into the activity's fields and routes clicks on the back
 * button and the save area to the activity's onViewClicked. bind only casts the target and hands
 * off to ActivityUnbinder, whose constructor does every lookup at once. unbind later nulls those
 * fields and detaches both listeners.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CrossLineDetectionView;

public class CrossLineDetectionActivity$$ViewBinder<T extends CrossLineDetectionActivity> implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // Unchecked cast: the erasure of T is CrossLineDetectionActivity, so any other target
        // object fails here with a ClassCastException.
        return createUnbinder(finder, (T) target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new ActivityUnbinder<>(target, finder, source);
    }

    protected static class ActivityUnbinder<T extends CrossLineDetectionActivity> implements Unbinder {
        protected T target;
        private View navigateLeftView;
        /**
         * Kept so that unbind can detach the listeners set on these two views.
         */
        private View saveAreaView;

        protected ActivityUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // These are required lookups: ButterKnife throws if an id is absent from the inflated
            // layout, so the layout must contain every id listed here.
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            target.crossLineView = finder.findRequiredViewAsType(source, R.id.crossLine_view, "field 'crossLineView'", CrossLineDetectionView.class);
            target.crossingFromAToB = finder.findRequiredViewAsType(source, R.id.crossing_from_a_to_b, "field 'crossingFromAToB'", RadioButton.class);
            target.crossingFromBToA =finder.findRequiredViewAsType(source, R.id.crossing_from_b_to_a, "field 'crossingFromBToA'", RadioButton.class);
            target.aboveBoth = finder.findRequiredViewAsType(source, R.id.above_both, "field 'aboveBoth'", RadioButton.class);
            target.crossingFrom = finder.findRequiredViewAsType(source, R.id.crossing_from, "field 'crossingFrom'", RadioGroup.class);
            navigateLeftView =finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
           // The debouncing listener drops clicks that arrive in quick succession. Both buttons
           // feed the same handler, which tells them apart by view id.
           navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View view) {
                   target.onViewClicked(view);
               }
           });
            saveAreaView = finder.findRequiredView(source, R.id.save_area, "method 'onViewClicked'");
            saveAreaView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails instead of acting on
            // cleared fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.navigateTitle = null;
            target.crossLineView = null;
            target.crossingFromAToB = null;
            target.crossingFromBToA = null;
            target.aboveBoth =null;
            target.crossingFrom = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            saveAreaView.setOnClickListener(null);
            saveAreaView =null;
            // Cleared last, which is what makes any later unbind call throw.
            this.target = null;
        }
    }
}
