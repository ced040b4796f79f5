/*
 * Connects three views in a LightSettingsActivity layout to its onViewClicked handler through
 * ButterKnife's debouncing click listener. It also detaches those listeners again on unbind. bind
 * hands off to createUnbinder, which builds the binding object. The binding keeps each view it
 * wired, so unbind can clear that view's listener and then drop the target. After that, a second
 * unbind throws.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class LightSettingsActivity$$ViewBinder<T extends LightSettingsActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new LightSettingsActivityBinding<>(target, finder, source);
    }

    protected static class LightSettingsActivityBinding<T extends LightSettingsActivity>
            implements Unbinder {
        protected T target;
        private View navigateLeftView;
        private View irLedScheduleView;
        private View whiteLightView;

        /**
         * findRequiredView throws if the id is absent from the source, and the quoted description
         * goes into that error. So a layout without any of these three views fails here, at bind
         * time.
         */
        protected LightSettingsActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;
            View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            navigateLeftView = view;
            // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive before
            // the current one has been handed off. A double tap therefore calls onViewClicked
            // once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

            view = finder.findRequiredView(source, R.id.ly_ir_led_schedule, "method 'onViewClicked'");
            irLedScheduleView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

            view = finder.findRequiredView(source, R.id.ly_white_wight_settings, "method 'onViewClicked'");
            whiteLightView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        /**
         * Releases everything the constructor wired. It must be called at most once per binding.
         */
        @Override
        public void unbind() {
            // A null target means unbind has already run, because the last step below sets it to
            // null.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Clearing each listener drops the anonymous class, and with it the captured target,
            // from a view that may outlive the activity.
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.irLedScheduleView.setOnClickListener(null);
            this.irLedScheduleView = null;
            this.whiteLightView.setOnClickListener(null);
            this.whiteLightView = null;
            this.target = null;
        }
    }
}
