/*
 * Connects the account-binding screen's layout to its activity. The binder returns an unbinder
 * whose constructor looks up each required view in the source and stores it in the activity's
 * package-visible fields. It also routes both the login button and the left navigation button to
 * the activity's onViewClicked through debounced click listeners. The unbinder keeps its own
 * references to those two clickable views so that unbind can detach their listeners before it
 * nulls every field. It supports a single unbind only.
 */
package com.zendevo.zendevo.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;

public class BindingAccountsActivtty$$ViewBinder<T extends BindingAccountsActivtty> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // bind only delegates to createUnbinder, so overriding createUnbinder is the one place
        // where a different unbinder can be supplied.
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new BindingAccountsUnbinder(target, finder, source);
    }

    protected static class BindingAccountsUnbinder<T extends BindingAccountsActivtty> implements Unbinder {
        protected T target;
        private View loginView;
        private View navigateLeftView;

        /**
         * Each required lookup throws if its id is missing from the source, so the layout must
         * contain all eight ids. The description strings appear only in that exception message.
         */
        protected BindingAccountsUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            target.bindIcon = finder.findRequiredViewAsType(source, R.id.bind_icon, "field 'bindIcon'", ImageView.class);
            target.bindName = finder.findRequiredViewAsType(source, R.id.bind_name, "field 'bindName'", TextView.class);
            target.ei_username = finder.findRequiredViewAsType(source, R.id.ei_username, "field 'ei_username'", CommonEditText.class);
            target.pi_pwd = finder.findRequiredViewAsType(source, R.id.pi_pwd, "field 'pi_pwd'", CommonEditText.class);
            // The login button is fetched once as a plain View, so the same instance both fills
            // btnLogin through the checked cast and receives the click listener.
            View view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
            target.btnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
            this.loginView = view;
            // A debounced listener drops a second click that arrives before the first one has been
            // handled, so a double tap does not start the login flow twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            target.tvErrorTip = finder.findRequiredViewAsType(source, R.id.tv_login_error_tip, "field 'tvErrorTip'", TextView.class);
            // The back button is only wired to the click method and has no matching field on the
            // activity.
            View view2 = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            this.navigateLeftView = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
        }

        @Override
        public void unbind() {
            // target doubles as the bound flag: a second unbind finds it null and throws instead
            // of touching released views.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target.navigateTitle = null;
            this.target.bindIcon = null;
            this.target.bindName = null;
            this.target.ei_username = null;
            this.target.pi_pwd = null;
            this.target.btnLogin = null;
            this.target.tvErrorTip = null;
            // Listeners are removed before the references are dropped, so the views stop holding
            // the anonymous listeners that capture the activity.
            this.loginView.setOnClickListener(null);
            this.loginView = null;
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.target = null;
        }
    }
}
