/*
 * Binds the views of ForgetPwdActivity_3's password reset layout into its fields and clears them
 * again on unbind. bind goes through createBinding to a ViewUnbinder, which does every lookup in
 * its constructor and keeps the target until its one allowed unbind.
 */
package com.zendevo.zendevo.module.login;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ForgetPwdActivity_3$$ViewBinder<T extends ForgetPwdActivity_3> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }

    public Unbinder createBinding(Finder finder, T target, Object source) {
        return new ViewUnbinder<>(target, finder, source);
    }

    protected static class ViewUnbinder<T extends ForgetPwdActivity_3> implements Unbinder {
        protected T target;

        protected ViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Both password inputs must be CommonEditText; a missing id or a view of another type
            // makes the lookup throw instead of leaving the field unset.
            target.et_pwd1 = finder.findRequiredViewAsType(source, R.id.et_pwd1, "field 'et_pwd1'", CommonEditText.class);
            target.et_pwd2 = finder.findRequiredViewAsType(source, R.id.et_pwd2, "field 'et_pwd2'", CommonEditText.class);
            target.tv_forgetpwd_error_tip = finder.findRequiredViewAsType(source, R.id.tv_forgetpwd_error_tip, "field 'tv_forgetpwd_error_tip'", TextView.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            // Only the back button is bound without a cast, because just its visibility and click
            // listener are used.
            target.navigate_left = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'navigate_left'");
            target.btn_chgpwd = finder.findRequiredViewAsType(source, R.id.btn_chgpwd, "field 'btn_chgpwd'", Button.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // The first unbind drops target, so calling unbind again throws here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.et_pwd1 = null;
            target.et_pwd2 = null;
            target.tv_forgetpwd_error_tip = null;
            target.navigate_title = null;
            target.navigate_left = null;
            target.btn_chgpwd = null;

            // Releasing the target after nulling every field stops this binding from holding the
            // activity.
            this.target = null;
        }
    }
}
