/*
 * Binds AccountValidCodeActivity's views and click handlers. bind casts the target and creates a
 * ViewBinderHolder. The holder's constructor finds each required view by id, stores it in the
 * activity's fields, and routes clicks on the verify, resend and back buttons to onViewClicked.
 * The holder also keeps the three clickable views, so unbind can detach their listeners before it
 * clears every reference. After that, a second unbind throws.
 */
package com.zendevo.zendevo.module.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.ShareDeviceCodeInput;

public class AccountValidCodeActivity$$ViewBinder<T extends AccountValidCodeActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast relies on bind always receiving the AccountValidCodeActivity this binder was
        // generated for.
        return this.createUnbinder(finder, (T) target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new ViewBinderHolder<>(target, finder, source);
    }

    protected static class ViewBinderHolder<T extends AccountValidCodeActivity> implements Unbinder {
        protected T target;
        /**
         * Kept so unbind can remove the listener; the back button's view is kept only for that
         * reason, since it has no activity field.
         */
        private View btnVerifyView;
        private View btnResendView;
        private View leftView;

        protected ViewBinderHolder(final T target, Finder finder, Object source) {
            this.target = target;
            // Fails when the id is missing from the layout; the description string names the field
            // in that failure.
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            target.tvEmailPhone = finder.findRequiredViewAsType(source, R.id.tv_email_phone, "field 'tvEmailPhone'", TextView.class);
            target.etValidcode = finder.findRequiredViewAsType(source, R.id.et_validcode, "field 'etValidcode'", ShareDeviceCodeInput.class);
            // Looked up once as a plain View so the same instance serves the typed field, the
            // click listener and unbind.
            View view2 = finder.findRequiredView(source, R.id.btn_verify_auth_code, "field 'btnVerifyAuthCode' and method 'onViewClicked'");
            target.btnVerifyAuthCode = (Button) finder.castView(view2, R.id.btn_verify_auth_code, "field 'btnVerifyAuthCode'");
            this.btnVerifyView = view2;
            // The debouncing listener ignores further clicks in quick succession, so one tap
            // cannot start verification twice.
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });

            View view3 = finder.findRequiredView(source, R.id.btn_resend_activate_email, "field 'btn_resend_activate_email' and method 'onViewClicked'");
            target.btn_resend_activate_email = (Button) finder.castView(view3, R.id.btn_resend_activate_email, "field 'btn_resend_activate_email'");
            this.btnResendView = view3;
            view3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            target.tvErrorTip = finder.findRequiredViewAsType(source, R.id.tv_forgetpwd_error_tip, "field 'tvErrorTip'", TextView.class);


            // The back button binds only a click handler, so no activity field is assigned.
            View view4 = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            this.leftView = view4;
            view4.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target means unbind already ran; the holder cannot be reused afterwards.
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                t.navigateTitle = null;
                t.tvEmailPhone = null;
                t.etValidcode = null;
                t.btnVerifyAuthCode = null;
                t.btn_resend_activate_email = null;
                t.tvErrorTip = null;
                // Listeners are removed before the references are dropped, so a retained view can
                // no longer call into the finished activity.
                this.btnVerifyView.setOnClickListener(null);
                this.btnVerifyView = null;
                this.btnResendView.setOnClickListener(null);
                this.btnResendView = null;
                this.leftView.setOnClickListener(null);
                this.leftView = null;
                this.target = null;
            }
        }
    }
}
