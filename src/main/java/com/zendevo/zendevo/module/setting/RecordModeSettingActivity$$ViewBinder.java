/*
 * Connects RecordModeSettingActivity's annotated fields and its onClick handler to views that the
 * ButterKnife Finder looks up in source, and undoes that in unbind. bind casts the target and
 * hands it to createBinding, whose RecordModeBinding constructor does every lookup and listener
 * hookup. The returned Unbinder may be used once, because a second unbind call throws.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.module.setting.view.SeekbarTextView;

public class RecordModeSettingActivity$$ViewBinder<T extends RecordModeSettingActivity>
        implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast is unchecked, so target must be the activity type this binder is declared for.
        return createBinding(finder, (T) target, source);
    }

    public Unbinder createBinding(Finder finder, T target, Object source) {
        // The binding does all its work in its constructor, so the views must already be in source
        // when bind is called.
        return new RecordModeBinding<>(target, finder, source);
    }

    protected static class RecordModeBinding<T extends RecordModeSettingActivity>
            implements Unbinder {
        /**
         * Set to null at the end of unbind, which is how a repeated unbind is detected.
         */
        protected T target;

        /**
         * These views are kept only so unbind can remove the click listeners the constructor set
         * on them.
         */
        private View navigateLeftView;
        private View mode1View;
        private View mode2View;

        protected RecordModeBinding(final T target, Finder finder, Object source) {
            this.target = target;

            target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            View view;
            // The view is looked up once as a plain View so the same instance can be cast into the
            // field and also get the click listener. The message names both uses for the error
            // raised when the id is absent.
            view = finder.findRequiredView(source, R.id.tb_manage_subs_mode_1, "field 'mTbManageSubsMode1' and method 'onClick'");
            target.mTbManageSubsMode1 = (ToggleButton) finder.castView(view, R.id.tb_manage_subs_mode_1, "field 'mTbManageSubsMode1'");
            mode1View = view;
            // Each click goes through ButterKnife's debouncing listener to the activity's single
            // onClick, which tells the views apart by id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                          target.onClick(view);
                    }
                });
            view = finder.findRequiredView(source, R.id.tb_manage_subs_mode_2, "field 'mTbManageSubsMode2' and method 'onClick'");
            target.mTbManageSubsMode2 = (ToggleButton) finder.castView(view, R.id.tb_manage_subs_mode_2, "field 'mTbManageSubsMode2'");
            mode2View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                          target.onClick(view);
                    }
                });
            target.mRecordDurationProgress = finder.findRequiredViewAsType(source, R.id.record_duration_progress, "field 'mRecordDurationProgress'", SeekBar.class);
            target.mTvRecordDurationProgress = finder.findRequiredViewAsType(source, R.id.tv_record_duration_progress, "field 'mTvRecordDurationProgress'", SeekbarTextView.class);
            target.mProgressContainer = finder.findRequiredViewAsType(source, R.id.ll_record_duration_progress, "field 'mProgressContainer'", LinearLayout.class);
            // The back button fills no field on the activity and is bound only for its click
            // handler.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                          target.onClick(view);
                    }
                });
        }

        /**
         * Clears every field the constructor set and removes the listeners, so the views stop
         * pointing back at the activity.
         */
        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mNavigateTitle = null;
            target.mTbManageSubsMode1 = null;
            target.mTbManageSubsMode2 = null;
            target.mRecordDurationProgress = null;
            target.mTvRecordDurationProgress = null;
            target.mProgressContainer = null;

            mode1View.setOnClickListener(null);
            mode1View = null;
            mode2View.setOnClickListener(null);
            mode2View = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;

            // Clearing target last marks the binding as released, so a later unbind fails at the
            // check above.
            this.target = null;
        }
    }
}
