/*
 * Binds the title and two toggles of a MaintainActivity layout to its fields. The two toggles and
 * the back button all send clicks to onClick through debouncing listeners. bind hands off to
 * createUnbinder, which builds the binding. The binding stores the three clickable views so that
 * unbind can null the fields, detach each listener and finally clear the target. Because the
 * target is cleared last, a second unbind throws.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class MaintainActivity$$ViewBinder<T extends MaintainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new MaintainActivityBinding<>(target, finder, source);
    }

    protected static class MaintainActivityBinding<T extends MaintainActivity> implements Unbinder {
        protected T target;
        private View scheduleRestartView;
        private View automaticUpgradeView;
        private View navigateLeftView;

        protected MaintainActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;
            // The title needs only a field, so the typed lookup does both the find and the cast.
            target.mNavigateTitle = (TextView) finder.findRequiredViewAsType(source, R.id.navigate_title,
                    "field 'mNavigateTitle'", TextView.class);
            // A ToggleButton flips its checked state in performClick before it calls the click
            // listener. So onClick already sees the new state.
            View view = finder.findRequiredView(source, R.id.tb_schedule_restart,
                    "field 'mTbScheduleRestart' and method 'onClick'");
            target.mTbScheduleRestart = (ToggleButton) finder.castView(view, R.id.tb_schedule_restart,
                    "field 'mTbScheduleRestart'");
            this.scheduleRestartView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });

            // Same pattern as the restart toggle: one view lookup serves both the field cast and
            // the listener.
            view = finder.findRequiredView(source, R.id.tb_automatic_upgrade,
                    "field 'mTbAutomaticUpgrade' and method 'onClick'");
            target.mTbAutomaticUpgrade = (ToggleButton) finder.castView(view, R.id.tb_automatic_upgrade,
                    "field 'mTbAutomaticUpgrade'");
            this.automaticUpgradeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });

            // The back button has a listener but no field, so no cast is done here.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            // Copied to a local before the check, so the field nulling below goes through one
            // reference.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mNavigateTitle = null;
            target.mTbScheduleRestart = null;
            target.mTbAutomaticUpgrade = null;
            // Detaching the three listeners drops the anonymous classes that captured the target.
            this.scheduleRestartView.setOnClickListener(null);
            this.scheduleRestartView = null;
            this.automaticUpgradeView.setOnClickListener(null);
            this.automaticUpgradeView = null;
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.target = null;
        }
    }
}
