/*
 * Binds the views of ForgetPwdActivity_2's layout into its fields and clears them again later.
 * bind hands off to createBinding, whose ViewUnbinder looks up every view in its constructor. It
 * keeps the target so that a single later unbind call can null the same fields.
 */
package com.zendevo.zendevo.module.login;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.ShareDeviceCodeInput;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ForgetPwdActivity_2$$ViewBinder<T extends ForgetPwdActivity_2> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }

    public Unbinder createBinding(Finder finder, T target, Object source) {
        return new ViewUnbinder<>(target, finder, source);
    }

    protected static class ViewUnbinder<T extends ForgetPwdActivity_2> implements Unbinder {
        protected T target;

        protected ViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required, so a missing id or a view of another type makes the Finder
            // throw. The quoted field name identifies the failing field, and the field is never
            // left null.
            target.tvEmailPhone = finder.findRequiredViewAsType(source, R.id.tv_email_phone, "field 'tvEmailPhone'", TextView.class);
            target.et_validcode = finder.findRequiredViewAsType(source, R.id.et_validcode, "field 'et_validcode'", ShareDeviceCodeInput.class);
            target.tv_forgetpwd_error_tip = finder.findRequiredViewAsType(source, R.id.tv_forgetpwd_error_tip, "field 'tv_forgetpwd_error_tip'", TextView.class);
            target.btn_verify_auth_code = finder.findRequiredViewAsType(source, R.id.btn_verify_auth_code, "field 'btn_verify_auth_code'", Button.class);
            target.btn_resend_activate_email = finder.findRequiredViewAsType(source, R.id.btn_resend_activate_email, "field 'btn_resend_activate_email'", Button.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            // navigate_left is bound as a plain View with no cast, since the activity only sets
            // its visibility and click listener.
            target.navigate_left = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'navigate_left'");
        }

        @Override public void unbind() {
            T target = this.target;
            // The first unbind drops target, so a second call reaches this check and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvEmailPhone = null;
            target.et_validcode = null;
            target.tv_forgetpwd_error_tip = null;
            target.btn_verify_auth_code = null;
            target.btn_resend_activate_email = null;
            target.navigate_title = null;
            target.navigate_left = null;

            // Dropping the reference marks this binding as used up and stops it from holding the
            // activity.
            this.target = null;
        }
    }
}
