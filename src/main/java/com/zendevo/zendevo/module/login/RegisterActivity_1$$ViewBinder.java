/*
 * Butter Knife view binding for RegisterActivity_1. bind casts the target and passes it to
 * createUnbinder, whose unbinder constructor looks up each required view in the source through the
 * Finder. It writes each view into the activity's package-visible fields. unbind later sets all
 * those fields to null and drops its own target reference, so a second unbind call throws.
 */
package com.zendevo.zendevo.module.login;

import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;

public class RegisterActivity_1$$ViewBinder<T extends RegisterActivity_1> implements ViewBinder {

    /**
     * Holds the target only between binding and unbind; a null target marks the bindings as
     * already cleared.
     */
    protected static class RegisterViewUnbinder<T extends RegisterActivity_1> implements Unbinder {
        protected T target;

        /**
         * Every lookup is required, so a layout missing any of these IDs fails the bind at this
         * point. The quoted field names appear in the resulting error message.
         */
        protected RegisterViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.et_email = finder.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", CommonEditText.class);
            target.et_pwd1 = finder.findRequiredViewAsType(source, R.id.et_pwd1, "field 'et_pwd1'", CommonEditText.class);
            target.tv_register_error_tip = finder.findRequiredViewAsType(source, R.id.tv_register_error_tip, "field 'tv_register_error_tip'", TextView.class);
            target.chk_agree = finder.findRequiredViewAsType(source, R.id.chk_agree, "field 'chk_agree'", CheckedTextView.class);
            target.btn_protocol = finder.findRequiredViewAsType(source, R.id.btn_protocol, "field 'btn_protocol'", TextView.class);
            target.btn_protocol_new = finder.findRequiredViewAsType(source, R.id.btn_protocol_new, "field 'btn_protocol_new'", TextView.class);
            target.btn_validate = finder.findRequiredViewAsType(source, R.id.btn_validate, "field 'btn_validate'", Button.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            // navigate_left is looked up by ID btn_navigate_left and kept as a plain View, so the
            // untyped findRequiredView is enough.
            target.navigate_left = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'navigate_left'");
            target.ll_subscribe_email = finder.findRequiredViewAsType(source, R.id.ll_subscribe_email, "field 'll_subscribe_email'", LinearLayout.class);
            target.chk_subscribe_email_agree = finder.findRequiredViewAsType(source, R.id.chk_subscribe_email_agree, "field 'chk_subscribe_email_agree'", CheckedTextView.class);
            target.btn_zendevo_email = finder.findRequiredViewAsType(source, R.id.btn_zendevo_email, "field 'btn_zendevo_email'", TextView.class);
            target.btn_privacy_notices = finder.findRequiredViewAsType(source, R.id.btn_privacy_notices, "field 'btn_privacy_notices'", TextView.class);
        }

        @Override
        public void unbind() {
            // A repeated unbind reaches this check, because the last step below sets target to
            // null.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target.et_email = null;
            this.target.et_pwd1 = null;
            this.target.tv_register_error_tip = null;
            this.target.chk_agree = null;
            this.target.btn_protocol = null;
            this.target.btn_protocol_new = null;
            this.target.btn_validate = null;
            this.target.navigate_title = null;
            this.target.navigate_left = null;
            this.target.ll_subscribe_email = null;
            this.target.chk_subscribe_email_agree = null;
            this.target.btn_zendevo_email = null;
            this.target.btn_privacy_notices = null;
            this.target = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // Unchecked cast: the caller must pass a RegisterActivity_1 or a subclass as target,
        // otherwise a ClassCastException is raised here.
        return createUnbinder(finder, (T) target, source);
    }

    /**
     * Public and non-final, so a subclass binder can override it to build a different unbinder.
     */
    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new RegisterViewUnbinder<>(target, finder, source);
    }
}
