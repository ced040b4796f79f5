/*
 * Connects RegisterActivity_2's annotated view fields and its single click handler to the inflated
 * layout through the ButterKnife ViewBinder contract, and undoes that wiring on request. bind
 * casts the target and hands off to createUnbinder, whose ActivityUnbinder does every lookup and
 * listener registration in its constructor, so all bindings exist as soon as bind returns. The
 * unbinder keeps the target and the five clickable views so that unbind can null the activity's
 * fields and detach the listeners; it can run only once.
 */
package com.zendevo.zendevo.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.ShareDeviceCodeInput;

public class RegisterActivity_2$$ViewBinder<T extends RegisterActivity_2> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (T)target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends RegisterActivity_2> implements Unbinder {
    protected T target;

    /**
     * Each clickable view is kept apart from the target's field, so unbind can still remove its
     * listener after the target fields have been nulled.
     */
    private View returnLoginView;

    private View resendRegisterEmailView;

    private View navigateLeftView;

    private View verifyAuthCodeView;

    private View resendActivateEmailView;

    /**
     * Every lookup is required, and the description string names the field and method in the error
     * ButterKnife reports when an id is missing from source. All five clickable views get a
     * listener that forwards to the same onViewClicked, which dispatches on the view id.
     */
    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.btn_register_return_login, "field 'btn_register_return_login' and method 'onViewClicked'");
      target.btn_register_return_login = finder.castView(view, R.id.btn_register_return_login, "field 'btn_register_return_login'");
      returnLoginView = view;
      // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
      // double tap runs onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_resend_regitser_activate_email, "field 'btn_resend_regitser_activate_email' and method 'onViewClicked'");
      target.btn_resend_regitser_activate_email = finder.castView(view, R.id.btn_resend_regitser_activate_email, "field 'btn_resend_regitser_activate_email'");
      resendRegisterEmailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'navigate_left' and method 'onViewClicked'");
      // navigate_left is declared as a plain View, so no castView is needed.
      target.navigate_left = view;
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.et_validcode = finder.findRequiredViewAsType(source, R.id.et_validcode, "field 'et_validcode'", ShareDeviceCodeInput.class);
      // The error-tip field is filled from the tv_forgetpwd_error_tip id, matching the @BindView
      // annotation on the activity.
      target.tv_register2_error_tip = finder.findRequiredViewAsType(source, R.id.tv_forgetpwd_error_tip, "field 'tv_register2_error_tip'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_verify_auth_code, "field 'btn_verify_auth_code' and method 'onViewClicked'");
      target.btn_verify_auth_code = finder.castView(view, R.id.btn_verify_auth_code, "field 'btn_verify_auth_code'");
      verifyAuthCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_resend_activate_email, "field 'btn_resend_activate_email' and method 'onViewClicked'");
      target.btn_resend_activate_email = finder.castView(view, R.id.btn_resend_activate_email, "field 'btn_resend_activate_email'");
      resendActivateEmailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.register2 = finder.findRequiredViewAsType(source, R.id.register2, "field 'register2'", LinearLayout.class);
      target.register1 = finder.findRequiredViewAsType(source, R.id.register1, "field 'register1'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_register_return_login = null;
      target.btn_resend_regitser_activate_email = null;
      target.navigate_title = null;
      target.navigate_left = null;
      target.et_validcode = null;
      target.tv_register2_error_tip = null;
      target.btn_verify_auth_code = null;
      target.btn_resend_activate_email = null;
      target.register2 = null;
      target.register1 = null;

      // Listeners are cleared on the saved views, whose anonymous listeners hold the target, so
      // removing them drops those references to the activity.
      returnLoginView.setOnClickListener(null);
      returnLoginView = null;
      resendRegisterEmailView.setOnClickListener(null);
      resendRegisterEmailView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      verifyAuthCodeView.setOnClickListener(null);
      verifyAuthCodeView = null;
      resendActivateEmailView.setOnClickListener(null);
      resendActivateEmailView = null;

      this.target = null;
    }
  }
}
