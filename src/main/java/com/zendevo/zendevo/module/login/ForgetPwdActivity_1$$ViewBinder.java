/*
 * Fills the forgot-password activity's five view fields from a layout source and clears them again
 * on unbind. It attaches no click listeners, so the activity wires its own handlers after binding.
 * Unbind only nulls the fields and throws if called a second time.
 */
package com.zendevo.zendevo.module.login;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;

public class ForgetPwdActivity_1$$ViewBinder<T extends ForgetPwdActivity_1> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new ForgetPwdUnbinder(target, finder, source);
    }

    protected static class ForgetPwdUnbinder<T extends ForgetPwdActivity_1> implements Unbinder {
        protected T target;

        protected ForgetPwdUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.et_email = finder.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", CommonEditText.class);
            target.btn_validatecode = finder.findRequiredViewAsType(source, R.id.btn_validatecode, "field 'btn_validatecode'", Button.class);
            target.tv_forgetpwd_error_tip = finder.findRequiredViewAsType(source, R.id.tv_forgetpwd_error_tip, "field 'tv_forgetpwd_error_tip'", TextView.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            // The left navigation button is stored as a plain View with no cast; the activity only
            // sets its visibility and click listener.
            target.navigate_left = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'navigate_left'");
        }

        @Override
        public void unbind() {
            // A null target marks an earlier unbind.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target.et_email = null;
            this.target.btn_validatecode = null;
            this.target.tv_forgetpwd_error_tip = null;
            this.target.navigate_title = null;
            this.target.navigate_left = null;
            this.target = null;
        }
    }
}
