/*
 * Connects the three buttons of DeleteAccountConfirmActivity to its onClick, with no field
 * assignments, and disconnects them on unbind. bind casts the target and calls createUnbinder. The
 * DeleteAccountConfirmUnbinder constructor finds each required view and attaches a debouncing
 * listener that forwards the tap. unbind throws if already cleared, otherwise removes all three
 * listeners and nulls the target.
 */
package com.zendevo.zendevo.module.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class DeleteAccountConfirmActivity$$ViewBinder<T extends DeleteAccountConfirmActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createUnbinder(finder, (T) target, source);
    }


    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new DeleteAccountConfirmUnbinder<>(target, finder, source);
    }


    /**
     * Keeps one reference per clickable view, because the activity has no fields to clear and
     * unbind needs these to detach listeners.
     */
    protected static class DeleteAccountConfirmUnbinder<T extends DeleteAccountConfirmActivity> implements Unbinder {
        protected T target;
        private View viewDeleteContinue;
        private View viewDeleteCancel;
        private View viewNavigateLeft;

        protected DeleteAccountConfirmUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredView throws if the layout lacks this id, so a missing button fails at
            // bind time instead of on tap.
            viewDeleteContinue = finder.findRequiredView(source, R.id.btn_delete_account_continue, "method 'onClick'");
            viewDeleteContinue.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            viewDeleteCancel = finder.findRequiredView(source, R.id.btn_delete_account_cancel, "method 'onClick'");
            viewDeleteCancel.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            // The debouncing listener ignores rapid repeat taps, so the back button triggers one
            // finish per press.
            viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }


        @Override
        public void unbind() {
            T target = this.target;
            // target is nulled at the end of unbind, so only the first call gets past this check.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");

            // Removing each listener drops its captured activity reference.
            viewDeleteContinue.setOnClickListener(null);
            viewDeleteContinue = null;
            viewDeleteCancel.setOnClickListener(null);
            viewDeleteCancel = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;

            this.target = null;
        }
    }
}
