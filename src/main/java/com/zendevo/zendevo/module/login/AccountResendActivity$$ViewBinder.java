/*
 * Binds the four views that AccountResendActivity uses from its layout into that activity's
 * fields, and returns an Unbinder that clears them again. bind delegates to createUnbinder, whose
 * binding object does every lookup in its constructor and keeps the activity as target until
 * unbind runs.
 */
package com.zendevo.zendevo.module.login;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AccountResendActivity$$ViewBinder<T extends AccountResendActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder bindingFinder, T activity, Object obj) {
    return createUnbinder(bindingFinder, activity, obj);
  }

  public Unbinder createUnbinder(Finder bindingFinder, final T activity, Object source) {
    return new AccountResendActivityBinding(activity, bindingFinder, source);
  }

  protected static class AccountResendActivityBinding<T extends AccountResendActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required, and the description string names the field in the error Finder
     * reports when an id is absent or has the wrong type. navigate_left is kept as a plain View,
     * so it needs no cast.
     */
    protected AccountResendActivityBinding(T activity, Finder finder, Object source) {
      target = activity;
      activity.btn_resend_verification = finder.findRequiredViewAsType(source, R.id.btn_resend_verification, "field 'btn_resend_verification'", Button.class);
      activity.tv_verify_account = finder.findRequiredViewAsType(source, R.id.tv_verify_account, "field 'tv_verify_account'", TextView.class);
      activity.navigate_left = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'navigate_left'");
      activity.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      AccountResendActivity activity = target;
      // A null target means unbind already ran, so a second call fails here instead of writing to
      // a released activity.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      activity.btn_resend_verification = null;
      activity.tv_verify_account = null;
      activity.navigate_left = null;
      activity.navigateTitle = null;
      target = null;
    }
  }
}
