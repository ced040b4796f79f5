/*
 * Binds TraditionalRingBellActivity's title, bell-type and duration TextViews and its duration row
 * to views found in a source through ButterKnife's Finder. It also routes clicks on four views to
 * the activity's onViewClicked. bind passes the target to createBinding, whose
 * TraditionalRingBellUnbinder does all lookups and listener setup in its constructor. unbind nulls
 * the activity fields and detaches each listener; because it clears its own target first, a second
 * call throws IllegalStateException.
 */
package com.zendevo.zendevo.module.doorbell;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class TraditionalRingBellActivity$$ViewBinder<T extends TraditionalRingBellActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source)
    {
        return createBinding(finder, (T) target, source);
    }

    public Unbinder createBinding(Finder finder, T target,
                                  Object source)
    {
        return new TraditionalRingBellUnbinder<>(target, finder, source);
    }

    protected static class TraditionalRingBellUnbinder<T extends TraditionalRingBellActivity> implements Unbinder
    {
        protected T target;

        /**
         * This and the next three references exist only so unbind can remove the listeners. All
         * four click views share one handler, and onViewClicked tells them apart by id.
         */
        private View ringtoneDurationView;

        private View navigateLeftView;

        private View ringBellTypeView;

        private View submitView;

        protected TraditionalRingBellUnbinder(T target, Finder finder, Object source)
        {
            this.target = target;

            // Every lookup is required, so a layout lacking any of these ids fails here instead of
            // leaving fields null.
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            target.ringBellType = finder.findRequiredViewAsType(source, R.id.ring_bell_type, "field 'ringBellType'", TextView.class);
            target.ringtoneDuration = finder.findRequiredViewAsType(source, R.id.ringtone_duration, "field 'ringtoneDuration'", TextView.class);
            View view;
            // The duration row is both a field and a click target. It is found once as a plain
            // View, cast for the field, and then given a listener.
            view = finder.findRequiredView(source, R.id.ly_ringtone_duration, "field 'lyRingtoneDuration' and method 'onViewClicked'");
            // castView fails if the view found under this id is not a RelativeLayout.
            target.lyRingtoneDuration = (RelativeLayout) finder.castView(view, R.id.ly_ringtone_duration, "field 'lyRingtoneDuration'");
            ringtoneDurationView = view;
            // Each listener is debounced, so quick repeated taps reach onViewClicked once.
            view. setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            navigateLeftView = view;
            view. setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_ring_bell_type, "method 'onViewClicked'");
            ringBellTypeView = view;
            view. setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
            submitView = view;
            view. setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        @Override
        public void unbind()
        {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.navigateTitle = null;
            target.ringBellType = null;
            target.ringtoneDuration = null;
            target.lyRingtoneDuration = null;

            // The listeners capture target, so removing them stops these views from holding the
            // activity after unbind.
            ringtoneDurationView.setOnClickListener(null);
            ringtoneDurationView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            ringBellTypeView.setOnClickListener(null);
            ringBellTypeView = null;
            submitView.setOnClickListener(null);
            submitView = null;
        }
    }
}
