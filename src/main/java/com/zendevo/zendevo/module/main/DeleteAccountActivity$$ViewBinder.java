/*
 * Binds DeleteAccountActivity's confirmation text and support layout into its fields, and sends
 * taps on the confirm and back buttons to its onClick. bind casts the target and passes it to
 * createUnbinder. The DeleteAccountUnbinder constructor does the lookups and attaches the
 * debouncing listeners. unbind nulls both fields, detaches both listeners and marks itself
 * cleared, so a second unbind throws.
 */
package com.zendevo.zendevo.module.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class DeleteAccountActivity$$ViewBinder<T extends DeleteAccountActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createUnbinder(finder, (T) target, source);
    }


    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new DeleteAccountUnbinder<>(target, finder, source);
    }


    /**
     * Holds only the two clickable views, because they have no activity field through which unbind
     * could reach them.
     */
    protected static class DeleteAccountUnbinder<T extends DeleteAccountActivity> implements Unbinder {
        protected T target;
        private View viewDeleteConfirm;
        private View viewNavigateLeft;

        protected DeleteAccountUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.tv_delete_account_confirm1 = finder.findRequiredViewAsType(source, R.id.tv_delete_account_confirm1, "field 'tv_delete_account_confirm1'", TextView.class);
            // ly_support is declared as a plain View, so the found view is assigned directly with
            // no type cast.
            target.ly_support = finder.findRequiredView(source, R.id.ly_support, "field 'ly_support'");
            // The confirm button exists only as a listener target. It is kept here just so unbind
            // can remove its listener.
            viewDeleteConfirm = finder.findRequiredView(source, R.id.btn_delete_account_confirm, "method 'onClick'");
            viewDeleteConfirm.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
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
            // target is nulled at the end of unbind, so a repeated call reaches this throw.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");

            target.tv_delete_account_confirm1 = null;
            target.ly_support = null;

            // Detaching the listeners drops their captured reference to the activity before the
            // views are released.
            viewDeleteConfirm.setOnClickListener(null);
            viewDeleteConfirm = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;

            this.target = null;
        }
    }
}
