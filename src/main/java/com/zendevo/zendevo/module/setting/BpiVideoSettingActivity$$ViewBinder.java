/*
 * Connects a BpiVideoSettingActivity to its layout. The unbinder's constructor looks up the title
 * text view and the stream-type row in the given source, assigns them to the activity's fields,
 * and routes clicks on the stream-type row and the back button to the activity's onClick. bind
 * only casts the target and hands off to createUnbinder, so all lookups happen once per bind.
 * unbind clears the activity fields and both click listeners, then nulls the target, so a second
 * unbind call throws.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.SettingSelectItem;

public class BpiVideoSettingActivity$$ViewBinder<T extends BpiVideoSettingActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // T erases to BpiVideoSettingActivity, so passing any other object as target fails here
        // with ClassCastException before any view is looked up.
        return this.createUnbinder(finder, (T) target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new BpiVideoSettingUnbinder<>(target, finder, source);
    }

    protected static class BpiVideoSettingUnbinder<T extends BpiVideoSettingActivity> implements Unbinder {
        protected T target;
        /**
         * These views are kept only so unbind can detach their click listeners; the activity does
         * not hold the back button at all.
         */
        private View rl_video_setting_bpi_detail;
        private View btn_navigate_left;

        protected BpiVideoSettingUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field \'mNavigateTitle\'", TextView.class);
            // One lookup serves both the mStreamType field and the click handler. The view is
            // fetched as a plain View and cast separately, and the description string names both
            // uses for error messages.
            View view = finder.findRequiredView(source, R.id.rl_video_setting_bpi_detail, "field \'mStreamType\' and method \'onClick\'");
            target.mStreamType = (SettingSelectItem) finder.castView(view, R.id.rl_video_setting_bpi_detail, "field \'mStreamType\'");
            this.rl_video_setting_bpi_detail = view;
            // The debouncing listener forwards to the activity's single onClick, which then
            // dispatches on the view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method \'onClick\'");
            this.btn_navigate_left = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target marks an unbinder whose unbind has already run.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target.mNavigateTitle = null;
                this.target.mStreamType = null;
                this.rl_video_setting_bpi_detail.setOnClickListener(null);
                this.rl_video_setting_bpi_detail = null;
                this.btn_navigate_left.setOnClickListener(null);
                this.btn_navigate_left = null;
                // The target is nulled last, so a repeat call reaches the exception above instead
                // of touching already-cleared views.
                this.target = null;
            }
        }
    }
}
