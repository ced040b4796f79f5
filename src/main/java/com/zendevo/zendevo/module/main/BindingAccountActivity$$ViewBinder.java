/*
 * Connects the views of a BindingAccountActivity to its fields and click handler, and later
 * disconnects them. bind casts the target and passes it to createUnbinder. The
 * BindingAccountUnbinder constructor then does every lookup at once and fills the activity's
 * fields. unbind clears the same fields and listeners. Both clickable views call the target's
 * single onViewClicked, which tells them apart by view id.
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
import com.zendevo.zendevo.common.userwidget.CommonEditText;

public class BindingAccountActivity$$ViewBinder<T extends BindingAccountActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // Unchecked cast: a target that is not a BindingAccountActivity fails here with
        // ClassCastException instead of during a later lookup.
        return createUnbinder(finder, (T) target, source);
    }


    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new BindingAccountUnbinder<>(target, finder, source);
    }


    /**
     * Keeps the target and the two clickable views so unbind can detach their listeners. A null
     * target marks the bindings as cleared.
     */
    protected static class BindingAccountUnbinder<T extends BindingAccountActivity> implements Unbinder {
        protected T target;
        private View viewBindingAccount;
        private View viewNavigateLeft;

        protected BindingAccountUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            target.tvEmailPhone = finder.findRequiredViewAsType(source, R.id.tv_email_phone, "field 'tvEmailPhone'", TextView.class);
            target.etEmailPhone = finder.findRequiredViewAsType(source, R.id.et_email_phone, "field 'etEmailPhone'", CommonEditText.class);
            // The button view is kept in a field because it is used twice: it is cast into the
            // activity's field and it receives a click listener.
            viewBindingAccount = finder.findRequiredView(source, R.id.btn_binding_account, "field 'btnBindingAccount' and method 'onViewClicked'");
            target.btnBindingAccount = (Button) finder.castView(viewBindingAccount, R.id.btn_binding_account, "field 'btnBindingAccount'");
            // ButterKnife's debouncing listener ignores rapid repeat taps, so one tap leads to one
            // onViewClicked call.
            viewBindingAccount.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.tvBindingErrorTip = finder.findRequiredViewAsType(source, R.id.tv_binding_error_tip, "field 'tvBindingErrorTip'", TextView.class);
            // The back button has no activity field, so only this View reference is kept, for
            // removing its listener in unbind.
            viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }


        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws instead of doing nothing, because this.target was set to null
            // at the end of the first call.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");

            target.navigateTitle = null;
            target.tvEmailPhone = null;
            target.etEmailPhone = null;
            target.btnBindingAccount = null;
            target.tvBindingErrorTip = null;

            // Removing the listeners drops the anonymous classes that capture the activity, so the
            // views no longer refer to it.
            viewBindingAccount.setOnClickListener(null);
            viewBindingAccount = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;

            this.target = null;
        }
    }
}
