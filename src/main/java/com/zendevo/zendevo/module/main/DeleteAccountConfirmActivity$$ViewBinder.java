package com.zendevo.zendevo.module.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.zendevo.cloudipc.R;

public class DeleteAccountConfirmActivity$$ViewBinder<T extends DeleteAccountConfirmActivity> implements c_2 {
    @Override
    public Unbinder bind(b_2 finder, Object target, Object source) {
        return createUnbinder(finder, (T) target, source);
    }


    public Unbinder createUnbinder(b_2 finder, T target, Object source) {
        return new DeleteAccountConfirmUnbinder<>(target, finder, source);
    }


    protected static class DeleteAccountConfirmUnbinder<T extends DeleteAccountConfirmActivity> implements Unbinder {
        protected T target;
        private View viewDeleteContinue;
        private View viewDeleteCancel;
        private View viewNavigateLeft;

        protected DeleteAccountConfirmUnbinder(final T target, b_2 finder, Object source) {
            this.target = target;

            // All three buttons call onClick, which tells them apart by view id. A new button
            // needs both a listener here and a case there.
            viewDeleteContinue = finder.a(source, R.id.btn_delete_account_continue, "method 'onClick'");
            viewDeleteContinue.setOnClickListener(new a_2() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            viewDeleteCancel = finder.a(source, R.id.btn_delete_account_cancel, "method 'onClick'");
            viewDeleteCancel.setOnClickListener(new a_2() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            viewNavigateLeft = finder.a(source, R.id.btn_navigate_left, "method 'onClick'");
            viewNavigateLeft.setOnClickListener(new a_2() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }


        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws instead of doing nothing.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");

            // The anonymous listeners capture target, so removing them drops the views' reference
            // to the activity.
            viewDeleteContinue.setOnClickListener(null);
            viewDeleteContinue = null;
            viewDeleteCancel.setOnClickListener(null);
            viewDeleteCancel = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;

            // Cleared last, so a repeated unbind reaches the check above.
            this.target = null;
        }
    }
}
